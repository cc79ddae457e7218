/*
 * On each alarm broadcast, keeps the Context in a public field, schedules a ReportTimerTask built
 * from this receiver to run 10 seconds later on a new Timer, then calls refresh on a new
 * StepCounterTracker.
 */
package galtetia.smartstepcounter.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

import report.ReportTimerTask;
import tracker.StepCounterTracker;

public class ReportAlarmReceiver extends BroadcastReceiver {
    public static final int DEFAULT_FLAGS = 0;
    public Context context;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;

        new Timer().schedule(
                new ReportTimerTask(this),
                10000L
        );

        StepCounterTracker stepCounterTracker = new StepCounterTracker(context);
        stepCounterTracker.refresh();
    }
}
