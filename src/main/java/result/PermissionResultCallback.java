package result;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ui.IntroSetupRunnable;

import galtetia.smartstepcounter.IntroActivity;

/**
 * Result of the battery-optimisation exemption request. Granted or not, the battery step is done,
 * so setup runs on a background thread, as after request code 119.
 */
public final class PermissionResultCallback implements ActivityResultCallback {
    public final int mode;
    public final IntroActivity activity;

    public PermissionResultCallback(int mode, IntroActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        new Thread(new IntroSetupRunnable(activity, 0)).start();
    }
}
