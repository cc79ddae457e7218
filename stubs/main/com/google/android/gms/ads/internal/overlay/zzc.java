/**
 * Stand-in for a Google Mobile Ads internal: what an ad overlay launches, either an intent or a url
 * with its i/m/p/c/f/e parameters, and the listener (wrapped) that hears of it.
 */
package com.google.android.gms.ads.internal.overlay;

import android.content.Intent;

import com.google.android.gms.dynamic.ObjectWrapper;

public class zzc {
    public final String i;
    public final String url;
    public final String m;
    public final String p;
    public final String c;
    public final String f;
    public final String e;
    public final Intent intent;
    public final ObjectWrapper listener;
    public final boolean fromCustomTab;

    public zzc(String i, String url, String m, String p, String c, String f, String e, Intent intent, ObjectWrapper listener, boolean fromCustomTab) {
        this.i = i;
        this.url = url;
        this.m = m;
        this.p = p;
        this.c = c;
        this.f = f;
        this.e = e;
        this.intent = intent;
        this.listener = listener;
        this.fromCustomTab = fromCustomTab;
    }

    public zzc(Intent intent, zzaa listener) {
        this(null, null, null, null, null, null, null, intent, new ObjectWrapper(listener), false);
    }

    public zzc(String i, String url, String m, String p, String c, String f, String e, zzaa listener) {
        this(i, url, m, p, c, f, e, null, new ObjectWrapper(listener), false);
    }
}
