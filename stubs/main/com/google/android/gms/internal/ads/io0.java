/** Stand-in for a Google Mobile Ads internal: logs a failed ad operation. */
package com.google.android.gms.internal.ads;

import android.util.Log;

public class io0 {

    public static void A(String operation, int errorCode, Throwable throwable) {
        Log.w("Ads", operation + " failed with error code " + errorCode, throwable);
    }
}
