package calendarview;

import java.util.Date;

/** One day's step total for the month calendar. */
public final class DayRecord {
    public int steps;
    public Date date;
}
