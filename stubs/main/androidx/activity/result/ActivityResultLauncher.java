package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for AndroidX ActivityResultLauncher: starts an activity for result under the request
 * code its activity maps back to the callback.
 */
public final class ActivityResultLauncher {

    private final Activity activity;
    private final int requestCode;

    public ActivityResultLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(Intent intent) {
        activity.startActivityForResult(intent, requestCode);
    }
}
