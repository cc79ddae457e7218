/*
 * Checks the start-up path. Body values and a stored count "ts" of 4321 are written, and the app
 * is marked as exempt from battery optimizations. IntroActivity is then started, and the test
 * polls for the activity it launches, up to 50 rounds of 100 ms plus an idle. That activity must
 * be MainActivity. Built from the same intent, its today tab must show the stored count with
 * grouping, "4,321".
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void introWithStoredBodyOpensMainWhoseTodayTabShowsStoredSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("STEP_P", 0).edit()
                .putInt("h", 170).putInt("w", 65).putLong("ts", 4321L).commit();
        // The battery-optimization exemption is granted before the intro starts, so the intro runs
        // with the app already exempt.
        shadowOf(app.getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);

        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(intro.get()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idles two seconds of looper time so delayed work posted during MainActivity's setup runs
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView count = main.findViewById(R.id.step_count_txt);
        assertEquals("4,321", count.getText().toString());
    }
}
