/*
 * Base fragment that, on creation, loads the "STEP_P" preferences, builds year-month labels for
 * the current month and opens the step database, creating its tables. The labels follow the stored
 * date format. saveDailySteps writes today's step count from the preferences into the history
 * table. setLocale switches the app language and rebuilds the screen as a new SettingsFragment.
 * saveDailySteps reads the database and prefs fields, so onCreate must have run before it.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import prefs.StepPrefs;
import app.pedometer.DateLocaleUtil;
import app.pedometer.Logger;
import app.pedometer.StepDatabase;

import java.util.Calendar;
import java.util.Locale;

/**
 * Base fragment for step-tracking screens.
 * Holds shared prefs, database handle, period labels and common logic.
 */
public class StepFragment extends Fragment {

    // ---- Shared prefs --------------------------------------------
    public SharedPreferences prefs;

    // ---- Date / period --------------------------------------------
    public String periodLabel;
    /**
     * monthLabel is set in onCreate to year/two-digit month whatever the date format preference
     * is; startDateLabel and endDateLabel are not assigned in this class.
     */
    public String monthLabel, startDateLabel, endDateLabel;
    /**
     * Holds the same year/month text as monthLabel, built separately in onCreate.
     */
    public String dateKey;

    // ---- Database -------------------------------------------------
    public SQLiteDatabase database;
    /**
     * Holds StepDatabase.databasePath, the name passed to openOrCreateDatabase.
     */
    public String dbName;

    // ---- Calendar utilities --------------------------------------
    public Calendar calendar;


    /**
     * Each call builds a new SettingsFragment and commits a replace without adding it to the back
     * stack, so Back does not return to the screen it replaced.
     */
    public final void showSettingsFragment() {
        SettingsFragment settingsFragment = new SettingsFragment();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(settingsFragment);
        fragmentTransaction.disallowAddToBackStack();
        fragmentTransaction.commit();
    }

    /**
     * Any exception, including null fields before onCreate, skips the write without logging.
     */
    public final void saveDailySteps() {
        try {
            // Looks up today's history row id; a positive id means a row exists and is updated in
            // place with the current steps and record value.
            int pk = StepDatabase.getEventIdByDate(this.database, DateLocaleUtil.getToday());
            long prefsSteps = StepPrefs.getSteps(this.prefs);
            Logger.log("STEP", "" + StepFragment.class.getSimpleName() + " : ================ 오늘 STEPS DB처리 ==== " + "년/월/일: " + DateLocaleUtil.getToday() + "         STEPS: " + prefsSteps + " PK: " + pk);
            if (pk > 0) {
                StepDatabase.updateHistory(this.database, pk, prefsSteps, StepPrefs.getRecordValue(this.prefs));
            } else if (prefsSteps > 0) {
                StepDatabase.insertHistory(this.database, prefsSteps, StepPrefs.getRecordValue(this.prefs));
            }
        } catch (Exception e) {
        }
    }

    public final void setLocale(String lang) {
        try {
            // The language code is lowercased before the Locale is built, for example "EN" becomes
            // "en". A null lang throws inside the try and the error is only printed.
            Locale myLocale = new Locale(lang.toLowerCase());
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            DisplayMetrics dm = res.getDisplayMetrics();
            conf.setLocale(myLocale);
            // updateConfiguration changes the resources in place. showSettingsFragment then
            // rebuilds the screen so that the new strings appear.
            res.updateConfiguration(conf, dm);
            showSettingsFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getActivity().getSharedPreferences("STEP_P", Context.MODE_PRIVATE);
        calendar = Calendar.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append(calendar.get(Calendar.YEAR));
        sb.append("/");
        // Calendar.MONTH counts from 0, so one is added before formatting: index 2 (March) becomes
        // 3.
        sb.append(DateLocaleUtil.toTwoDigitString(calendar.get(Calendar.MONTH) + 1));
        monthLabel = sb.toString();
        SharedPreferences sharedPreferences = prefs;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(calendar.get(Calendar.YEAR));
        sb2.append("/");
        sb2.append(DateLocaleUtil.toTwoDigitString(calendar.get(Calendar.MONTH) + 1));
        String month = sb2.toString();
        // The stored date format decides how the period label is written
        int periodMode = StepPrefs.getDateFormat(sharedPreferences);
        // Format 0 and any value outside 1 to 5 both give year/month. Formats 1 and 2 give
        // month-year with a dash, 3 and 4 give month/year, and 5 gives year.month.
        if (periodMode != 0) {
            if (periodMode == 1) {
                month = DateLocaleUtil.toTwoDigitString(calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
            } else if (periodMode == 2) {
                month = DateLocaleUtil.toTwoDigitString(calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
            } else if (periodMode == 3) {
                month = DateLocaleUtil.toTwoDigitString(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
            } else if (periodMode == 4) {
                month = DateLocaleUtil.toTwoDigitString(calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
            } else if (periodMode == 5) {
                month = calendar.get(Calendar.YEAR) + "." + DateLocaleUtil.toTwoDigitString(calendar.get(Calendar.MONTH) + 1);
            }
        } else {
            month = calendar.get(Calendar.YEAR) + "/" + DateLocaleUtil.toTwoDigitString(calendar.get(Calendar.MONTH) + 1);
        }
        periodLabel = month;

        StringBuilder sb3 = new StringBuilder();
        sb3.append(calendar.get(Calendar.YEAR));
        sb3.append("/");
        sb3.append(DateLocaleUtil.toTwoDigitString(calendar.get(Calendar.MONTH) + 1));
        dateKey = sb3.toString();
        dbName = StepDatabase.databasePath;
        // Opens the database privately, creating it if it is absent. The history and log tables are
        // created on every fragment creation.
        database = getActivity().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        StepDatabase.createHistoryTable(database);
        StepDatabase.createLogTable(database);
    }
}
