package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Collects the parts of the ongoing step notification (channel, icon, custom views, content
 * intent, flags, priority) and builds it with Notification.Builder.
 */
public class NotificationBuilder {
    public final Context context;
    public final String channelId;
    /** Holds the small icon (notification.icon) and the flags set with setFlag. */
    public final Notification notification = new Notification();
    public int priority = Notification.PRIORITY_DEFAULT;
    public boolean showWhen = true;
    public RemoteViews customContentView;
    public RemoteViews customBigContentView;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setFlag(int flag, boolean on) {
        if (on) {
            notification.flags |= flag;
        } else {
            notification.flags &= ~flag;
        }
    }

    public Notification build() {
        Notification built = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setCustomContentView(customContentView)
                .setCustomBigContentView(customBigContentView)
                .setContentIntent(contentIntent)
                .setPriority(priority)
                .setShowWhen(showWhen)
                .build();
        built.flags |= notification.flags;
        return built;
    }
}
