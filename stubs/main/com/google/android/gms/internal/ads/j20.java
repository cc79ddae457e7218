/** Stand-in for a Google Mobile Ads internal: a loaded ad response: its ids (a.b) and its adapter (f.w). */
package com.google.android.gms.internal.ads;

public class j20 {
    public Ids a;
    public Adapter f;

    /** Ids of the response. */
    public static class Ids {
        public String b;
    }

    /** The adapter that served the response. */
    public static class Adapter {
        public String w;
    }
}
