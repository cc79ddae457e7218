/*
 * Tests the settings tab and the screens it opens, using openSettings, tap and idle from
 * SettingsTabTest. The first test registers a text/plain ACTION_SEND handler so the feedback row
 * has a target. It then checks the intent each row starts, the result EverHealthActivity returns
 * on back, the correction dialog for "ts", and cancelling the unlock dialog. The second test
 * drives Loggingctivity with step detector events and checks the count, the scroll to the end,
 * reading and deleting the log, and the "Log insert" toggle. The third test checks that turning
 * "Log insert" off stops StepService from adding rows to TB_SMART_STEP_LOG, and that turning it on
 * lets them through again.
 */
package galtetia.smartstepcounter;

import static galtetia.smartstepcounter.SettingsTabTest.idle;
import static galtetia.smartstepcounter.SettingsTabTest.openSettings;
import static galtetia.smartstepcounter.SettingsTabTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import app.pedometer.StepDatabase;
import galtetia.smartstepcounter.common.StepService;
import scheduler.AlarmScheduler;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Each test gets its own handle on the application and on its STEP_P preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("STEP_P", 0);

    @Test
    public void rowsSendIntentsOpenEverHealthAndCorrectToday() {
        // Registered before the screen opens; the feedback intent is expected to name this
        // package.
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
        MainActivity main = openSettings();
        ShadowActivity screen = shadowOf(main);

        tap(main, R.id.feedback_layout);
        // The started activity wraps the actual send intent in EXTRA_INTENT, which is where the
        // package and recipient are read from.
        Intent mail = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(main, R.id.rate_layout);
        // The rate row opens the market details page for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), screen.getNextStartedActivity().getDataString());
        tap(main, R.id.share_layout);
        Intent share = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("'Smart Step Counter' - https://"));
        tap(main, R.id.more_layout);
        assertTrue(screen.getNextStartedActivity().getDataString().contains("/developer?id="));
        tap(main, R.id.versionTxt);
        // Tapping the version text opens this app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, screen.getNextStartedActivity().getAction());

        tap(main, R.id.everhealth_id_layout);
        Intent everHealth = screen.getNextStartedActivity();
        assertEquals(EverHealthActivity.class.getName(), everHealth.getComponent().getClassName());
        EverHealthActivity eh = Robolectric.buildActivity(EverHealthActivity.class, everHealth).setup().get();
        eh.onBackPressed();
        // Back finishes EverHealthActivity with RESULT_OK.
        assertTrue(eh.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eh).getResultCode());

        Dialog correction = tap(main, R.id.edit_layout);
        ((EditText) correction.findViewById(R.id.editText)).setText("1234");
        correction.findViewById(R.id.bunConfirm).performClick();
        // "1234" is accepted and stored under "ts" as a long.
        assertEquals(1234L, prefs.getLong("ts", 0));
        correction = tap(main, R.id.edit_layout);
        ((EditText) correction.findViewById(R.id.editText)).setText("99999999999");
        correction.findViewById(R.id.bunConfirm).performClick();
        // An input of 11 digits closes the dialog but leaves "ts" at 1234.
        assertFalse(correction.isShowing());
        assertEquals(1234L, prefs.getLong("ts", 0));

        Dialog unlock = tap(main, R.id.testBtn);
        unlock.findViewById(R.id.btn_cancel).performClick();
        assertFalse(unlock.isShowing());
    }

    private static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views by their visible text and clicks the first match. If no view matches, get(0)
        // throws.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    @Test
    public void loggingScreenCountsStepsScrollsToTheEndAndReadsAndDeletesItsLog() throws Exception {
        // The permission and the step detector sensor are set up before any screen opens, so the
        // step listener has a sensor to register with.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(detector);
        MainActivity main = openSettings();
        // The count starts at 10, so the 40 detector events below are expected to show 50.
        prefs.edit().putLong("ts", 10).commit();
        tap(main, R.id.logging_layout);
        Loggingctivity log = Robolectric.buildActivity(Loggingctivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Smooth scrolling is off, so a scroll request moves scrollY at once instead of animating.
        log.logScrollView.setSmoothScrollingEnabled(false);

        for (int i = 0; i < 40; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[]{1f}).build());
        }
        assertEquals("50", ((TextView) log.findViewById(R.id.step_count_txt)).getText().toString());
        // Sleeps in real time and then idles, so the posted scroll runs before scrollY is read.
        Thread.sleep(300);
        idle();
        assertTrue(log.logScrollView.getScrollY() > 0);
        // scrollY must equal the content's bottom minus the visible height, which is the furthest
        // the view can scroll.
        assertEquals(log.logScrollView.getChildAt(0).getBottom() - log.logScrollView.getHeight(),
                log.logScrollView.getScrollY());

        // Deletes the log first so that reading it afterwards returns exactly the two inserted
        // entries, each followed by a newline.
        click(log, "Delete log");
        StepDatabase.insertLog(log.database, "first");
        StepDatabase.insertLog(log.database, "second");
        click(log, "Read log");
        assertEquals("first\nsecond\n", log.logTextView.getText().toString());
        click(log, "Delete log");
        click(log, "Read log");
        assertEquals("", log.logTextView.getText().toString());

        // The flag is remembered first because the toggle flips the current value rather than
        // setting a fixed one.
        boolean inserting = AlarmScheduler.logInsertEnabled;
        shadowOf(app).clearStartedServices();
        click(log, "Log insert");
        assertEquals(!inserting, AlarmScheduler.logInsertEnabled);
        // Toggling also starts StepService, as SettingsTabTest.startedService reports.
        assertEquals(StepService.class.getName(), SettingsTabTest.startedService());
    }

    @Test
    public void logInsertOffStopsStepServiceLogRowsAndOnLetsThemThrough() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(detector);
        // Insert starts enabled, and StepService is created and started so that it listens to the
        // detector before the toggle is used.
        AlarmScheduler.logInsertEnabled = true;
        Loggingctivity log = Robolectric.buildActivity(Loggingctivity.class).setup().get();
        Robolectric.buildService(StepService.class).create().startCommand(0, 0);
        SensorEvent step = SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[]{1f}).build();

        // The first toggle turns insert off, so a step event leaves the log row count unchanged.
        click(log, "Log insert");
        long rows = DatabaseUtils.queryNumEntries(log.database, "TB_SMART_STEP_LOG");
        shadowOf(sensors).sendSensorEventToListeners(step);
        assertEquals(rows, DatabaseUtils.queryNumEntries(log.database, "TB_SMART_STEP_LOG"));

        // The second toggle turns insert back on, and one step event adds exactly one row.
        click(log, "Log insert");
        shadowOf(sensors).sendSensorEventToListeners(step);
        assertEquals(rows + 1, DatabaseUtils.queryNumEntries(log.database, "TB_SMART_STEP_LOG"));
    }
}
