/*
 * Load callback for the interstitial that comes before the history screen: it stores the loaded ad
 * on the activity, shows it, and passes further handling to an InterstitialDismissCallback.
 */
package app.ui;

import android.view.WindowManager;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import galtetia.smartstepcounter.MainActivity;

/**
 * Both outcomes clear FLAG_NOT_TOUCHABLE and dismiss the progress dialog. On failure history
 * opens at once, and on success it opens only after the ad closes.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        MainActivity mainActivity = this.activity;
        mainActivity.interstitialAd = null;
        mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The progress dialog is dismissed only while the activity is not finishing, so a late
        // load result does not touch the window of an activity that is going away.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.progressDialog.dismiss();
        }
        MainActivity.openHistoryFragment(mainActivity);
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        MainActivity mainActivity = this.activity;
        mainActivity.interstitialAd = interstitialAd;
        mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (!mainActivity.isFinishing()) {
            mainActivity.progressDialog.dismiss();
        }
        // History opens only from the dismiss callback on this path, so if the ad fails to show,
        // the user stays on the current screen.
        mainActivity.interstitialAd.show(mainActivity);
        interstitialAd.setFullScreenContentCallback(new InterstitialDismissCallback(this));
    }
}
