package app.ui;

import app.pedometer.Logger;

import com.google.android.ump.ConsentInformation;

/** Consent info update failed (mode 5): the message is only logged. */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int mode;

    public ConsentFailureListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onConsentInfoUpdateFailure(String message) {
        Logger.log("STEP", "consent info update failed: " + message);
    }
}
