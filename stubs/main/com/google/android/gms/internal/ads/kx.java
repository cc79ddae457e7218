/** Stand-in for a Google Mobile Ads internal: the ad WebView that ad-click actions act on. */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.internal.overlay.zzc;

public interface kx extends zza {

    Context getContext();

    um0 d();

    wm0 v0();

    /** Whether the view is already expanded. */
    boolean A();

    /** Expands the view with the given orientation. */
    void p(int orientation, boolean customClose, boolean scEnabled);

    /** Opens the web app at the url. */
    void s(boolean customClose, int orientation, String url, boolean scEnabled, boolean allowedForLockScreen);

    /** Opens the web app built from html and its base url. */
    void C(boolean customClose, int orientation, String html, String baseUrl, boolean scEnabled);

    /** Click signals, view, activity and ad info used to rewrite a click url. */
    Object f();

    Object g();

    Object zzi();

    Object Z();

    /** Opens an overlay for the launch info. */
    void l0(zzc info, boolean scEnabled, boolean igClEnabled, String contextId);
}
