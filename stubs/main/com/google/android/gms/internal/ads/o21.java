/** Stand-in for a Google Mobile Ads internal: a parser, keyed by its object identifier (a). */
package com.google.android.gms.internal.ads;

public class o21 {
    public Object a;
}
