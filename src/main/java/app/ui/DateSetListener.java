/*
 * Receives the date chosen in a DatePickerDialog and routes it by the code fixed at construction.
 * Codes 0 and 1 fill the start or end of the fragment's search range. Code 2 switches the month
 * shown in the list and reloads it. Any other code writes a slash date into the TextView held in a
 * ClickHandler's extra field. The fragment branches write both a display text, formatted from the
 * fragment's prefs, and a slash-separated label that later queries use.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import app.pedometer.DateLocaleUtil;
import app.pedometer.Logger;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * The type of target depends on this code: a StepListFragment for codes 0 to 2, and a
     * ClickHandler whose extra is a TextView for any other code.
     */
    public final int code;
    public final Object target;

    public DateSetListener(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (this.code) {
            case 0:
                StepListFragment stepListFragment = (StepListFragment) this.target;
                try {
                    stepListFragment.startDateText.setText(DateLocaleUtil.formatDateWithPattern(stepListFragment.prefs, year, month, day));
                    // DatePicker months are zero-based, so January arrives as 0 and is stored as
                    // month + 1 = 1, joined with slashes as year/month/day.
                    stepListFragment.startDateLabel = year + "/" + DateLocaleUtil.toTwoDigitString(month + 1) + "/" + DateLocaleUtil.padTwoDigits(day);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                StepListFragment stepListFragment2 = (StepListFragment) this.target;
                try {
                    stepListFragment2.endDateText.setText(DateLocaleUtil.formatDateWithPattern(stepListFragment2.prefs, year, month, day));
                    stepListFragment2.endDateLabel = year + "/" + DateLocaleUtil.toTwoDigitString(month + 1) + "/" + DateLocaleUtil.padTwoDigits(day);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 2:
                StepListFragment stepListFragment3 = (StepListFragment) this.target;
                try {
                    // Month mode keeps only year/month, and this one string becomes both the
                    // fragment's dateKey and the argument to loadRecords, so the whole chosen
                    // month is reloaded.
                    String str = "" + year + "/" + DateLocaleUtil.toTwoDigitString(month + 1);
                    Logger.log("STEP", StepListFragment.class.getSimpleName() + "##### currentDate : " + str);
                    stepListFragment3.dateText.setText(DateLocaleUtil.formatYearMonth(stepListFragment3.prefs, year, month));
                    // dateKey is stored before loading so that later reloads, such as collapsing
                    // the detail panel, reuse the same month.
                    stepListFragment3.dateKey = str;
                    stepListFragment3.loadRecords(str);
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            default:
                try {
                    // This branch writes the raw slash date, without the locale formatting that
                    // the fragment branches apply.
                    String str2 = "" + year + "/" + DateLocaleUtil.toTwoDigitString(month + 1) + "/" + DateLocaleUtil.padTwoDigits(day);
                    ((TextView) ((ClickHandler) this.target).extra).setText(str2);
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
        }
    }
}
