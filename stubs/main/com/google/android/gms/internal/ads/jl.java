/** Stand-in for a Google Mobile Ads internal: the overlay listener of a custom tab opened by a handler. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.overlay.zzaa;

public class jl implements zzaa {
    public final ll handler;

    public jl(ll handler) {
        this.handler = handler;
    }
}
