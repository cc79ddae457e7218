/** Stand-in for a Google Mobile Ads internal: a fragment parser, keyed by its object identifier (a). */
package com.google.android.gms.internal.ads;

public class h31 {
    public Object a;
}
