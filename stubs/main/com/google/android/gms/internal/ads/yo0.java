/** Stand-in for a Google Mobile Ads internal: the reporter of finished load events. */
package com.google.android.gms.internal.ads;

public interface yo0 {

    void b(Object event);
}
