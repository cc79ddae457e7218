/*
 * Shows a month grid of days with stored step counts. The constructor inflates the layout into
 * this view, wires the previous and next buttons to MonthNavListener instances and loads the
 * current month. loadMonth reads history rows for a date range into DayRecord objects, builds 42
 * day cells starting on the Sunday on or before the first of the month held in calendar, sets the
 * title and hands cells, calendar and records to a new CalendarAdapter on the grid. The database
 * handle is opened and closed inside each loadMonth call.
 */
package galtetia.smartstepcounter.calendar;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galtetia.smartstepcounter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import calendarview.CalendarAdapter;
import calendarview.DayRecord;
import calendarview.MonthNavListener;

import app.pedometer.DateLocaleUtil;
import app.pedometer.Logger;
import app.pedometer.StepDatabase;

public class CalendarCustomView extends LinearLayout {
    public final Calendar calendar;
    public final Context context;
    /**
     * Renders the header as four-digit year, a dot, then two-digit month.
     */
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy.MM", Locale.KOREA);
    public final TextView currentDateText;
    public final ImageView nextMonthButton;
    public final ImageView previousMonthButton;
    public final GridView calendarGrid;
    /**
     * Reassigned on every loadMonth call and closed before that call returns.
     */
    public SQLiteDatabase database;

    public CalendarCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.calendar = Calendar.getInstance();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.calendar_layout, this);  //화면 붙이기.

        previousMonthButton = view.findViewById(R.id.previous_month);
        nextMonthButton = view.findViewById(R.id.next_month);
        currentDateText = view.findViewById(R.id.display_current_date);
        calendarGrid = view.findViewById(R.id.calendar_grid);

        // Both arguments null select the whole current month as the query range.
        loadMonth(null, null); //날자 구해서 이벤트 업데이트
        // The previous-month button gets 0 and the next-month button gets 1.
        previousMonthButton.setOnClickListener(new MonthNavListener(this, 0));
        nextMonthButton.setOnClickListener(new MonthNavListener(this, 1));
        Log.d("CalendarCustomView", "I need to call this method");
    }

    /**
     * start and end are yyyy-MM-dd strings passed to queryDateRange; the defaults apply only when
     * both are null, so a single null argument is passed through as it is.
     */
    public final void loadMonth(String start, String end) {
        ArrayList<Date> cells = new ArrayList<>();
        // Stays null when the query yields no rows or throws, so the adapter then receives null
        // rather than an empty list.
        ArrayList<DayRecord> historyList = null;

        if ((start == null) && (end == null)) {
            Calendar cl = Calendar.getInstance();
            cl.set(Calendar.DAY_OF_MONTH, 1);
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
            start = sdf0.format(cl.getTime()); //empty일때 특정 입력.

            // getActualMaximum gives 28 to 31 depending on the month and leap year, so the end of
            // the range is the real last day.
            cl.set(Calendar.DAY_OF_MONTH, cl.getActualMaximum(Calendar.DAY_OF_MONTH));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Logger.info("STEP", DateLocaleUtil.class.getSimpleName() + " : ... sdf.format(cal.getTime()) : " + sdf.format(cl.getTime()));
            end = sdf.format(cl.getTime());
        }

        try {
            // DB 오픈
            ArrayList<DayRecord> records = new ArrayList<>();
            database = context.openOrCreateDatabase(StepDatabase.databasePath, Context.MODE_PRIVATE, null);
            StepDatabase.createHistoryTable(database);
            Cursor cursor = StepDatabase.queryDateRange(database, start, end);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String createdate = cursor.getString(cursor.getColumnIndexOrThrow("날짜"));
                    int stepCount = cursor.getInt(cursor.getColumnIndexOrThrow("걸음"));
                    int timeCount = cursor.getInt(cursor.getColumnIndexOrThrow("활동"));

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date parsedDate = null;
                    try {
                        // A date that fails to parse is printed and left null in its DayRecord;
                        // the row is still added.
                        parsedDate = sdf.parse(createdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    DayRecord dayRecord = new DayRecord();
                    dayRecord.steps = stepCount;
                    dayRecord.date = parsedDate;

                    records.add(dayRecord);
                }
                historyList = records;
            }
            if (cursor != null) cursor.close();
            database.close();
        } catch (SQLException e) {
            Log.e(CalendarCustomView.class.getSimpleName(), e.getMessage(), e);
        } catch (Exception e) {
            Log.e(CalendarCustomView.class.getSimpleName(), e.getMessage(), e);
        }


        // 해당 월을 날짜 순서대로 42개 생성
        Calendar monthCalendar = (Calendar) calendar.clone();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so stepping back DAY_OF_WEEK - 1
        // days lands on the Sunday that opens the first row; a month starting on a Wednesday (4)
        // steps back 3 days.
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // 해당월의 1일을 맨 앞으로 (42개에 넣기 위해서 앞에부터 빼준다.)
        monthCalendar.add(Calendar.DAY_OF_MONTH, -(monthCalendar.get(Calendar.DAY_OF_WEEK) - 1));
        // 42 cells are six full weeks, enough for any month: a 31-day month starting on Saturday
        // needs 6 + 31 = 37 cells.
        while (cells.size() < 42) {
            cells.add(monthCalendar.getTime());
            monthCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // update title
        String header = monthFormat.format(calendar.getTime());
        // The title follows the calendar field, not the start and end range used for the query.
        currentDateText.setText(header);

        // update grid
        CalendarAdapter dateCalendarAdapter = new CalendarAdapter(context, R.layout.single_cell_layout);
        // The adapter is filled through its fields after construction; records may be null as
        // noted above.
        dateCalendarAdapter.days = cells;
        dateCalendarAdapter.calendar = calendar;
        dateCalendarAdapter.records = historyList;
        dateCalendarAdapter.context = context;
        dateCalendarAdapter.inflater = LayoutInflater.from(context);
        calendarGrid.setAdapter(dateCalendarAdapter);
    }

}
