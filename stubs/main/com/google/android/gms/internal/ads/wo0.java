/** Stand-in for a Google Mobile Ads internal: a tracker of ad load events. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zze;

public interface wo0 {

    void g(String responseId);

    void e(String adapter);

    void c(zze error);

    void a(to0 event);

    void h();
}
