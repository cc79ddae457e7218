/** Stand-in for a Google Mobile Ads internal: turns a load failure into an ad error. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zze;

public class jo0 {

    /** Every failure here is an internal error (code 0). */
    public static zze w(Throwable throwable, Object requestInfo) {
        return new zze(0);
    }
}
