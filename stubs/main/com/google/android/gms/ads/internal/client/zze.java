/** Stand-in for a Google Mobile Ads internal: an ad error with its code. */
package com.google.android.gms.ads.internal.client;

public class zze {
    public final int zza;

    public zze(int code) {
        this.zza = code;
    }
}
