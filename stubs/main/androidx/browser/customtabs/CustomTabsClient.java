package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/** Stand-in for AndroidX Browser CustomTabsClient: its package lookup. */
public final class CustomTabsClient {

    /** The package of a service that handles custom tabs, or null when none does. */
    public static String getPackageName(Context context) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            return null;
        }
        return services.get(0).serviceInfo.packageName;
    }
}
