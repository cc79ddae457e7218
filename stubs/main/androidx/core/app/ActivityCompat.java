package androidx.core.app;

import android.app.Activity;

/** Stand-in for AndroidX ActivityCompat. */
public final class ActivityCompat {

    /** The result comes back to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
