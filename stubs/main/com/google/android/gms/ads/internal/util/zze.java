/** Stand-in for a Google Mobile Ads internal: the SDK's debug and error log. */
package com.google.android.gms.ads.internal.util;

import android.util.Log;

public class zze {

    public static void zza(String message) {
        Log.d("Ads", message);
    }

    public static void zzb(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
