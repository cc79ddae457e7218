/** Stand-in for a Google Mobile Ads internal: ad info holding the context id. */
package com.google.android.gms.internal.ads;

public class wm0 {
    public String b;
}
