/*
 * Robolectric test of the main activity's today tab. It seeds the STEP_P preferences, adds a step
 * detector and grants activity recognition, then checks the shown figures and that StepService was
 * started. It then rewrites the stored total and sends a step event to each registered listener,
 * which redraws the tab; this is checked at and above the 10,000 goal. Two clicks on imageBtn then
 * stop and restart the service.
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import galtetia.smartstepcounter.common.StepService;

/** The today tab shows what StepService stored, and its toggle pauses and resumes the service. */
@RunWith(RobolectricTestRunner.class)
public class TodayTabTest {

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void todayTabShowsTheStoredDayAndTheToggleStopsAndStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("STEP_P", 0);
        // commit writes synchronously, so the activity reads these values when it is created
        // below.
        prefs.edit().putLong("ts", 4550L).putInt("tat", 3720).putInt("h", 170).putInt("w", 60).commit();
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        // Robolectric's sensor manager holds only sensors added this way, so the activity can find
        // a step detector to listen to.
        shadowOf(sensors).addSensor(detector);
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-looper work posted up to two seconds ahead, so any delayed update of the tab
        // is done before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("4,550", text(main, R.id.step_count_txt));
        assertEquals("3.21", text(main, R.id.todayDistance));
        assertEquals("km", text(main, R.id.distance_unit));
        assertEquals("1:02", text(main, R.id.active_time));
        assertEquals("137", text(main, R.id.burn_kcal));
        assertEquals("Goal 10,000 steps", text(main, R.id.goalText));
        // 4,550 of 10,000 is 45.5 percent, shown as 45%, so the percentage is cut down, not
        // rounded.
        assertEquals("45%", text(main, R.id.percent_text));
        assertEquals(View.GONE, main.findViewById(R.id.goal_arrive_layout).getVisibility());
        // getNextStartedService takes the intent off Robolectric's queue, so the check after the
        // second click sees a new start.
        assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The service stores a new total; the next step event redraws the tab from it.
        prefs.edit().putLong("ts", 10000L).commit();
        for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[] {1f}).build());
        }
        assertEquals("10,000", text(main, R.id.step_count_txt));
        assertEquals(View.VISIBLE, main.findViewById(R.id.goal_arrive_layout).getVisibility());
        // At exactly the goal the arrival layout replaces the percentage; at 10,100 below, the
        // percentage is back and the arrival layout hidden.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.percent_text).getVisibility());
        prefs.edit().putLong("ts", 10100L).commit();
        for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[] {1f}).build());
        }
        assertEquals(View.GONE, main.findViewById(R.id.goal_arrive_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.percent_text).getVisibility());
        assertEquals("101%", text(main, R.id.percent_text));

        main.findViewById(R.id.imageBtn).performClick();
        // The default is the opposite of the expected value, so the check passes only if snp was
        // stored.
        assertFalse(prefs.getBoolean("snp", true));
        assertEquals(StepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.step_info_txt).getVisibility());
        // Pausing also unregisters every sensor listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        main.findViewById(R.id.imageBtn).performClick();
        assertTrue(prefs.getBoolean("snp", false));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StepService.class.getName(), started.getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.step_info_txt).getVisibility());
    }
}
