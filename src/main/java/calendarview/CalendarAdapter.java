/*
 * Fills a month grid: days holds the cell dates, calendar the month shown and records the step
 * rows. getView inflates a fresh cell on every call, ignoring convertView, then sets the day
 * number and looks in records for the first row dated that day to show its steps. Cells from
 * another month or year than calendar are faded. inflater, days and calendar must be set before
 * the grid draws, because the constructor leaves them null.
 */
package calendarview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galtetia.smartstepcounter.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Grid cells of the month calendar: each shows its day number and that day's steps from
 * records. Days outside calendar's month are dimmed. The caller sets the public fields.
 */
public final class CalendarAdapter extends BaseAdapter {
    public final int layoutRes;
    public ArrayList<Date> days;
    public Calendar calendar;
    public ArrayList<DayRecord> records;
    public Context context;
    public LayoutInflater inflater;

    public CalendarAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    public final int getCount() {
        return days.size();
    }

    @Override
    public final Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View cell = inflater.inflate(layoutRes, parent, false);
        Date date = days.get(position);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        ((TextView) cell.findViewById(R.id.cell_day)).setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));

        // records is null when the month has no rows.
        if (records != null) {
            // Dates are compared as yyyy-MM-dd text, so the time of day does not matter; for
            // example, 09:00 and 23:00 on one day give the same key.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String key = format.format(date);
            for (DayRecord record : records) {
                if (record.date != null && key.equals(format.format(record.date))) {
                    ((TextView) cell.findViewById(R.id.cell_steps)).setText(String.valueOf(record.steps));
                    break;
                }
            }
        }

        // Checking the month alone would miss the same month in another year, which would then
        // show at full strength.
        if (day.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)
                || day.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
            cell.setAlpha(0.3f);
        }
        return cell;
    }
}
