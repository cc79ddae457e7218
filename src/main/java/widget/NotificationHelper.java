/*
 * The constructor posts a notification chosen by mode, and any mode other than 17 posts nothing.
 * post is also used by ReportTimerTask, and it creates the channel, builds the notice and shows
 * it.
 */
package widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.format.NumberFormatter;
import galtetia.smartstepcounter.MainActivity;
import galtetia.smartstepcounter.R;
import prefs.StepPrefs;

/**
 * Posts a notification on construction; the mode picks which. Mode 17 is the goal-reached notice:
 * the app name and the goal label, opening MainActivity when tapped.
 */
public class NotificationHelper {
    public static final String GOAL_CHANNEL_ID = "channel_goal";
    /**
     * This id differs from the report's 1003, so the goal notice and the report can be shown
     * together without replacing each other.
     */
    public static final int GOAL_NOTIFICATION_ID = 1002;

    public NotificationHelper(Context context, int mode) {
        switch (mode) {
            case 17:
                showGoalReached(context);
                break;
        }
    }

    private static void showGoalReached(Context context) {
        int goal = StepPrefs.getGoal(context.getSharedPreferences("STEP_P", Context.MODE_PRIVATE));
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notice text is only the cont_25 label filled in with the goal, with no step count.
        post(context, GOAL_CHANNEL_ID, GOAL_NOTIFICATION_ID,
                String.format(context.getString(R.string.cont_25), NumberFormatter.format(goal)), intent);
    }

    /** Posts a plain notice under the app's name that opens the given intent and closes when tapped. */
    public static void post(Context context, String channelId, int id, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android, creating a channel that already exists performs no operation apart from
        // updating its name, so this call runs on every post.
        manager.createNotificationChannel(new NotificationChannel(channelId,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // The request code is the notification id, so the goal and report PendingIntents stay
        // separate, and FLAG_UPDATE_CURRENT refreshes the extras of each one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(R.drawable.baseline_pets_white_18)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Posting again under the same id replaces the earlier notice rather than adding a second
        // one.
        manager.notify(id, notification);
    }
}
