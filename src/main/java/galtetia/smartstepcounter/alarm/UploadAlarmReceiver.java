/*
 * Handles the upload alarm broadcast by logging the call, appending a timestamped line to the log
 * table, and then calling refresh on a new StepCounterTracker.
 */
package galtetia.smartstepcounter.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import tracker.StepCounterTracker;

import app.pedometer.DateLocaleUtil;
import app.pedometer.Logger;
import app.pedometer.StepDatabase;

public class UploadAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        Logger.debug("STEP", DateLocaleUtil.getCurrentTime() + " 알람매니저: UploadAlarmReceiver :onReceive 호출");
        String currentLog = DateLocaleUtil.getCurrentTime()+ " 알람매니저:업로드 :onReceive 호출";
        // Database failures are swallowed so the tracker refresh below runs either way;
        // createLogTable runs before insertLog on every call, and the handle is closed within the
        // same call.
        try {
            // DB 생성
            SQLiteDatabase database = context.openOrCreateDatabase(
                    StepDatabase.databasePath,
                    Context.MODE_PRIVATE,
                    null
            );
            StepDatabase.createLogTable(database);
            StepDatabase.insertLog(database, currentLog);
            database.close();
        } catch (Exception ignored) {}

        StepCounterTracker stepCounterTracker = new StepCounterTracker(context);
        stepCounterTracker.refresh();
    }
}
