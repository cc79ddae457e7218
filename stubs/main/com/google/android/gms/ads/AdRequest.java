/** Stand-in for Google Mobile Ads' AdRequest: a request without targeting. */
package com.google.android.gms.ads;

public class AdRequest {

    /** Builds an AdRequest. */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
