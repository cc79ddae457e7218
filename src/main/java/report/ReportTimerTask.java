package report;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.TimerTask;

import app.format.NumberFormatter;
import galtetia.smartstepcounter.MainActivity;
import galtetia.smartstepcounter.R;
import galtetia.smartstepcounter.alarm.ReportAlarmReceiver;
import prefs.StepPrefs;

/**
 * Posts the daily report notification: today's steps and the goal, opening MainActivity with action "REPORT"
 * (which shows the report dialog and cancels this notification by its id).
 */
public class ReportTimerTask extends TimerTask {
    public static final String REPORT_CHANNEL_ID = "channel_report";
    public static final int REPORT_NOTIFICATION_ID = 1003;
    public final ReportAlarmReceiver receiver;

    public ReportTimerTask(ReportAlarmReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Context context = receiver.context;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(REPORT_CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        SharedPreferences prefs = context.getSharedPreferences("STEP_P", Context.MODE_PRIVATE);
        String goal = String.format(context.getString(R.string.cont_25), NumberFormatter.format(StepPrefs.getGoal(prefs)));
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("action", "REPORT");
        intent.putExtra("NOTIFICATION_ID", REPORT_NOTIFICATION_ID);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, REPORT_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context, REPORT_CHANNEL_ID)
                .setSmallIcon(R.drawable.baseline_pets_white_18)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(NumberFormatter.format(StepPrefs.getSteps(prefs)) + " / " + goal)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(REPORT_NOTIFICATION_ID, notification);
    }
}
