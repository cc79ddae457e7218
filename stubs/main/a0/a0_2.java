package a0;

import android.app.NotificationManager;

/** Stand-in for AndroidX NotificationManagerCompat's check. */
public final class a0_2 {

    /** areNotificationsEnabled. */
    public static boolean a(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }
}
