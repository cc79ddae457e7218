/*
 * Robolectric tests that start StepService with a fake step detector and accelerometer and check
 * what it writes and shows. setUp registers both sensors and empties the history table, so every
 * test starts with no rows. Tests start the service through create and startCommand, send detector
 * events straight to every registered listener, then read the "STEP_P" preferences, the foreground
 * notification's inflated views, the widget view and the history database. Some tests fake
 * SDK_INT, the permission grant or the stored day to reach other branches, restoring SDK_INT in
 * finally.
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import app.pedometer.StepDatabase;
import galtetia.smartstepcounter.common.StepService;
import widget.NotificationHelper;
import widget.StepWidgetProvider;

/** StepService: counting into "ts", its notification and widget, day filing, goal notice, start paths. */
@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {
    private Application app;
    private SharedPreferences prefs;
    private SensorManager sensors;
    private Sensor detector;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("STEP_P", 0);
        sensors = app.getSystemService(SensorManager.class);
        detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Both sensors are added before any service starts, so the service finds them when it
        // registers its listener.
        shadowOf(sensors).addSensor(detector);
        shadowOf(sensors).addSensor(accelerometer);
        // The table is created if missing and then emptied, so rows from earlier tests cannot
        // change the sums below.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(StepDatabase.databasePath, null);
        StepDatabase.createHistoryTable(db);
        db.execSQL("DELETE FROM TB_SMART_STEP_HISTORY");
        db.close();
    }

    private StepService startService() {
        // Runs onCreate and then onStartCommand with flags 0 and start id 0.
        return Robolectric.buildService(StepService.class).create().startCommand(0, 0).get();
    }

    private void step(int times) {
        // One step is one detector event with value 1, sent to every registered listener, the
        // service included, with the loop index as its timestamp.
        for (int i = 0; i < times; i++) {
            for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
                listener.onSensorChanged(SensorEventBuilder.newBuilder()
                        .setSensor(detector).setValues(new float[] {1f}).setTimestamp(i).build());
            }
        }
    }

    private String shown(StepService service, boolean expanded, int id) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        // Inflates the collapsed or expanded RemoteViews of the last foreground notification into
        // a throwaway FrameLayout so a TextView's text can be read.
        View view = (expanded ? n.bigContentView : n.contentView).apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String yesterday() {
        // The day 24 hours ago, in the yyyy-MM-dd form the service stores under "sd".
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
    }

    @Test
    public void stepDetectorEventsRaiseTodaysTotalTheNotificationAndTheWidget() {
        // With activity recognition granted the service counts from the step detector; the next
        // test shows the path without it.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        prefs.edit().putLong("ts", 1200L).putInt("tat", 120).putInt("h", 170).putInt("w", 60).commit();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(StepWidgetProvider.class, R.layout.widget_steps);
        StepService service = startService();
        assertEquals("1200", shown(service, false, R.id.step_count_txt));

        // Sixteen events take "ts" from 1200 to 1216 and "tat" from 120 to 128.
        step(16);

        assertEquals(1216L, prefs.getLong("ts", 0));
        assertEquals(128, prefs.getInt("tat", 0));
        // The service's database is closed again after it writes.
        assertFalse(service.database.isOpen());
        assertEquals("1216", shown(service, false, R.id.step_count_txt));
        assertEquals("1216", shown(service, true, R.id.step_count_txt));
        // Distance, kcal and active time are worked out from 1216 steps, the stored height 170 and
        // weight 60, and tat 128.
        assertEquals("0.86km", shown(service, true, R.id.noti_distance));
        assertEquals("36kcal", shown(service, true, R.id.noti_kcal));
        assertEquals("0:02", shown(service, true, R.id.noti_active_time));
        // The widget is refreshed before each event's step is added.
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        // The widget reads 1,215 with a grouping separator, one behind the total.
        assertEquals("1,215", ((TextView) widget.findViewById(R.id.widget_steps_txt)).getText().toString());
    }

    @Test
    public void withoutActivityRecognitionTheServiceListensToTheAccelerometer() {
        // No permission is granted here, so only the accelerometer has the service as a listener.
        StepService service = startService();
        assertTrue(shadowOf(sensors).hasListener(service, accelerometer));
        assertFalse(shadowOf(sensors).hasListener(service, detector));
    }

    @Test
    public void belowAndroid10TheServiceCountsFromTheStepDetector() {
        // SDK 28 lies below Android 10, where activity recognition is not a runtime permission,
        // and the service uses the detector without any grant.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            StepService service = startService();
            assertTrue(shadowOf(sensors).hasListener(service, detector));
            step(1);
            assertEquals(1L, prefs.getLong("ts", 0));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void screenOffKeepsCountingAndScreenOnBringsTheNotificationUpToDate() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        StepService service = startService();
        step(2);
        // With the device non-interactive and the screen-off broadcast sent, steps are still added
        // to "ts" (2 + 5 = 7) while the notification stays at 2.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        step(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7L, prefs.getLong("ts", 0));
        assertEquals("2", shown(service, false, R.id.step_count_txt));

        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        // The screen-on broadcast refreshes the notification to the current total of 7.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", shown(service, false, R.id.step_count_txt));
    }

    @Test
    public void aDateChangeFilesYesterdaysTotalAndStartsTheDayAtZero() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(StepDatabase.databasePath, null);
        // A row for yesterday at 21:00 with 4000 steps and 500 active time, which the filing below
        // must change.
        db.execSQL("INSERT INTO TB_SMART_STEP_HISTORY(_event_date, _event_steps, _active_time) VALUES (?, 4000, 500)",
                new Object[] {yesterday() + " 21:00:00"});
        startService();
        // Midnight passes while the service runs: the stored day is now yesterday.
        prefs.edit().putString("sd", yesterday()).putLong("ts", 5000L).putInt("tat", 600).putInt("noti", 1).commit();

        // The first event after the day change files 5000 steps and 600 active time for yesterday,
        // then restarts the day with this one step: ts 1, tat 1, noti 0 and sd set to today.
        step(1);

        // The result is 5000, not 4000 or 9000, so filing stores the day's total rather than
        // adding it to the row.
        assertEquals(5000, StepDatabase.getStepsByDate(db, yesterday()));
        assertEquals(600, StepDatabase.getActiveTimeByDate(db, yesterday()));
        db.close();
        assertEquals(1L, prefs.getLong("ts", -1));
        assertEquals(1, prefs.getInt("tat", -1));
        assertEquals(0, prefs.getInt("noti", -1));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs.getString("sd", ""));
    }

    @Test
    public void withAnUploadKeyTodaysRowIsSavedOncePerHour() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // A "uid" turns on the hourly save of today's row, and "ts" starts at 100.
        prefs.edit().putString("uid", "u-1").putLong("ts", 100L).commit();
        startService();
        step(3);

        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(StepDatabase.databasePath, null);
        // The row holds 100, the total saved before the three steps were counted, and is not
        // rewritten within the hour although "ts" reaches 103.
        assertEquals(100, StepDatabase.getTodaySteps(db));
        db.close();
        assertEquals(103L, prefs.getLong("ts", 0));
    }

    @Test
    public void reachingTheGoalPostsTheGoalNoticeOncePerDay() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Goal 5 with 4 steps already counted.
        prefs.edit().putInt("dsg", 5).putLong("ts", 4L).commit();
        startService();

        // The step that brings the total to 5 posts nothing; the notice appears on the next event,
        // at 6.
        step(1);
        assertNull(shadowOf(nm).getNotification(NotificationHelper.GOAL_NOTIFICATION_ID));
        step(1);
        Notification notice = shadowOf(nm).getNotification(NotificationHelper.GOAL_NOTIFICATION_ID);
        assertNotNull(notice);
        assertEquals("Goal 5 steps", notice.extras.getString(Notification.EXTRA_TEXT));

        // After cancelling, three more steps do not post it again the same day.
        nm.cancel(NotificationHelper.GOAL_NOTIFICATION_ID);
        step(3);
        assertNull(shadowOf(nm).getNotification(NotificationHelper.GOAL_NOTIFICATION_ID));

        // Moving the stored day back makes the next event start a new day at 1, so after 5 steps
        // the total is 5 and the notice is not yet posted; the sixth step posts it.
        prefs.edit().putString("sd", yesterday()).commit();
        step(5);
        assertNull(shadowOf(nm).getNotification(NotificationHelper.GOAL_NOTIFICATION_ID));
        step(1);
        assertNotNull(shadowOf(nm).getNotification(NotificationHelper.GOAL_NOTIFICATION_ID));
    }

    @Test
    public void bootStartupAndTaskRemovalStartTheService() {
        // The boot broadcast is handled by a receiver that starts StepService, found after the
        // looper idles.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The package-replaced broadcast is addressed to this package and starts the service the
        // same way.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Only create runs; removing the task then schedules an alarm within 500 ms whose
        // PendingIntent starts StepService as a service.
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class).create();
        controller.get().onTaskRemoved(new Intent());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 500L);
        assertEquals(StepService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isService());
    }
}
