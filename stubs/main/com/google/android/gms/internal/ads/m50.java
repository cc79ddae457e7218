/** Stand-in for a Google Mobile Ads internal: a counter, read under its own lock. */
package com.google.android.gms.internal.ads;

public class m50 {
    public int w;
}
