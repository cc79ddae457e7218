/** Stand-in for a Google Mobile Ads internal: ad request info. */
package com.google.android.gms.internal.ads;

public class u20 {
    public Object l;
}
