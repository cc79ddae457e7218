/** Stand-in for a Google Mobile Ads internal: whether a browser offers custom tabs. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.Intent;

public class dh {

    /** True when some installed app serves the custom-tabs service. */
    public static boolean a(Context context) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }
}
