/** Stand-in for a Google Mobile Ads internal: the state of an ad, telling whether clicks are intercepted. */
package com.google.android.gms.internal.ads;

public interface um0 {

    boolean b();
}
