package tracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.pedometer.ContextHolder;
import app.pedometer.UploadTask;
import galtetia.smartstepcounter.alarm.UploadAlarmReceiver;

/**
 * Keeps the ranking upload going: start() sets an hourly alarm for UploadAlarmReceiver (once; a
 * set alarm is left as it is), and refresh() uploads the recent days' totals now.
 */
public class StepCounterTracker {
    public static final int UPLOAD_REQUEST_CODE = 2000;
    public final Context context;

    public StepCounterTracker(Context context) {
        this.context = context;
    }

    public void start() {
        Intent intent = new Intent(context, UploadAlarmReceiver.class);
        if (PendingIntent.getBroadcast(context, UPLOAD_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE) != null) {
            return;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, UPLOAD_REQUEST_CODE, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
                AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    /** The upload reads the database, so it runs on its own thread. */
    public void refresh() {
        new Thread(new UploadTask(new ContextHolder(context), 0)).start();
    }
}
