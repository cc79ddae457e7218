/** Stand-in for a Google Mobile Ads internal: listens to an ad overlay that is opened. */
package com.google.android.gms.ads.internal.overlay;

public interface zzaa {
}
