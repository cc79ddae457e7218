/** Stand-in for a Google Mobile Ads internal: a pending response, holding the buffer manager. */
package com.google.android.gms.internal.ads;

public class pp0 {
    public bf0 a;
}
