/*
 * Receives the Google Mobile Ads initialization-complete callback. It holds an integer id given at
 * construction and does nothing with the returned status.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
    public final int listenerId;

    public AdInitListener(int id) {
        this.listenerId = id;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus it) {
        int id = this.listenerId;
    }
}
