/** Stand-in for a Google Mobile Ads internal: the serialization kind of whole objects. */
package com.google.android.gms.internal.ads;

public class s31 {
}
