/** Stand-in for a Google Mobile Ads internal: the serialization kind of fragments. */
package com.google.android.gms.internal.ads;

public class t31 {
}
