/*
 * OkHttp interceptor that rebuilds each outgoing request with five added headers: the app package,
 * the platform, a Referer in android-app form, and the timestamp and signature given to the
 * constructor. The request continues down the chain through chain.proceed, and the response is
 * returned as received. Every mode value, including ones handled by default, adds the same
 * headers, so mode does not change the output. The fields are final, so one instance always sends
 * the same timestamp and signature pair.
 */
package app.ui;

import galtetia.smartstepcounter.RankingActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

// Adds the app identification and request signature headers to every call.
public final class SignedHeaderInterceptor implements Interceptor {
    public final int mode;
    public final String timestamp;
    public final String signature;

    public SignedHeaderInterceptor(int mode, String timestamp, String signature) {
        this.mode = mode;
        this.timestamp = timestamp;
        this.signature = signature;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        int mode = this.mode;
        String timestamp = this.timestamp;
        String signature = this.signature;
        switch (mode) {
            case 0:
                int i = RankingActivity.DEFAULT_VALUE;
                // addHeader appends rather than replaces, so a request that already carries one of
                // these names ends up with both values.
                return chain.proceed(chain.request().newBuilder().addHeader("X-App-Package", "com.example.smartstepcounter").addHeader("X-App-Platform", "android").addHeader("Referer", "android-app://com.example.smartstepcounter").addHeader("X-Timestamp", timestamp).addHeader("X-Signature", signature).build());
            case 1:
                return chain.proceed(chain.request().newBuilder().addHeader("X-App-Package", "com.example.smartstepcounter").addHeader("X-App-Platform", "android").addHeader("Referer", "android-app://com.example.smartstepcounter").addHeader("X-Timestamp", timestamp).addHeader("X-Signature", signature).build());
            case 2:
                return chain.proceed(chain.request().newBuilder().addHeader("X-App-Package", "com.example.smartstepcounter").addHeader("X-App-Platform", "android").addHeader("Referer", "android-app://com.example.smartstepcounter").addHeader("X-Timestamp", timestamp).addHeader("X-Signature", signature).build());
            default:
                return chain.proceed(chain.request().newBuilder().addHeader("X-App-Package", "com.example.smartstepcounter").addHeader("X-App-Platform", "android").addHeader("Referer", "android-app://com.example.smartstepcounter").addHeader("X-Timestamp", timestamp).addHeader("X-Signature", signature).build());
        }
    }
}
