/** Stand-in for a Google Mobile Ads internal: the flag that sends load events through the tracker; off by default. */
package com.google.android.gms.internal.ads;

public class rh {
    public static final jg c = new jg(Boolean.FALSE);
}
