/** Stand-in for a Google Mobile Ads internal: a ping to send later: kind, time, payload and endpoint. */
package com.google.android.gms.internal.ads;

public class g8_2 {
    public final int kind;
    public final long timeMillis;
    public final String payload;
    public final String endpoint;

    public g8_2(int kind, long timeMillis, String payload, String endpoint) {
        this.kind = kind;
        this.timeMillis = timeMillis;
        this.payload = payload;
        this.endpoint = endpoint;
    }
}
