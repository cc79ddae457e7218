package calendarview;

import android.view.View;

import galtetia.smartstepcounter.calendar.CalendarCustomView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Month buttons of the calendar: 0 goes to the previous month, 1 to the next. */
public final class MonthNavListener implements View.OnClickListener {
    public final CalendarCustomView view;
    public final int direction;

    public MonthNavListener(CalendarCustomView view, int direction) {
        this.view = view;
        this.direction = direction;
    }

    @Override
    public final void onClick(View v) {
        view.calendar.add(Calendar.MONTH, direction == 0 ? -1 : 1);
        // The shown month's first and last day, since null bounds would mean the current month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = (Calendar) view.calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        String start = format.format(day.getTime());
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        view.loadMonth(start, format.format(day.getTime()));
    }
}
