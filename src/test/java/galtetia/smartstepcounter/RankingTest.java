/*
 * Starts a fresh PedometerServer before each test and stops it afterwards. Each upload simulates a
 * device: the test writes the "uid" preference, seeds one history row for today and one for
 * yesterday, starts StepCounterTracker, and fires the hourly alarm it schedules. It then waits
 * until the server's users map holds that uid. RankingActivity is then opened, and its three lists
 * are checked row by row for order, rank, steps and the marker for this device. Further tests
 * cover the first-place badge, a list filled directly through displayData, and the rows shown when
 * the server is down.
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import app.pedometer.DateLocaleUtil;
import app.pedometer.StepDatabase;
import app.stats.RankingEntry;
import pedometer.PedometerServer;
import tracker.StepCounterTracker;

/** Uploads from two devices reach the stand-in and come back ranked on the ranking screen. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    /**
     * The server for the current test, started in up() and stopped in down().
     */
    PedometerServer server;

    @Before
    public void up() throws Exception {
        server = PedometerServer.start();
    }

    @After
    public void down() throws Exception {
        server.stop();
    }

    /** Keeps one stored row each for today and yesterday. */
    static void storeSteps(int today, int yesterday) {
        // The whole table is cleared so each upload carries only the two rows seeded here. Both
        // rows are stored at noon with an active time of 0.
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase(StepDatabase.databasePath, 0, null);
        StepDatabase.createHistoryTable(db);
        db.execSQL("DELETE FROM TB_SMART_STEP_HISTORY");
        String insert = "INSERT INTO TB_SMART_STEP_HISTORY(_event_date, _event_steps, _active_time) VALUES (?, ?, 0)";
        db.execSQL(insert, new Object[] {DateLocaleUtil.getToday() + " 12:00:00", today});
        db.execSQL(insert, new Object[] {DateLocaleUtil.getYesterday() + " 12:00:00", yesterday});
        db.close();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times at 50 ms, about 10 s of wall time, idling the main looper each
        // round.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A device (uid) uploads when the hourly alarm the tracker sets goes off. */
    void upload(String uid, int today, int yesterday) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The uid is written before the tracker starts, so the upload that follows is stored under
        // this device id.
        app.getSharedPreferences("STEP_P", 0).edit().putString("uid", uid).commit();
        storeSteps(today, yesterday);
        new StepCounterTracker(app).start();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The next scheduled alarm must be the hourly one; the upload only runs when this alarm is
        // fired.
        ShadowAlarmManager.ScheduledAlarm hourly = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, hourly.getIntervalMs());
        alarms.fireAlarm(hourly);
        // The upload is finished once the server's users map contains this uid.
        waitFor(() -> server.users.containsKey(uid));
    }

    static RankingActivity openRanking() throws Exception {
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        Dialog progress = activity.dialog;
        // The test treats a hidden progress dialog as loading being over, whether the data arrived
        // or the request failed.
        waitFor(() -> !progress.isShowing());
        return activity;
    }

    /** Checks the rows in order: steps shown, rank 1.., and whether it is this device's row. */
    static void assertRows(ViewGroup list, Object... stepsAndMine) {
        assertEquals(stepsAndMine.length / 2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.text_rank)).getText().toString());
            assertEquals(NumberFormat.getNumberInstance().format(stepsAndMine[2 * i]),
                    ((TextView) row.findViewById(R.id.steps)).getText().toString());
            assertEquals((Boolean) stepsAndMine[2 * i + 1] ? View.VISIBLE : View.INVISIBLE,
                    row.findViewById(R.id.img_my_position).getVisibility());
        }
    }

    @Test
    public void twoDevicesUploadsComeBackRankedWithThisDeviceMarked() throws Exception {
        upload("other-device", 7000, 3000);
        upload("this-device", 5000, 8000);

        RankingActivity ranking = openRanking();

        // recyclerView3 orders by today's steps (7000 before 5000), and recyclerView2 by
        // yesterday's (8000 before 3000). recyclerView lists 8000 for this device and 7000 for the
        // other.
        assertRows(ranking.recyclerView3, 7000, false, 5000, true);
        assertRows(ranking.recyclerView2, 8000, true, 3000, false);
        assertRows(ranking.recyclerView, 8000, true, 7000, false);
    }

    @Test
    public void firstPlaceYesterdayAwardsTheBadgeOnce() throws Exception {
        upload("other-device", 9000, 3000);
        // This device is last today but first yesterday, with 4000 against 3000, which is the case
        // that earns the badge.
        upload("this-device", 100, 4000);

        openRanking();
        Dialog badge = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(badge.isShowing());
        // The badge dialog's title is the b_4 string, and the badge_rank_1 flag is stored in the
        // badge_pref preferences.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.b_4),
                shadowOf((android.app.AlertDialog) badge).getTitle().toString());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("badge_pref", 0)
                .getBoolean("badge_rank_1", false));

        // The shadow is reset so that "latest dialog is null" proves the second open showed no
        // badge.
        ShadowAlertDialog.reset();
        openRanking();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anEntryWithOneDayOfStepsIsListedForThatDay() throws Exception {
        RankingActivity ranking = openRanking();
        ArrayList<RankingEntry> entries = new ArrayList<>();
        // The steps are given as the text "600" and dated today, and displayData with true is
        // expected to fill recyclerView3.
        entries.add(new RankingEntry("new-device", "Walker", "600", "", "ko_KR", DateLocaleUtil.getToday()));

        RankingActivity.displayData(ranking, entries, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertRows(ranking.recyclerView3, 600, false);
    }

    @Test
    public void withTheServerDownEachListShowsOneEmptyRow() throws Exception {
        // The server is stopped before the ranking opens, so the fetch cannot reach it.
        server.stop();
        RankingActivity ranking = openRanking();

        for (ViewGroup list : new ViewGroup[] {ranking.recyclerView, ranking.recyclerView2, ranking.recyclerView3}) {
            assertEquals(1, list.getChildCount());
            // Each of the three lists holds a single row whose rank text is empty.
            assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.text_rank)).getText().toString());
        }
        assertFalse(ranking.dialog.isShowing());
    }
}
