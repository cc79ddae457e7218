package helper;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import galtetia.smartstepcounter.IntroActivity;

/**
 * Return from the app's notification settings, opened after notifications were denied. As for a
 * granted notification request, the step service starts once notifications are allowed, and the
 * flow goes on to the battery step.
 */
public final class BatteryResultCallback implements ActivityResultCallback {
    public final int mode;
    public final IntroActivity activity;

    public BatteryResultCallback(int mode, IntroActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            activity.startStepService();
        }
        activity.showBatteryDialog();
    }
}
