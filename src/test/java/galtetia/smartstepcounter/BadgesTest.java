/*
 * Checks BadgeActivity's list and badge dialog, and the award prompt that leads to them. Each test
 * starts from an emptied history table in the StepDatabase file. historyDay() adds rows with a
 * fixed 3600 active time, and rank badges come from boolean flags in the badge_pref preferences.
 * open() starts BadgeActivity with or without the badgeId and is_new_badge extras, then idles the
 * main looper so posted UI work is done before any assertion.
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pedometer.StepDatabase;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import widget.WidgetUpdater;

@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyHistory() {
        // createHistoryTable runs before the DELETE so the statement has a table to act on, even
        // in a fresh database file.
        SQLiteDatabase db = app.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
        StepDatabase.createHistoryTable(db);
        db.execSQL("DELETE FROM TB_SMART_STEP_HISTORY");
        db.close();
    }

    private void historyDay(String date, int steps) {
        SQLiteDatabase db = app.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
        // Values are bound as parameters; the date string carries a time part, and active time is
        // always 3600.
        db.execSQL("INSERT INTO TB_SMART_STEP_HISTORY(_event_date, _event_steps, _active_time) VALUES (?, ?, ?)",
                new Object[] {date, steps, 3600});
        db.close();
    }

    /**
     * Reads the badge_item_state label of the row at that child index.
     */
    private static String state(ViewGroup list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.badge_item_state)).getText().toString();
    }

    private BadgeActivity open(String badgeId, boolean isNew) {
        Intent intent = new Intent(app, BadgeActivity.class);
        // Without a badgeId neither extra is set, which gives the plain list with no dialog.
        if (badgeId != null) {
            intent.putExtra("badgeId", badgeId).putExtra("is_new_badge", isNew);
        }
        BadgeActivity activity = Robolectric.buildActivity(BadgeActivity.class, intent).setup().get();
        // Idles after setup so work the activity posts, such as showing a badge dialog, has run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void badgeListShowsStepBadgesFromHistoryAndRankBadgesFromFlags() {
        // The best day is 12000 steps, so the step badges up to that amount read Earned: rows 0
        // and 1 are earned and row 2 is not.
        historyDay("2026-12-01 23:50:00", 12000);
        historyDay("2026-12-02 23:50:00", 7000);
        // commit() writes synchronously, so the flag is in place before the activity reads it.
        app.getSharedPreferences("badge_pref", 0).edit().putBoolean("badge_rank_2", true).commit();

        ViewGroup list = open(null, false).findViewById(R.id.rv_badges);

        // Nine rows: rows 0 to 5 are step rows, and rows 6 to 8 are rank rows, starting with the
        // b_4 title.
        assertEquals(9, list.getChildCount());
        assertEquals("5,000 steps", ((TextView) list.getChildAt(0).findViewById(R.id.badge_item_title)).getText().toString());
        assertEquals("Earned", state(list, 0));
        assertEquals("Earned", state(list, 1));
        assertEquals("Not earned yet", state(list, 2));
        assertEquals("Not earned yet", state(list, 5));
        assertEquals(app.getString(R.string.b_4), ((TextView) list.getChildAt(6).findViewById(R.id.badge_item_title)).getText().toString());
        assertEquals("Not earned yet", state(list, 6));
        // Row 7 is the only earned rank row, which matches the single badge_rank_2 flag set above.
        assertEquals("Earned", state(list, 7));
        assertEquals("Not earned yet", state(list, 8));
        // Opening without a badgeId shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newRankTwoBadgeOpensItsDialogWithConfettiAndOkClosesIt() {
        // A rank badge id is a bare number: "2" maps to the b_5 title and the rank_2 drawable.
        open("2", true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.b_5), ((TextView) dialog.findViewById(R.id.tv_badge_title)).getText().toString());
        // getCreatedFromResId tells which drawable resource the image was loaded from.
        assertEquals(R.drawable.rank_2, shadowOf(((android.widget.ImageView) dialog.findViewById(R.id.iv_badge_image)).getDrawable()).getCreatedFromResId());
        LottieAnimationView confetti = dialog.findViewById(R.id.lottie_dialog_confetti);
        assertEquals(View.VISIBLE, confetti.getVisibility());
        // With is_new_badge true, the confetti view is visible and animating.
        assertTrue(confetti.isAnimating());

        dialog.findViewById(R.id.btn_badge_confirm).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void knownStepBadgeOpenedAgainHasNoConfettiAndUnknownIdNoDialog() {
        // A step badge id opened with is_new_badge false leaves the confetti GONE.
        open("badge_10k", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.lottie_dialog_confetti).getVisibility());

        // Reset so that the next null check is not met by the earlier dialog.
        ShadowDialog.reset();
        open("badge_99k", true);
        // An id with no matching badge opens no dialog, even when it is marked new.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rankingAwardTellsTheUserAndLeadsToTheNewBadge() {
        // The ranking activity is built but not created; showBadge uses it only to show the dialog
        // and to start the next activity.
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).get();
        WidgetUpdater.showBadge(ranking, app.getString(R.string.b_4), app.getString(R.string.b_7), "1");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.b_7), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the activity started by the click is recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(ranking).getNextStartedActivity();
        assertEquals(BadgeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("badgeId"));
        // The award passes the badge id through and marks it new, so BadgeActivity opens its
        // dialog with confetti.
        assertTrue(next.getBooleanExtra("is_new_badge", false));
    }
}
