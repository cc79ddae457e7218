package util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's version name, as shown on the intro and settings screens and in feedback mails. */
public final class AppVersion {

    /** The version name, or "" when the package manager does not know the app. */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
