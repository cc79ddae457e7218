/** Stand-in for a Google Mobile Ads internal: an ad component, with providers of its request info (M) and its error listener (G). */
package com.google.android.gms.internal.ads;

public class ez {
    public Provider M;
    public Provider G;

    /** Gives the component's object. */
    public interface Provider {

        Object zzb();
    }
}
