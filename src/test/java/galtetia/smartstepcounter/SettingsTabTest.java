/*
 * Robolectric tests that drive MainActivity's settings tab with clicks on its rows and dialogs,
 * then check the "STEP_P" preferences, the tab's text and the services it started. The static
 * helpers share one flow: openSettings opens the tab, tap clicks a view and returns the newest
 * dialog, choose picks a radio option by position, and text reads a TextView. Clicks post work to
 * the main looper, so each helper idles it before the caller asserts. A loaded locale lives in a
 * static field of DateLocaleUtil, so an @After hook clears it after every test.
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import app.pedometer.DateLocaleUtil;
import app.pedometer.StatsFormatter;
import galtetia.smartstepcounter.common.StepService;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the helpers write and the app code reads, so a test can preset
     * values and check what a dialog stored.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("STEP_P", 0);

    static void idle() {
        // Runs every task already queued on the main looper, so posted UI updates and newly shown
        // dialogs exist before the next lookup or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Body size stored, so no setup dialog. */
    static MainActivity openSettings() {
        // commit() writes synchronously, so the stored height and weight are in place before the
        // activity is built and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("STEP_P", 0).edit()
                .putInt("h", 170).putInt("w", 65).commit();
        // setup() runs create, start and resume, so the tab views exist when they are looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((View) main.findViewById(R.id.tab_setting_btn).getParent()).performClick();
        idle();
        return main;
    }

    static String startedService() {
        // getNextStartedService removes the intent it returns from Robolectric's queue, so each
        // call consumes one start, and null means none is left.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return next == null ? null : next.getComponent().getClassName();
    }

    static Dialog tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
        // Returns the most recently shown dialog in the process; if the click opened none, the
        // caller gets whatever dialog was shown before.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * index is the child position inside the dialog's RadioGroup, counted from 0, so 1 is the
     * second option.
     */
    private static void choose(Dialog dialog, int index) {
        ((RadioGroup) dialog.findViewById(R.id.radioGroup)).getChildAt(index).performClick();
        idle();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void milesDateFormatAndGoalAreStoredAndShownAndGoalZeroIsRefused() {
        MainActivity main = openSettings();

        // Choosing option 1 must both store u=1 and refresh the row's label to "mi" without
        // reopening the tab.
        Dialog units = tap(main, R.id.unit_layout);
        choose(units, 1);
        assertEquals(1, prefs.getInt("u", 0));
        assertEquals("mi", text(main, R.id.unit_text));

        Dialog dates = tap(main, R.id.date_format_layout);
        choose(dates, 2);
        assertEquals(2, prefs.getInt("df", 0));
        assertEquals("MM-dd-yyyy", text(main, R.id.date_custom_txt));

        // noti is preset to 1 so the last goal assertion can show that saving a new goal resets it
        // to 0.
        prefs.edit().putInt("noti", 1).commit();
        Dialog goal = tap(main, R.id.goal_layout);
        EditText input = goal.findViewById(R.id.editText);
        // Zero is refused: the dialog stays open and no "dsg" key is written.
        input.setText("0");
        goal.findViewById(R.id.bunConfirm).performClick();
        assertTrue(goal.isShowing());
        assertFalse(prefs.contains("dsg"));
        // Eleven digits exceed Integer.MAX_VALUE (2,147,483,647), and this input is refused the
        // same way as zero.
        input.setText("99999999999");
        goal.findViewById(R.id.bunConfirm).performClick();
        assertTrue(goal.isShowing());
        assertFalse(prefs.contains("dsg"));
        input.setText("8000");
        goal.findViewById(R.id.bunConfirm).performClick();
        assertFalse(goal.isShowing());
        assertEquals(8000, prefs.getInt("dsg", 0));
        assertEquals("Goal 8000 steps", text(main, R.id.goal_text));
        assertEquals(0, prefs.getInt("noti", 1));

        Dialog body = tap(main, R.id.body_layout);
        ((EditText) body.findViewById(R.id.editHeightText)).setText("181");
        ((EditText) body.findViewById(R.id.editWeightText)).setText("77");
        body.findViewById(R.id.bunConfirm).performClick();
        assertEquals("181", text(main, R.id.heightTxt));
        assertEquals("77", text(main, R.id.weightTxt));

        // Emptying the queue makes the next startedService() call report only the start caused by
        // the toggle below.
        shadowOf(app).clearStartedServices();
        tap(main, R.id.toggle_1);
        assertTrue(prefs.getBoolean("sbd", false));
        assertEquals(StepService.class.getName(), startedService());
    }

    @Test
    public void countdownEndsWithBaselineMeasuredFromTheSensorEvents() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered before the activity exists, so calibration finds a
        // sensor when it starts listening.
        shadowOf(sensors).addSensor(accelerometer);
        MainActivity main = openSettings();

        ((EditText) main.findViewById(R.id.edit_base_unit)).setText("1.3");
        // The typed text is stored under "svb" exactly as entered, as a string.
        tap(main, R.id.btn_adjust);
        assertEquals("1.3", prefs.getString("svb", ""));
        ((RadioGroup) main.findViewById(R.id.radio_group_sensitive)).getChildAt(2).performClick();
        assertEquals(2, prefs.getInt("sa", 0));
        assertEquals(StatsFormatter.valueForIndex(2), prefs.getString("sv", ""));

        shadowOf(app).clearStartedServices();
        Dialog guide = tap(main, R.id.adjust_btn);
        // Confirming the guide opens the countdown dialog, which only the idle that follows makes
        // the latest dialog.
        guide.findViewById(R.id.button_confirm).performClick();
        idle();
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());

        // Readings 4 to 6 make the baseline: their average, 1.01 g, plus 0.01.
        float[] g = {1f, 1f, 1f, 1.00f, 1.02f, 1.01f, 1.5f, 1.5f, 1.5f};
        for (float v : g) {
            // Each value v is sent as the z axis in m/s² (v times standard gravity) with x and y
            // at zero, so the vector's length in g is v itself.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0f, 0f, v * 9.80665f}).build());
        }
        // Advancing the looper clock by seven seconds lets the countdown's delayed posts run to
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        assertFalse(countdown.isShowing());
        // The expected 1.02 is written with four decimals, replacing the sensitivity chosen
        // earlier.
        assertEquals("1.0200", prefs.getString("sv", ""));
        assertEquals("Sensor calibration finished.", ShadowToast.getTextOfLatestToast());
        assertEquals(StepService.class.getName(), startedService());
    }

    @Test
    @Config(qualifiers = "ko")
    public void englishIsStoredRebuildsTheTabAndAppliesAtTheNextStart() {
        MainActivity main = openSettings();
        // The old view is kept to prove, with assertNotSame, that choosing a language rebuilds the
        // tab's views.
        View tab = main.findViewById(R.id.lang_txt);

        Dialog language = tap(main, R.id.language_layout);
        choose(language, 1);
        assertEquals("en", prefs.getString("sl", ""));
        assertNotSame(tab, main.findViewById(R.id.lang_txt));
        assertEquals("English", text(main, R.id.lang_txt));
        // The change is applied to the running activity's resources at once, not only stored.
        assertEquals("en", main.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // A new start: the device's configuration and no locale loaded yet.
        DateLocaleUtil.locale = null;
        // Resetting the qualifiers puts the device configuration back to "ko", so English on the
        // new activity can only come from the stored "sl".
        RuntimeEnvironment.setQualifiers("ko");
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("en", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void belowAndroid13TheStartAppliesTheStoredLanguageToTheAppsResources() {
        prefs.edit().putString("sl", "ko").commit();
        // Faking SDK 32 makes attachBaseContext take its path for releases below Android 13; the
        // finally block restores 35 even if the call throws, so later tests keep the usual level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            // A new application instance is attached to the test application's base context, whose
            // resources the assertion then reads.
            new SmartStepCounterManagementApplication().attachBaseContext(app.getBaseContext());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // The framework's Korean "OK": the app's resources now resolve in the stored language.
        assertEquals("\uD655\uC778", app.getString(android.R.string.ok));
    }

    // The loaded locale is process-wide: later tests start as a fresh process would.
    @After
    public void forgetLoadedLocale() {
        DateLocaleUtil.locale = null;
    }

    @Test
    public void privacyOpensTheWebviewOnItsPage() {
        MainActivity main = openSettings();
        main.findViewById(R.id.privacy_layout).performClick();
        // The privacy row's click is checked through the activity's queue of started activities,
        // which getNextStartedActivity consumes.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());

        // Building WebviewActivity with the captured intent carries the extras the row set, which
        // decide the page and the title.
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        String page = "https://privacy.example/169";
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("Privacy Policy", web.textView.getText().toString());

        // The client's callbacks are called directly to drive the progress bar and the SSL dialog
        // without a real page load.
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        client.onPageStarted(web.webView, page, null);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        client.onPageFinished(web.webView, page);
        assertEquals(View.GONE, web.progressBar.getVisibility());
        // answers records, in order, which handler method each dialog button calls.
        StringBuilder answers = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answers.append("go "); }
            @Override public void cancel() { answers.append("stop "); }
        };
        // Each pass raises a new SSL error, then presses first the positive and then the negative
        // button of its dialog; the expected log is therefore "go stop ".
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            client.onReceivedSslError(web.webView, handler, null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            idle();
        }
        assertEquals("go stop ", answers.toString());
    }
}
