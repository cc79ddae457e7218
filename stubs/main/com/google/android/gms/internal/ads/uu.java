/** Stand-in for a Google Mobile Ads internal: an executor that runs a task and gives its result as a future. */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;

public interface uu extends dz0 {

    w6.b_2 c(Callable task);
}
