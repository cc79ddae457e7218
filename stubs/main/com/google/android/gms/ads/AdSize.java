/** Stand-in for Google Mobile Ads' AdSize: the width a banner is given. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** The adaptive banner size for the given width (dp). */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
