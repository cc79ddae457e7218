/*
 * Logs the outcome of an OkHttp request and nothing more.
 */
package network;

import java.io.IOException;

import app.pedometer.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Outcome of the upload_rank.php post (mode 21): only logged. */
public final class RequestCallback implements Callback {
    public final int mode;

    public RequestCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger.info("PEDOMETER_API", "│ upload failed: " + e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The body is never read, so try-with-resources closes the response to release its
        // connection.
        try (Response r = response) {
            Logger.info("PEDOMETER_API", "│ upload answered: " + r.code());
        }
    }
}
