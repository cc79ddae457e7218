/*
 * Runs when consent information refreshes and starts the Mobile Ads SDK if ads may be requested.
 * getAndSet reads and sets the activity's shared adInitialized flag in one step, so only a
 * callback that finds it false starts the SDK.
 */
package app.ui;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;

import galtetia.smartstepcounter.MainActivity;

/** Consent info updated (mode 9): once ads may be requested, MobileAds starts, at most once. */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final int mode;
    public final MainActivity activity;

    public ConsentUpdateListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        if (activity.consentInfo.canRequestAds() && !activity.adInitialized.getAndSet(true)) {
            MobileAds.initialize(activity, new AdInitListener(5));
        }
    }
}
