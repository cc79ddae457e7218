package m8;

import app.pedometer.Logger;

/** Consent info update failed (mode 5): the message is only logged. */
public final class DatePickerListener implements j5.ConsentInfoUpdateFailure {
    public final int mode;

    public DatePickerListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onConsentInfoUpdateFailure(String message) {
        Logger.log("STEP", "consent info update failed: " + message);
    }
}
