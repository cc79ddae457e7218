/** Stand-in for a Google Mobile Ads internal: the executor that ping work runs on. */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public interface dz0 extends Executor {
}
