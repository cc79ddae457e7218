package android.support.v4.media.session;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for a library helper the app uses for its version name. */
public final class a_2 {

    /** The app's version name, or "" when the package manager does not know the app. */
    public static String k(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
