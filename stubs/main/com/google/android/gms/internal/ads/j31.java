/** Stand-in for a Google Mobile Ads internal: a fragment serializer, keyed by the class it writes (a). */
package com.google.android.gms.internal.ads;

public class j31 {
    public Class a;
}
