package galtetia.smartstepcounter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import app.pedometer.StepDatabase;
import app.ui.ChartClickListener;
import app.ui.ChartDateListener;
import app.ui.IntValueFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Line chart of the daily steps between startDate and endDate ("yyyy/MM/dd", first given by the
 * history list's "startDate"/"endDate" extras). The range can be set to 7 or 30 days ending at
 * endDate, moved by its own length, or picked date by date.
 */
public class ChartActivity extends Activity {
    public static int initMarker;

    public String startDate;
    public String endDate;
    private int periodDays;
    private LineChart lineChart;
    private TextView startDateText;
    private TextView endDateText;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");

        lineChart = findViewById(R.id.chart_line);
        startDateText = findViewById(R.id.chart_start_date);
        endDateText = findViewById(R.id.chart_end_date);

        findViewById(R.id.chart_close).setOnClickListener(new ChartClickListener(this, 0));
        findViewById(R.id.chart_week).setOnClickListener(new ChartClickListener(this, 1));
        findViewById(R.id.chart_month).setOnClickListener(new ChartClickListener(this, 2));
        findViewById(R.id.chart_next).setOnClickListener(new ChartClickListener(this, 3));
        findViewById(R.id.chart_later).setOnClickListener(new ChartClickListener(this, 4));
        findViewById(R.id.chart_previous).setOnClickListener(new ChartClickListener(this, 5));
        findViewById(R.id.chart_earlier).setOnClickListener(new ChartClickListener(this, 6));
        findViewById(R.id.chart_refresh).setOnClickListener(new ChartClickListener(this, 7));
        startDateText.setOnClickListener(v -> pickDate(true));
        endDateText.setOnClickListener(v -> pickDate(false));

        refreshChart();
    }

    public final void setPeriodDays(int days) {
        periodDays = days;
    }

    /** The range becomes periodDays days ending at endDate. */
    public final void updateRange() {
        Calendar day = toCalendar(endDate);
        day.add(Calendar.DATE, 1 - periodDays);
        startDate = dateFormat.format(day.getTime());
    }

    /** Moves both ends by the range's length, later when forward is true, then redraws. */
    public final void movePeriod(boolean forward) {
        int shift = forward ? periodDays : -periodDays;
        Calendar start = toCalendar(startDate);
        Calendar end = toCalendar(endDate);
        start.add(Calendar.DATE, shift);
        end.add(Calendar.DATE, shift);
        startDate = dateFormat.format(start.getTime());
        endDate = dateFormat.format(end.getTime());
        drawChart();
    }

    /** After a picked date: the period becomes the picked range's length, then redraws. */
    public final void refreshChart() {
        long millis = toCalendar(endDate).getTimeInMillis() - toCalendar(startDate).getTimeInMillis();
        periodDays = (int) Math.round(millis / (double) TimeUnit.DAYS.toMillis(1)) + 1;
        drawChart();
    }

    /** One point per day of the range: x is the day's index, y its steps (0 for a day with no row). */
    public final void drawChart() {
        startDateText.setText(startDate);
        endDateText.setText(endDate);

        HashMap<String, Integer> stepsByDay = new HashMap<>();
        SQLiteDatabase db = null;
        try {
            db = openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
            StepDatabase.createHistoryTable(db);
            try (Cursor c = StepDatabase.queryDateRange(db, startDate.replace('/', '-'), endDate.replace('/', '-'))) {
                while (c.moveToNext()) {
                    // As in the month calendar, the first row of a day is its total.
                    stepsByDay.putIfAbsent(c.getString(0), c.getInt(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        ArrayList<Entry> entries = new ArrayList<>();
        Calendar day = toCalendar(startDate);
        for (int index = 0; index < periodDays; index++) {
            Integer steps = stepsByDay.get(keyFormat.format(day.getTime()));
            entries.add(new Entry(index, steps == null ? 0 : steps));
            day.add(Calendar.DATE, 1);
        }
        lineChart.setValueFormatter(new IntValueFormatter());
        lineChart.setData(entries);
    }

    private void pickDate(boolean isStart) {
        Calendar day = toCalendar(isStart ? startDate : endDate);
        new DatePickerDialog(this, new ChartDateListener(this, isStart), day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    private Calendar toCalendar(String date) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }
}
