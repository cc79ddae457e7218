/*
 * Drives WebviewActivity's progress bar from page events: shown on start, hidden on finish,
 * whatever the mode. On a certificate error, the request is cancelled if the activity is
 * finishing. Otherwise a non-cancelable dialog hands the pending SslErrorHandler to two
 * SslDialogClickListener instances, 0 for OK and 1 for Cancel, so the load waits for the user's
 * choice.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import galtetia.smartstepcounter.WebviewActivity;

/**
 * The app's web view client for WebviewActivity (mode 3): the progress bar shows while a page
 * loads, and a certificate error asks whether to go on.
 */
public final class WebviewClient extends WebViewClient {
    public final int mode;
    public final WebviewActivity activity;

    public WebviewClient(int mode, WebviewActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A finishing activity cannot show the dialog, so the pending request is cancelled here.
        if (activity.isFinishing()) {
            handler.cancel();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("The site's security certificate is not trusted. Continue?")
                .setPositiveButton(android.R.string.ok, new SslDialogClickListener(0, handler))
                .setNegativeButton(android.R.string.cancel, new SslDialogClickListener(1, handler))
                .setCancelable(false)
                .show();
    }
}
