/** Stand-in for a Google Mobile Ads internal: reads the SDK's feature flags, each at its default. */
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.jg;

public class zzbe {
    private static final zzbe FLAGS = new zzbe();

    public static zzbe zzc() {
        return FLAGS;
    }

    /** No flag is configured remotely here, so each one reads its default. */
    public Object a(jg flag) {
        return flag.n();
    }
}
