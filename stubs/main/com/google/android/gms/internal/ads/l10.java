/** Stand-in for a Google Mobile Ads internal: a loaded banner ad. */
package com.google.android.gms.internal.ads;

public class l10 extends j20 {
}
