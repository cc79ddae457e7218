/** Stand-in for a Google Mobile Ads internal: a serializer, keyed by the class it writes (a). */
package com.google.android.gms.internal.ads;

public class q21 {
    public Class a;
}
