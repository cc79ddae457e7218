/*
 * Full-screen callback that InterstitialLoadCallback attaches to a loaded interstitial, reaching
 * MainActivity through that load callback. Closing the ad clears the activity's interstitialAd and
 * opens the history fragment. A failure to show only clears the reference and opens nothing.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import galtetia.smartstepcounter.MainActivity;

public final class InterstitialDismissCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback loadCallback;

    public InterstitialDismissCallback(InterstitialLoadCallback interstitialLoadCallback) {
        this.loadCallback = interstitialLoadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        MainActivity mainActivity = this.loadCallback.activity;
        mainActivity.interstitialAd = null;
        MainActivity.openHistoryFragment(mainActivity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        this.loadCallback.activity.interstitialAd = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
