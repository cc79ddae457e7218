/*
 * Sets up the app process: it applies the stored app language before resources are used on Android
 * versions below 13 (API 33), starts Firebase Analytics and Crashlytics, and turns logging on only
 * for debuggable builds. Stored settings are read from the "STEP_P" preferences through
 * getStoredString.
 */
package galtetia.smartstepcounter;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import app.pedometer.Logger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import util.StringUtils;

public class SmartStepCounterManagementApplication extends Application {
    public boolean isDebuggable = false;

    /**
     * Returns the string saved under key in "STEP_P", or "" if it is missing or reading fails.
     */
    public final String getStoredString(String key) {
        String value;
        try {
            value = getSharedPreferences("STEP_P", MODE_PRIVATE).getString(key, "");
        } catch (OutOfMemoryError | Exception e) {
            value = "";
        }
        return value;
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        String tag;
        // Only below API 33 (TIRAMISU). The "sl" value is applied when it isn't empty, and "sbl"
        // is used only when that attempt throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            try {
                if (!StringUtils.isEmpty(getStoredString("sl"))) {
                    tag = getStoredString("sl");
                    applyLocale(tag);
                }
            } catch (Exception ignored) {
                tag = getStoredString("sbl");
                applyLocale(tag);
            }
        }
    }

    /**
     * Sets the app's resource configuration locale from a tag, and ignores any exception. Only the
     * exact tag "zh-rTW" maps to Locale.TRADITIONAL_CHINESE; any other tag is lowercased and used
     * as a language code, so "EN" becomes "en".
     */
    public final void applyLocale(String tag) {
        Locale locale;
        try {
            String languageCode = tag.toLowerCase();
            new Locale(languageCode);
            if (tag.equals("zh-rTW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else {
                locale = new Locale(languageCode);
            }

            Resources resources = getResources();

            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);

            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        } catch (Exception e) {

        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        try{
            FirebaseAnalytics.getInstance(this);
            FirebaseCrashlytics.getInstance().a();
        }catch (Exception ignored){

        }

        try {
            // isDebuggable is true when the installed package has FLAG_DEBUGGABLE set. If the
            // package lookup fails, it keeps its default false, so logging stays off.
            isDebuggable = (0 != (getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Logger.enabled = isDebuggable;
    }


}
