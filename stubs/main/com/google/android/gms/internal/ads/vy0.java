/** Stand-in for a Google Mobile Ads internal: a callback for the outcome of a future. */
package com.google.android.gms.internal.ads;

public interface vy0 {

    void a(Object result);

    void i(Throwable throwable);
}
