/*
 * Walks IntroActivity's first-start steps: the recognition permission dialog, the battery
 * exemption dialog, the height and weight dialog, and the start of MainActivity. Each step is
 * reached by polling with await() for the latest showing dialog that holds a given view, because
 * dialogs come up after posted or background work. Permission answers are given by calling
 * onRequestPermissionsResult directly, with code 1024 for recognition and 1048 for notifications.
 * Settings screens are answered with receiveResult on the intent the intro started for a result.
 * Which steps appear depends on the step detector, the SDK level, granted permissions and the
 * exemption state.
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.EditText;

import galtetia.smartstepcounter.common.StepService;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** First start: IntroActivity's permission steps, then the height/weight setup, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * Permission names as plain strings, used as they are by grantPermissions and the result
     * arrays.
     */
    private static final String RECOGNITION = "android.permission.ACTIVITY_RECOGNITION";
    private static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches the intro on a device with a step detector, so the permission steps run. */
    private IntroActivity launchWithStepDetector() {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class);
        // The sensor goes into the unstarted activity's SensorManager so that it is present before
        // setup() runs creation.
        SensorManager sensors = (SensorManager) controller.get().getSystemService("sensor");
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        return controller.setup().get();
    }

    /**
     * Polls up to 50 times, each a 100 ms sleep plus a looper idle, about 5 seconds. It returns
     * null on timeout, which callers turn into an assertion failure or an exception.
     */
    private static <T> T await(Supplier<T> probe) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 50 && value == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            value = probe.get();
        }
        return value;
    }

    private static Dialog awaitDialogWith(int viewId) throws InterruptedException {
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog counts only while it is showing and holds the wanted view, which
            // skips a dialog left from an earlier step.
            return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
        });
    }

    private static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextForResult(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Null when nothing was started for a result.
        return started == null ? null : started.intent;
    }

    @Test
    public void grantedPermissionsAndExemptionLeadToBodyDialog() throws Exception {
        IntroActivity intro = launchWithStepDetector();
        Dialog permission = awaitDialogWith(R.id.checkBox);
        click(permission, R.id.bun_confirm);
        // Confirming the first dialog asks for recognition with request code 1024.
        assertEquals(1024, shadowOf(intro).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(RECOGNITION);
        // Result 0 is PERMISSION_GRANTED. Granting in the shadow first makes later permission
        // checks agree with it.
        intro.onRequestPermissionsResult(1024, new String[]{RECOGNITION}, new int[]{0});
        // Once recognition is granted, StepService is started.
        assertEquals(StepService.class.getName(), shadowOf(intro).getNextStartedService().getComponent().getClassName());

        Dialog battery = awaitDialogWith(R.id.btn_cancel);
        click(battery, R.id.bun_confirm);
        Intent exemption = nextForResult(intro);
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", exemption.getAction());
        // The battery confirm starts the exemption request for a result, and RESULT_OK leads on to
        // the body dialog.
        shadowOf(intro).receiveResult(exemption, Activity.RESULT_OK, null);

        assertNotNull(awaitDialogWith(R.id.bunConfirm));
    }

    @Test
    public void bodyDialogStoresBothValuesAndOpensMain() throws Exception {
        // Already exempt, and with no step detector added, the intro goes straight to the body
        // dialog.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Dialog body = awaitDialogWith(R.id.bunConfirm);
        EditText height = body.findViewById(R.id.editHeightText);
        EditText weight = body.findViewById(R.id.editWeightText);
        SharedPreferences prefs = app.getSharedPreferences("STEP_P", 0);

        height.setText("170");
        click(body, R.id.bunConfirm);
        // Neither the height-only confirm above nor this non-numeric weight closes the dialog,
        // stores a value or starts an activity.
        weight.setText("6x");
        click(body, R.id.bunConfirm);
        assertTrue(body.isShowing());
        assertFalse(prefs.contains("h") || prefs.contains("w"));
        assertNull(shadowOf(intro).getNextStartedActivity());

        weight.setText("65");
        // Only with both fields numeric are 170 and 65 stored under "h" and "w", MainActivity
        // started and the intro finished.
        click(body, R.id.bunConfirm);
        assertFalse(body.isShowing());
        assertEquals(170, prefs.getInt("h", 0));
        assertEquals(65, prefs.getInt("w", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void urlLinkActionOpensItsLink() throws Exception {
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Action URL_LINK with a link extra makes the intro open that link with ACTION_VIEW.
        Intent launch = new Intent(app, IntroActivity.class)
                .putExtra("action", "URL_LINK").putExtra("title", "News").putExtra("link", "https://example.org/news");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();

        Intent opened = await(() -> shadowOf(intro).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/news", opened.getDataString());
        // The intro starts the link and finishes on its setup thread, so the finish may come a moment later.
        assertNotNull(await(() -> intro.isFinishing() ? intro : null));
    }

    @Test
    public void belowAndroid10AStepDetectorGoesStraightToTheBatteryStep() throws Exception {
        // SDK_INT 28 is below Android 10, where ACTIVITY_RECOGNITION is not a runtime permission,
        // so the battery dialog comes without the checkBox permission dialog.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            launchWithStepDetector();
            Dialog battery = awaitDialogWith(R.id.btn_cancel);
            assertNull(battery.findViewById(R.id.checkBox));
        } finally {
            // Set back to 35 in finally, so a failed assertion does not leave the lowered level
            // behind.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void refusingTheBatteryStepStillReachesSetup() throws Exception {
        // With recognition already granted, the permission dialog is skipped, and cancelling the
        // battery dialog still leads to the body dialog.
        shadowOf(app).grantPermissions(RECOGNITION);
        launchWithStepDetector();
        click(awaitDialogWith(R.id.btn_cancel), R.id.btn_cancel);
        assertNotNull(awaitDialogWith(R.id.bunConfirm));
    }

    @Test
    public void deniedRecognitionGoesThroughAppDetailsBackToBatteryStep() throws Exception {
        IntroActivity intro = launchWithStepDetector();
        click(awaitDialogWith(R.id.checkBox), R.id.bun_confirm);
        // -1 is PERMISSION_DENIED, which sends the user to the app details screen for a result.
        intro.onRequestPermissionsResult(1024, new String[]{RECOGNITION}, new int[]{-1});

        Intent details = nextForResult(intro);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + intro.getPackageName(), details.getDataString());
        // A settings screen comes back cancelled; the flow goes on anyway.
        shadowOf(intro).receiveResult(details, Activity.RESULT_CANCELED, null);
        Dialog battery = awaitDialogWith(R.id.btn_cancel);
        // The flow goes on to the battery dialog, not back to the permission dialog, and
        // StepService stays unstarted.
        assertNull(battery.findViewById(R.id.checkBox));
        assertNull(shadowOf(intro).getNextStartedService());
    }

    @Test
    public void deniedNotificationsGoThroughNotificationSettingsBackToBatteryStep() throws Exception {
        IntroActivity intro = launchWithStepDetector();
        // Notifications are turned off before the permission step, so the recognition grant leads
        // to the notice dialog.
        shadowOf((NotificationManager) intro.getSystemService("notification")).setNotificationsEnabled(false);
        click(awaitDialogWith(R.id.checkBox), R.id.bun_confirm);
        shadowOf(app).grantPermissions(RECOGNITION);
        intro.onRequestPermissionsResult(1024, new String[]{RECOGNITION}, new int[]{0});

        Dialog notice = awaitDialogWith(R.id.bun_confirm);
        // The notice has a confirm but no cancel, and StepService waits until notifications are
        // settled.
        assertNull(notice.findViewById(R.id.btn_cancel));
        assertNull(shadowOf(intro).getNextStartedService());
        click(notice, R.id.bun_confirm);
        assertEquals(1048, shadowOf(intro).getLastRequestedPermission().requestCode);
        // Refusing notifications brings a further dialog whose buttonConfirm opens the app's
        // notification settings.
        intro.onRequestPermissionsResult(1048, new String[]{NOTIFICATIONS}, new int[]{-1});

        click(awaitDialogWith(R.id.buttonConfirm), R.id.buttonConfirm);
        Intent settings = nextForResult(intro);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        shadowOf(app).grantPermissions(NOTIFICATIONS);
        // Notifications are granted in the shadow before the cancelled result arrives, so on
        // return the intro starts StepService and shows the battery dialog.
        shadowOf(intro).receiveResult(settings, Activity.RESULT_CANCELED, null);

        assertNotNull(awaitDialogWith(R.id.btn_cancel));
        assertEquals(StepService.class.getName(), shadowOf(intro).getNextStartedService().getComponent().getClassName());
    }
}
