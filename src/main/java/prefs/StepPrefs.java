package prefs;

import android.content.SharedPreferences;

/** Static accessors over the "STEP_P" preferences. */
public class StepPrefs {

    public static int getDateFormatStyle(SharedPreferences sp) {
        return sp.getInt("df", 0);
    }
}
