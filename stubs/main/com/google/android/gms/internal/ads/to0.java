/** Stand-in for a Google Mobile Ads internal: an ad load event. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zze;

public interface to0 {

    void d(String responseId);

    void e(String adapter);

    void h(zze error);

    void f(Throwable throwable);

    void o(boolean success);

    /** The finished event. */
    Object zzm();
}
