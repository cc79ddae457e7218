/*
 * Turns a date picked in a date dialog into a year/month/day string, stores it as the chart's
 * start or end date depending on isStart, and then asks the chart to redraw.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.pedometer.DateLocaleUtil;
import galtetia.smartstepcounter.ChartActivity;

/**
 * Stores the picked date as the start or end date of the chart.
 */
public final class ChartDateListener implements DatePickerDialog.OnDateSetListener {

    public final ChartActivity chart;
    public final boolean isStart;

    public ChartDateListener(ChartActivity chart, boolean isStart) {

        this.chart = chart;
        this.isStart = isStart;
    }

    @Override public final void onDateSet(DatePicker view, int year, int month, int day) {

        // DatePicker months are zero-based, so a March pick arrives as 2 and is stored as month 3.
        String monthString = DateLocaleUtil.toTwoDigitString(month + 1);
        String dayString = DateLocaleUtil.padTwoDigits(day);
        String yearString = String.valueOf(year);

        String dateString = yearString + "/" + monthString + "/" + dayString;
        if (isStart) {

            chart.startDate = dateString;
        } else {

            chart.endDate = dateString;
        }

        chart.refreshChart();
    }
}
