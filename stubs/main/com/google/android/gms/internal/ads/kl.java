/** Stand-in for a Google Mobile Ads internal: the overlay listener of an intent opened asynchronously. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.internal.overlay.zzaa;

import java.util.HashMap;
import java.util.Map;

public class kl implements zzaa {
    public final boolean scEnabled;
    public final zza source;
    public final HashMap results;
    public final Map params;

    public kl(boolean scEnabled, zza source, HashMap results, Map params) {
        this.scEnabled = scEnabled;
        this.source = source;
        this.results = results;
        this.params = params;
    }
}
