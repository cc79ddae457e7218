package result;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import galtetia.smartstepcounter.IntroActivity;

/**
 * Return from the app's details screen, opened after activity recognition was denied. The step
 * service starts if the permission was granted there; either way the flow returns to the battery
 * step, as after request code 777.
 */
public final class SettingsResultCallback implements ActivityResultCallback {
    public final int mode;
    public final IntroActivity activity;

    public SettingsResultCallback(int mode, IntroActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACTIVITY_RECOGNITION") == PackageManager.PERMISSION_GRANTED) {
            activity.startStepService();
        }
        activity.showBatteryDialog();
    }
}
