/**
 * Stand-in for a Google Mobile Ads internal: when a ping fails, sends it again with the next
 * request id through the same handler, from the original endpoint.
 */
package com.google.android.gms.internal.ads;

import app.ads.core.AdActionHandler;

public class op0 {
    public final AdActionHandler handler;
    public final int requestId;
    public final long delayMs;
    public final String paEndpoint;

    public op0(AdActionHandler handler, int requestId, long delayMs, String paEndpoint) {
        this.handler = handler;
        this.requestId = requestId;
        this.delayMs = delayMs;
        this.paEndpoint = paEndpoint;
    }

    public w6.b_2 a(Throwable failure) {
        return handler.sendWithDelay(requestId + 1, paEndpoint, delayMs);
    }
}
