/** Stand-in for a Google Mobile Ads internal: the ad-click feature flags; every one is off by default. */
package com.google.android.gms.internal.ads;

public class qg {
    public static final jg U9 = new jg(Boolean.FALSE);
    public static final jg Ca = new jg(Boolean.FALSE);
    public static final jg Cc = new jg(Boolean.FALSE);
    public static final jg Mb = new jg(Boolean.FALSE);
    public static final jg I4 = new jg(Boolean.FALSE);
    public static final jg G4 = new jg(Boolean.FALSE);
    public static final jg d8 = new jg(Boolean.FALSE);
    public static final jg e8 = new jg(Boolean.FALSE);
    public static final jg z8 = new jg(Boolean.FALSE);
    public static final jg G5 = new jg(Boolean.FALSE);
    public static final jg v8 = new jg(Boolean.FALSE);
}
