/** Stand-in for a Google Mobile Ads internal: the ad that a click or gesture comes from. */
package com.google.android.gms.ads.internal.client;

public interface zza {
}
