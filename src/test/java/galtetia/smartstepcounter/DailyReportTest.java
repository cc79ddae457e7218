/*
 * Checks the daily report: its alarm, as set from the settings tab, at boot and at app start, and
 * the notification and dialog it leads to. Each test empties the history table and stores body
 * values. The flag "dr" and the choice "drr" in STEP_P decide whether the alarm is set and at what
 * hour. reportAlarm() finds the alarm aimed at ReportAlarmReceiver among all scheduled alarms.
 * hourOf() reads its hour after checking that it falls on the hour and in the future. The asserted
 * hours map choice n to 18 + n, with 22 when no choice is stored.
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pedometer.StepDatabase;

import galtetia.smartstepcounter.alarm.ReportAlarmReceiver;
import galtetia.smartstepcounter.common.BootStart;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyHistory() {
        SQLiteDatabase db = app.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
        StepDatabase.createHistoryTable(db);
        db.execSQL("DELETE FROM TB_SMART_STEP_HISTORY");
        db.close();
        // 170 and 65 go under "h" and "w", the keys the body setup dialog writes, so MainActivity
        // has body values.
        app.getSharedPreferences("STEP_P", 0).edit().putInt("h", 170).putInt("w", 65).commit();
    }

    /** The report alarm, or null when none is set. */
    private ScheduledAlarm reportAlarm() {
        // Other alarms may be scheduled too, so only one whose PendingIntent targets
        // ReportAlarmReceiver counts, and the first match is returned.
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent target = shadowOf(alarm.operation).getSavedIntent();
            // Implicit intents have no component and are skipped.
            if (target.getComponent() != null
                    && target.getComponent().getClassName().equals(ReportAlarmReceiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private static int hourOf(ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // These checks run inside the lookup, so every hour assertion also proves the trigger is
        // on a whole hour and has not passed yet.
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        return at.get(Calendar.HOUR_OF_DAY);
    }

    private MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void settingsToggleSchedulesAtChosenTimeMovesAndCancels() {
        MainActivity main = openMain(new Intent(app, MainActivity.class));
        ((View) main.findViewById(R.id.tab_setting_btn).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup reminder = main.findViewById(R.id.radio_group_reminder);
        View toggle = main.findViewById(R.id.toggle_2);

        // Picking a time while the report is off sets no alarm.
        reminder.getChildAt(2).performClick();
        assertNull(reportAlarm());

        toggle.performClick();
        // Turning the report on schedules it at the chosen time, 20 for choice 2, repeating daily.
        assertEquals(20, hourOf(reportAlarm()));
        assertEquals(AlarmManager.INTERVAL_DAY, reportAlarm().interval);

        reminder.getChildAt(0).performClick();
        // Changing the choice while the report is on reschedules to the hour for choice 0, which
        // is 18.
        assertEquals(18, hourOf(reportAlarm()));

        toggle.performClick();
        assertNull(reportAlarm());
        // Turning the report off cancels the alarm and stores false under "dr"; the default of
        // true makes the check fail if the key is missing.
        assertTrue(!app.getSharedPreferences("STEP_P", 0).getBoolean("dr", true));
    }

    @Test
    public void bootAndAppStartRescheduleOnlyWhenReportIsOn() {
        // With "dr" unset, neither boot nor app start sets an alarm.
        new BootStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        openMain(new Intent(app, MainActivity.class));
        assertNull(reportAlarm());

        app.getSharedPreferences("STEP_P", 0).edit().putBoolean("dr", true).putInt("drr", 1).commit();
        new BootStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Choice 1 gives hour 19.
        assertEquals(19, hourOf(reportAlarm()));

        app.getSharedPreferences("STEP_P", 0).edit().remove("drr").commit();
        openMain(new Intent(app, MainActivity.class));
        // With no stored choice, app start still reschedules, falling back to 22.
        assertEquals(22, hourOf(reportAlarm()));
    }

    @Test
    public void alarmPostsReportNotificationThatOpensTodaysReport() throws Exception {
        SQLiteDatabase db = app.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
        // insertHistory's row supplies the figures the report shows for today: 4321 steps and 1800
        // seconds.
        StepDatabase.insertHistory(db, 4321, 1800);
        db.close();
        app.getSharedPreferences("STEP_P", 0).edit().putBoolean("dr", true).putLong("ts", 4321L).commit();
        new BootStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // fireAlarm delivers the alarm's PendingIntent to ReportAlarmReceiver.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(reportAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Nothing is posted at once, so the loop below polls up to 150 times with 100 ms sleeps,
        // about 15 seconds.
        assertEquals(0, shadowOf(nm).size());
        Notification notification = null;
        for (int i = 0; i < 150 && notification == null; i++) {
            Thread.sleep(100);
            if (shadowOf(nm).size() > 0) {
                notification = shadowOf(nm).getAllNotifications().get(0);
            }
        }
        assertNotNull(notification);
        // The notification formats steps with a grouping comma, as 4,321, while the dialog shows
        // 4321.
        assertTrue(shadowOf(notification).getContentText().toString().startsWith("4,321"));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // A tap opens MainActivity with the action extra set to REPORT.
        assertEquals("REPORT", tap.getStringExtra("action"));

        MainActivity main = openMain(tap);
        // Opening the report clears its notification.
        assertEquals(0, shadowOf(nm).size());
        assertTrue(main.reportDialog.isShowing());
        assertEquals("4321", ((TextView) main.reportDialog.findViewById(R.id.step_count_txt)).getText().toString());
        // 1800 seconds of active time show as 0:30, hours then minutes.
        assertEquals("0:30", ((TextView) main.reportDialog.findViewById(R.id.active_time)).getText().toString());

        // A second report while the first is open shows the new figures in the same dialog.
        db = app.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
        db.execSQL("UPDATE TB_SMART_STEP_HISTORY SET _event_steps = 5000");
        db.close();
        // Delivered through onNewIntent, the way a second tap reaches a running activity.
        main.onNewIntent(tap);
        assertTrue(main.reportDialog.isShowing());
        assertEquals("5000", ((TextView) main.reportDialog.findViewById(R.id.step_count_txt)).getText().toString());

        main.reportDialog.findViewById(R.id.img_exit).performClick();
        // Exit closes the dialog and nulls the field, without leading to the view holding
        // badge_btn_view.
        assertNull(main.reportDialog);
        assertNull(main.findViewById(R.id.badge_btn_view));

        main.onNewIntent(tap);
        // Confirm, unlike exit, leads to a screen holding badge_btn_view once the looper has
        // idled.
        main.reportDialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.reportDialog);
        assertNotNull(main.findViewById(R.id.badge_btn_view));
    }

    @Test
    public void reportWithNoStepsTodayShowsNoDialog() {
        SQLiteDatabase db = app.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
        // The only row is from an earlier year, so there are no steps for today.
        db.execSQL("INSERT INTO TB_SMART_STEP_HISTORY(_event_date, _event_steps, _active_time) VALUES (?, ?, ?)",
                new Object[] {"2020-01-01 12:00:00", 9000, 100});
        db.close();
        // Even with the REPORT action, no steps today means no dialog at all.
        MainActivity main = openMain(new Intent(app, MainActivity.class).putExtra("action", "REPORT"));
        assertNull(main.reportDialog);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
