/*
 * Builds the badge list from two sources: the largest single-day step total in the history
 * database, compared against six fixed thresholds, and three rank flags kept in the "badge_pref"
 * preferences.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.pedometer.StepDatabase;

import galtetia.smartstepcounter.BadgeActivity;
import galtetia.smartstepcounter.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds the badge list: six step badges, earned once any day in the history reached the step
 * count, and three rank badges, earned once the ranking screen set "badge_rank_<n>".
 */
public final class BadgeProvider {
    /**
     * These three arrays are read by one shared index, so an entry added to one must be added at
     * the same position in the other two.
     */
    private static final String[] STEP_IDS = {"badge_5k", "badge_10k", "badge_15k", "badge_20k", "badge_30k", "badge_50k"};
    private static final int[] STEPS = {5000, 10000, 15000, 20000, 30000, 50000};
    private static final int[] STEP_DRAWABLES = {R.drawable.badge_5000, R.drawable.badge_10000, R.drawable.badge_15000,
            R.drawable.badge_20000, R.drawable.badge_30000, R.drawable.badge_50000};

    public static ArrayList<Badge> getBadges(BadgeActivity activity) {
        int best = 0;
        SQLiteDatabase db = null;
        try {
            db = activity.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
            StepDatabase.createHistoryTable(db);
            // MAX returns one row even when the table is empty, so moveToFirst succeeds and the
            // only value read is that aggregate.
            try (Cursor c = db.rawQuery("SELECT MAX(_event_steps) FROM TB_SMART_STEP_HISTORY", null)) {
                if (c.moveToFirst()) {
                    best = c.getInt(0);
                }
            }
        } catch (Exception e) {
            // A failure leaves best at 0, so every step badge comes out not earned rather than the
            // list failing.
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        ArrayList<Badge> badges = new ArrayList<>();
        for (int n = 0; n < STEPS.length; n++) {
            // With best at 12000, the 5000 and 10000 badges are earned and the four higher ones
            // are not.
            badges.add(new Badge(STEP_IDS[n], STEP_DRAWABLES[n], String.format(Locale.getDefault(), "%,d steps", STEPS[n]),
                    best >= STEPS[n]));
        }

        SharedPreferences flags = activity.getSharedPreferences("badge_pref", Context.MODE_PRIVATE);
        int[] rankDrawables = {R.drawable.rank_1, R.drawable.rank_2, R.drawable.rank_3};
        int[] rankTitles = {R.string.b_4, R.string.b_5, R.string.b_6};
        // Rank runs 1 to 3 while the arrays are 0-based, so rank - 1 picks the entry; an absent
        // flag counts as not earned.
        for (int rank = 1; rank <= 3; rank++) {
            badges.add(new Badge(String.valueOf(rank), rankDrawables[rank - 1], activity.getString(rankTitles[rank - 1]),
                    flags.getBoolean("badge_rank_" + rank, false)));
        }
        return badges;
    }
}
