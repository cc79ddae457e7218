/** Stand-in for a Google Mobile Ads internal: hands out the SDK's shared helpers. */
package com.google.android.gms.ads.internal;

import android.util.Log;

import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.ads.internal.util.zzs;

public class zzv {
    private static final zzv REPORTER = new zzv();
    private static final zzs UTIL = new zzs();
    private static final DefaultClock CLOCK = new DefaultClock();

    public static zzs zzq() {
        return UTIL;
    }

    /** The exception reporter. */
    public static zzv zzp() {
        return REPORTER;
    }

    public static DefaultClock zzC() {
        return CLOCK;
    }

    /** Reports an exception caught at the named place. */
    public void h(String where, Throwable throwable) {
        Log.w("Ads", where, throwable);
    }
}
