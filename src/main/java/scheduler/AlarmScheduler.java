package scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import galtetia.smartstepcounter.alarm.ReportAlarmReceiver;

/**
 * Schedules the daily report: a repeating alarm, once a day at the hour picked by the "drr" radio
 * index, that broadcasts to ReportAlarmReceiver under request code 1999 (the PendingIntent the
 * settings screen cancels). Scheduling again replaces the previous alarm.
 */
public class AlarmScheduler {
    /** Report hour for each "drr" index of the settings' reminder radio group. */
    public static final int[] REPORT_HOURS = {18, 19, 20, 21, 22};

    /** Whether the log screen's sensor log is written to the database. */
    public static boolean logInsertEnabled = true;

    public static void scheduleReport(Context context) {
        schedule(context);
    }

    public static void scheduleDailyReport(Context context) {
        schedule(context);
    }

    public static void scheduleReportAlarm(Context context) {
        schedule(context);
    }

    public static void schedule(Context context) {
        int hour = REPORT_HOURS[context.getSharedPreferences("STEP_P", Context.MODE_PRIVATE).getInt("drr", 4)];
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DATE, 1);
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1999, new Intent(context, ReportAlarmReceiver.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
