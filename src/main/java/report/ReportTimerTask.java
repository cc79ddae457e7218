/*
 * Runs on the timer's thread. It reads today's steps and the goal from the "STEP_P" preferences
 * and posts them through NotificationHelper.post on the report channel.
 */
package report;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.TimerTask;

import app.format.NumberFormatter;
import galtetia.smartstepcounter.MainActivity;
import galtetia.smartstepcounter.R;
import galtetia.smartstepcounter.alarm.ReportAlarmReceiver;
import prefs.StepPrefs;
import widget.NotificationHelper;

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
        SharedPreferences prefs = context.getSharedPreferences("STEP_P", Context.MODE_PRIVATE);
        // The goal text is the cont_25 string filled in with the formatted goal, which is 10000
        // when none is stored.
        String goal = String.format(context.getString(R.string.cont_25), NumberFormatter.format(StepPrefs.getGoal(prefs)));
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("action", "REPORT");
        // The id travels with the intent so that the opened screen can cancel this exact
        // notification.
        intent.putExtra("NOTIFICATION_ID", REPORT_NOTIFICATION_ID);
        // With SINGLE_TOP and CLEAR_TOP, a MainActivity already in the task is brought forward and
        // gets the intent instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The text is the formatted step count, " / ", then the goal text.
        NotificationHelper.post(context, REPORT_CHANNEL_ID, REPORT_NOTIFICATION_ID,
                NumberFormatter.format(StepPrefs.getSteps(prefs)) + " / " + goal, intent);
    }
}
