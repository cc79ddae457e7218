/** Stand-in for a Google Mobile Ads internal: ping settings, the highest request id sent and whether buffering is allowed. */
package com.google.android.gms.ads.internal.util.client;

public interface zzx {

    int zzc();

    boolean zzd();
}
