package a0;

import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for AndroidX NotificationManagerCompat: holds the system notification manager. */
public final class b0_2 {

    public final NotificationManager a;

    public b0_2(Context context) {
        this.a = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
