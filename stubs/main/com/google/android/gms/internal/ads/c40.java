/** Stand-in for a Google Mobile Ads internal: a listener of ad load errors. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zze;

public interface c40 {

    void y0(zze error);
}
