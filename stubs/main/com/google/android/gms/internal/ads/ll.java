/**
 * Stand-in for a Google Mobile Ads internal: the handler of an ad's open actions, with the buffer
 * manager (A), the listener of the overlay it opens (C) and helpers that read the action's map.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.internal.overlay.zzaa;

import java.util.Map;

public abstract class ll {
    public bf0 A;
    public zzaa C;

    /** Records whether the action opens something outside the ad. */
    public abstract void g(boolean external);

    /** Records why an action could not be carried out. */
    public abstract void i(int reason);

    /** Offers the target to the click interceptor; true when it took it. */
    public abstract boolean h(zza source, Context context, String target, String contextId);

    /** Opens the url of the map in the system browser. */
    public abstract void f(zza source, Map params, boolean interceptEnabled, String contextId, boolean scEnabled, boolean igClEnabled);

    /** The orientation the map's "o" asks for: "p" portrait, "l" landscape, else unspecified. */
    public static int a(Map params) {
        String orientation = (String) params.get("o");
        if ("p".equalsIgnoreCase(orientation)) {
            return 1;
        }
        if ("l".equalsIgnoreCase(orientation)) {
            return 0;
        }
        return -1;
    }

    /** Adds click signals to the uri; none are collected here, so it is kept as it is. */
    public static Uri b(Context context, Object signals, Uri uri, Object view, Object activity, Object adInfo) {
        return uri;
    }

    public static Uri c(Uri uri) {
        return uri;
    }
}
