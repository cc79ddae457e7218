/**
 * Stand-in for a Google Mobile Ads internal: sends a ping (GET) to a url. Code 1 is sent at once,
 * code 0 when its schedule fires; both send the same way. A non-2xx answer is a failure.
 */
package com.google.android.gms.internal.ads;

import app.ads.core.AdActionHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class np0 implements Callable {
    public final AdActionHandler owner;
    public final String url;
    public final int code;

    public np0(AdActionHandler owner, String url, int code) {
        this.owner = owner;
        this.url = url;
        this.code = code;
    }

    /** The HTTP status of the ping. */
    @Override
    public Object call() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("Ping to " + url + " answered " + status);
            }
            return status;
        } finally {
            connection.disconnect();
        }
    }
}
