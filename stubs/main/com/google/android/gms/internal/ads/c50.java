/** Stand-in for a Google Mobile Ads internal: a listener of ad refreshes. */
package com.google.android.gms.internal.ads;

public interface c50 {

    void Z0(int count);
}
