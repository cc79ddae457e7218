/** Stand-in for a Google Mobile Ads internal: a callback handed to an ad component. */
package com.google.android.gms.internal.ads;

public interface fz {
}
