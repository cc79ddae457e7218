/*
 * Drives MainActivity's history tab under Robolectric against the step history table stored at
 * StepDatabase.databasePath. Each test starts with two seeded rows in the current month, opens the
 * tab, and then checks one area: the month list, the range search, the edit and delete dialogs, or
 * the MonthActivity calendar. The static helpers open a database handle for each call and close it
 * before returning, so no connection stays open while the app runs. Every UI action is followed by
 * idle() so that work posted to the main looper runs. waitFor also sleeps in real time, for
 * results that arrive after an idle.
 */
package galtetia.smartstepcounter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.pedometer.StepDatabase;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The history tab: month list, range search, record edit/delete/date pick, and the month calendar. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {
    /**
     * The two seeded days. Both fall in the current month and neither is today, and they are set
     * again before every test.
     */
    LocalDate dayA, dayB;

    @Before
    public void twoDaysOfThisMonth() {
        // The body values "h" and "w" are stored before the activity is built; the kcal figures
        // asserted below depend on the weight of 60.
        RuntimeEnvironment.getApplication().getSharedPreferences("STEP_P", 0).edit().putInt("h", 170).putInt("w", 60).commit();
        // Not today: opening the tab writes today's stored steps (none) over today's row.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // If the 1st is today, dayA moves to the 2nd. For example, when today is the 1st, dayA is
        // the 2nd and dayB the 3rd.
        dayA = first.equals(LocalDate.now()) ? first.plusDays(1) : first;
        // If the day after dayA is today, that day is skipped. For example, when today is the 2nd,
        // dayA is the 1st and dayB the 3rd. dayB never goes past the 4th, so it stays in the same
        // month.
        dayB = dayA.plusDays(1).equals(LocalDate.now()) ? dayA.plusDays(2) : dayA.plusDays(1);
        // Clearing the whole table first means the list holds exactly these two rows, whatever
        // earlier tests left in the same database file.
        clear();
        insert(dayA, 5000, "park");
        insert(dayB, 8000, null);
    }

    /**
     * Creates the history table if needed, so clear and insert work before the app has ever run.
     * Every caller closes the handle with try-with-resources.
     */
    static SQLiteDatabase db() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(StepDatabase.databasePath, null);
        StepDatabase.createHistoryTable(db);
        return db;
    }

    static void clear() {
        try (SQLiteDatabase db = db()) {
            db.execSQL("DELETE FROM TB_SMART_STEP_HISTORY");
        }
    }

    static void insert(LocalDate day, int steps, String memo) {
        try (SQLiteDatabase db = db()) {
            // Each row is stored at 10:00 on its day with an active time of 600. A null memo is
            // allowed, and the list then hides the memo layout, as the month list test checks for
            // dayB.
            db.execSQL("INSERT INTO TB_SMART_STEP_HISTORY(_event_date, _event_steps, _active_time, _contents) VALUES (?, ?, 600, ?)",
                    new Object[]{day + " 10:00:00", steps, memo});
        }
    }

    static int stepsOn(LocalDate day) {
        try (SQLiteDatabase db = db();
             Cursor c = db.rawQuery("SELECT _event_steps FROM TB_SMART_STEP_HISTORY WHERE DATE(_event_date) = ?", new String[]{"" + day})) {
            // Returns the steps of the first row whose DATE() part equals the ISO form of day, or
            // -1 when there is none; the delete test relies on the -1.
            return c.moveToNext() ? c.getInt(0) : -1;
        }
    }

    static void idle() {
        // Moves the main looper clock forward by 100 ms, which also runs delayed posts that fall
        // due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 60 times. Each round sleeps 50 ms in real time and then idles, giving
        // about 3 s of wall time before the assertion fails at the caller.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** MainActivity's history tab; the interstitial has no fill, so the tab opens at once. */
    static MainActivity openHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((View) main.findViewById(R.id.tab_log_btn).getParent()).performClick();
        idle();
        return main;
    }

    /** The list's rows, each made by its adapter as the ListView makes it. */
    static List<View> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.list);
        List<View> rows = new ArrayList<>();
        // A list that is not VISIBLE counts as having no rows, so the empty state after a range
        // search gives an empty result instead of stale adapter rows.
        ListAdapter adapter = list.getVisibility() == View.VISIBLE ? list.getAdapter() : null;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // With a null convertView the adapter inflates a fresh row for each index. These rows
            // are never attached to the ListView.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static View row(MainActivity main, LocalDate day) {
        for (View row : rows(main)) {
            // The list shows dates with slashes, so 2024-03-05 is matched as "2024/03/05". The
            // method returns null when no row matches.
            if (text(row, R.id.row_date).equals(("" + day).replace('-', '/'))) {
                return row;
            }
        }
        return null;
    }

    static void pick(View opener, int year, int month, int day) {
        opener.performClick();
        idle();
        // The opener's click is expected to leave a DatePickerDialog as the latest dialog. The
        // month passed to updateDate is zero-based, so (2024, 2, 5) means 5 March.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void monthListShowsEachDaysStepsKcalAndMemo() throws Exception {
        MainActivity main = openHistory();
        // The list can fill after the tab has opened, so the test waits for both rows before
        // reading them.
        waitFor(() -> rows(main).size() == 2);
        View a = row(main, dayA), b = row(main, dayB);
        assertEquals("5,000", text(a, R.id.row_steps));
        assertEquals("150", text(a, R.id.row_kcal)); // 5000 steps × 60 kg × 0.0005
        assertEquals("park", text(a, R.id.row_content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.memoLayout).getVisibility());
        assertEquals("8,000", text(b, R.id.row_steps));
        assertEquals("240", text(b, R.id.row_kcal));
        // The memo layout shows only on the row that has a memo; dayB was seeded with null.
        assertEquals(View.GONE, b.findViewById(R.id.memoLayout).getVisibility());
    }

    @Test
    public void rangeWithoutRowsShowsEmptyStateAndCollapsingReloadsTheMonth() throws Exception {
        MainActivity main = openHistory();
        waitFor(() -> rows(main).size() == 2);
        // Clicking imageArrow opens the search panel holding the from and to date fields.
        main.findViewById(R.id.imageArrow).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.detailLayout).getVisibility());
        // January 2020 holds none of the seeded rows, so the search is expected to find nothing.
        pick(main.findViewById(R.id.textDateFrom), 2020, 0, 1);
        pick(main.findViewById(R.id.textDateTo), 2020, 0, 31);
        main.findViewById(R.id.searchImgView).performClick();
        waitFor(() -> main.findViewById(R.id.nonContentLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.list).getVisibility());

        // Collapsing the panel is expected to hide it and the empty state, and to reload the
        // current month's two rows.
        main.findViewById(R.id.imageArrowUp).performClick();
        waitFor(() -> rows(main).size() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.detailLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nonContentLayout).getVisibility());
    }

    @Test
    public void editRefusesOutOfRangeStepsStores1234AndPicksADate() throws Exception {
        MainActivity main = openHistory();
        waitFor(() -> rows(main).size() == 2);
        row(main, dayA).findViewById(R.id.detailBtn).performClick();
        idle();
        Dialog detail = ShadowDialog.getLatestDialog();

        // DateLaout opens a date picker inside the detail dialog, and the chosen date appears in
        // textDate in slash form.
        pick(detail.findViewById(R.id.DateLaout), 2024, 2, 5);
        assertEquals("2024/03/05", text(detail.getWindow().getDecorView(), R.id.textDate));

        EditText steps = detail.findViewById(R.id.editStepTxt);
        // For each of these inputs the confirmation is accepted, yet the stored value stays at
        // 5000 and the detail dialog stays open.
        for (String refused : new String[]{"0", "1000001", "abc"}) {
            steps.setText(refused);
            click(detail, R.id.updateTxt);
            // Each click on updateTxt opens a confirmation dialog, which becomes the latest
            // dialog.
            click(ShadowDialog.getLatestDialog(), R.id.buttonConfirm);
            assertEquals(5000, stepsOn(dayA));
            assertTrue(detail.isShowing());
        }

        steps.setText("1234");
        ((EditText) detail.findViewById(R.id.editContent)).setText("evening");
        click(detail, R.id.updateTxt);
        click(ShadowDialog.getLatestDialog(), R.id.buttonConfirm);
        // A value that is accepted is written to dayA's row, and the detail dialog closes.
        assertEquals(1234, stepsOn(dayA));
        assertFalse(detail.isShowing());
        // The list reloads after the update, so the test waits until dayA's row is rebuilt.
        waitFor(() -> row(main, dayA) != null);
        assertEquals("1,234", text(row(main, dayA), R.id.row_steps));
        assertEquals("evening", text(row(main, dayA), R.id.row_content));
    }

    @Test
    public void deleteAsksAndRemovesTheRowOnlyOnConfirm() throws Exception {
        MainActivity main = openHistory();
        waitFor(() -> rows(main).size() == 2);
        row(main, dayB).findViewById(R.id.detailBtn).performClick();
        idle();
        Dialog detail = ShadowDialog.getLatestDialog();

        click(detail, R.id.deleteTxt);
        Dialog question = ShadowDialog.getLatestDialog();
        // Cancelling closes only the question dialog, and the row stays at 8000.
        click(question, R.id.buttonCancel);
        assertFalse(question.isShowing());
        assertEquals(8000, stepsOn(dayB));

        click(detail, R.id.deleteTxt);
        click(ShadowDialog.getLatestDialog(), R.id.buttonConfirm);
        // Confirming removes the row from the table at once, and the list drops to one row after
        // it reloads.
        assertEquals(-1, stepsOn(dayB));
        waitFor(() -> rows(main).size() == 1);
        assertNull(row(main, dayB));
    }

    static View cell(GridView grid, LocalDate day) {
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            // Each item in the adapter is a java.util.Date, which is converted to a LocalDate in
            // the system zone. The method returns null if none of the shown cells falls on day.
            if (((Date) cells.getItem(i)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) {
                return cells.getView(i, null, grid);
            }
        }
        return null;
    }

    @Test
    public void calendarCellShowsTheDaysStepsAndButtonsMoveTheMonth() throws Exception {
        MainActivity main = openHistory();
        main.findViewById(R.id.month_img_view).performClick();
        // Clicking month_img_view starts MonthActivity, and the intent it started is used to build
        // that activity.
        MonthActivity month = Robolectric.buildActivity(MonthActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        GridView grid = month.findViewById(R.id.calendar_grid);
        DateTimeFormatter header = DateTimeFormatter.ofPattern("yyyy.MM");
        // The grid always shows 42 cells, six weeks of seven days.
        assertEquals(42, grid.getAdapter().getCount());
        assertEquals(LocalDate.now().format(header), text(month, R.id.display_current_date));
        assertEquals("5000", text(cell(grid, dayA), R.id.cell_steps));
        assertEquals("8000", text(cell(grid, dayB), R.id.cell_steps));

        // One click on next and two on previous leave the calendar one month before the current
        // one.
        month.findViewById(R.id.next_month).performClick();
        assertEquals(LocalDate.now().plusMonths(1).format(header), text(month, R.id.display_current_date));
        month.findViewById(R.id.previous_month).performClick();
        month.findViewById(R.id.previous_month).performClick();
        LocalDate last = LocalDate.now().minusMonths(1);
        assertEquals(last.format(header), text(month, R.id.display_current_date));
        // no rows that month
        assertEquals("", text(cell(grid, last.withDayOfMonth(1)), R.id.cell_steps));
    }
}
