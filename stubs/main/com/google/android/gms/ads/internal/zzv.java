/** Stand-in for a Google Mobile Ads internal: hands out the SDK's shared helpers. */
package com.google.android.gms.ads.internal;

import android.util.Log;

import com.google.android.gms.ads.internal.util.zzs;

public class zzv {
    private static final zzv REPORTER = new zzv();
    private static final zzs UTIL = new zzs();
    private static final z4.b_2 CLOCK = new z4.b_2();

    public static zzs zzq() {
        return UTIL;
    }

    /** The exception reporter. */
    public static zzv zzp() {
        return REPORTER;
    }

    public static z4.b_2 zzC() {
        return CLOCK;
    }

    /** Reports an exception caught at the named place. */
    public void h(String where, Throwable throwable) {
        Log.w("Ads", where, throwable);
    }
}
