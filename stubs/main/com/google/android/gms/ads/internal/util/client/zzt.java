/** Stand-in for a Google Mobile Ads internal: how a ping that was not sent ended. */
package com.google.android.gms.ads.internal.util.client;

public enum zzt {
    BUFFERED,
    RETRIABLE_FAILURE
}
