package a0;

import android.app.Activity;

/** Stand-in for AndroidX ActivityCompat. */
public final class d_2 {

    /** requestPermissions; the result comes back to the activity's onRequestPermissionsResult. */
    public static void d(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
