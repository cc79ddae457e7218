/*
 * Checks ChartActivity's date range and plotted values, using clear, insert, text, pick, rows,
 * waitFor and openHistory from HistoryTabTest. Setup stores five days with gaps, so the missing
 * days show up as zero values. chart() opens the activity with start and end date extras in the
 * yyyy/MM/dd form that its labels show. values() reads one y value per day of the range, so the
 * length of the list is the day count.
 */
package galtetia.smartstepcounter;

import static galtetia.smartstepcounter.HistoryTabTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.github.mikephil.charting.charts.LineChart;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chart screen over a range of the step history. */
@RunWith(RobolectricTestRunner.class)
public class ChartScreenTest {

    /**
     * One stored day lies before the three-day range used below and one lies after it. The days in
     * between are left empty so that zero entries can be checked.
     */
    @Before
    public void threeDaysOfHistory() {
        clear();
        insert(LocalDate.of(2024, 2, 29), 2900, null);
        insert(LocalDate.of(2024, 3, 3), 3000, null);
        insert(LocalDate.of(2024, 3, 4), 4000, null);
        insert(LocalDate.of(2024, 3, 5), 5000, null);
        insert(LocalDate.of(2024, 3, 7), 7000, null);
    }

    static List<Integer> values(Activity chart) {
        // Streams every entry of every data set and truncates each y value to int.
        return ((LineChart) chart.findViewById(R.id.chart_line)).getData().stream().map(e -> (int) e.getY()).collect(Collectors.toList());
    }

    static String range(Activity chart) {
        // Joins the start and end label texts with a dash, which is the form the expected strings
        // take.
        return text(chart, R.id.chart_start_date) + "-" + text(chart, R.id.chart_end_date);
    }

    static ChartActivity chart(String start, String end) {
        // An Intent without a component is enough, because buildActivity sets the activity class
        // on it.
        Intent intent = new Intent().putExtra("startDate", start).putExtra("endDate", end);
        return Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
    }

    @Test
    public void chartButtonOpensTheSearchedRangeWithItsStepValues() throws Exception {
        MainActivity main = openHistory();
        main.findViewById(R.id.imageArrow).performClick();
        // The month argument is zero-based: 2 shows up as 03 in the label asserted below.
        pick(main.findViewById(R.id.textDateFrom), 2024, 2, 3);
        pick(main.findViewById(R.id.textDateTo), 2024, 2, 5);
        main.findViewById(R.id.searchImgView).performClick();
        // Three stored days fall inside the search, so the wait is for exactly three rows.
        waitFor(() -> rows(main).size() == 3);
        main.findViewById(R.id.chart_btn_view).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), opened.getComponent().getClassName());
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, opened).setup().get();
        assertEquals("2024/03/03-2024/03/05", range(chart));
        // The chart keeps the searched range, so its values are those of the three searched days.
        assertEquals(List.of(3000, 4000, 5000), values(chart));
    }

    @Test
    public void periodControlsMakeRangesEndingOnTheEndDate() {
        ChartActivity chart = chart("2024/03/03", "2024/03/05");
        // Week keeps the end date and starts six days earlier, giving seven values. The earliest
        // stored day comes second, followed by zeros for the two empty days.
        chart.findViewById(R.id.chart_week).performClick();
        assertEquals("2024/02/28-2024/03/05", range(chart));
        assertEquals(List.of(0, 2900, 0, 0, 3000, 4000, 5000), values(chart));

        chart.findViewById(R.id.chart_month).performClick();
        // Month also ends on the end date and covers 30 days, so its start is 29 days back.
        assertEquals("2024/02/05-2024/03/05", range(chart));
        assertEquals(30, values(chart).size());

        chart.findViewById(R.id.chart_close).performClick();
        // The close control finishes the activity.
        assertTrue(chart.isFinishing());
    }

    @Test
    public void movingThePeriodShiftsBothEndsByItsLength() {
        ChartActivity chart = chart("2024/03/03", "2024/03/05");
        // Previous moves both ends back by the three-day length, so the new end is the day before
        // the old start; only the earliest stored day falls inside.
        chart.findViewById(R.id.chart_previous).performClick();
        assertEquals("2024/02/29-2024/03/02", range(chart));
        assertEquals(List.of(2900, 0, 0), values(chart));

        chart.findViewById(R.id.chart_next).performClick();
        // Next returns to the first range and later moves three days past it, so only the
        // 7000-step day is inside.
        chart.findViewById(R.id.chart_later).performClick();
        assertEquals("2024/03/06-2024/03/08", range(chart));
        assertEquals(List.of(0, 7000, 0), values(chart));
    }

    @Test
    public void pickedDatesRedrawTheRange() {
        ChartActivity chart = chart("2024/03/03", "2024/03/05");
        // Picking a start date redraws at once, here over two days.
        pick(chart.findViewById(R.id.chart_start_date), 2024, 2, 4);
        assertEquals("2024/03/04-2024/03/05", range(chart));
        assertEquals(List.of(4000, 5000), values(chart));

        pick(chart.findViewById(R.id.chart_end_date), 2024, 2, 7);
        // Moving the end out to four days adds a zero for the empty day in between.
        assertEquals(List.of(4000, 5000, 0, 7000), values(chart));
        // The period now has the picked length: one move goes four days on.
        chart.findViewById(R.id.chart_next).performClick();
        assertEquals("2024/03/08-2024/03/11", range(chart));
    }
}
