/** Stand-in for a Google Mobile Ads internal: a banner ad loader, its lock guarding what it reports. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zze;

public abstract class ql0 {
    /** Whether a refresh is running. */
    public boolean m;
    public yo0 i;
    public zze n;
    public c50 h;
    public m50 j;

    /** Ends a refresh that succeeded. */
    public abstract void c();

    /** Ends a refresh that failed. */
    public abstract void d();
}
