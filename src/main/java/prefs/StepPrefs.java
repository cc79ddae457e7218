package prefs;

import android.content.SharedPreferences;

/**
 * Static accessors over the "STEP_P" preferences. Several names read one key: "ts" today's steps,
 * "tat" today's active time in seconds, "dsg" the goal, "u" the distance unit, "df" the date
 * format, "h"/"w" height (cm) and weight (kg), "noti" the goal-notice state, "sd" the date the
 * counters belong to, "uid" this install's id and "eh" the EverHealth address.
 */
public class StepPrefs {

    // ---- "ts": today's steps ---------------------------------------
    public static long getSteps(SharedPreferences sp) {
        return sp.getLong("ts", 0L);
    }

    public static long getStepCount(SharedPreferences sp) {
        return getSteps(sp);
    }

    public static long getDbSteps(SharedPreferences sp) {
        return getSteps(sp);
    }

    public static void setStepCount(SharedPreferences sp, long steps) {
        sp.edit().putLong("ts", steps).apply();
    }

    public static void setDbSteps(SharedPreferences sp, int steps) {
        setStepCount(sp, steps);
    }

    /** The numerical-correction dialog replaces today's count. */
    public static void putInputValue(SharedPreferences sp, int steps) {
        setStepCount(sp, steps);
    }

    /** Writes pending changes synchronously. */
    public static void commit(SharedPreferences sp) {
        sp.edit().commit();
    }

    // ---- "tat": today's active time in seconds ----------------------
    public static int getActiveTime(SharedPreferences sp) {
        return sp.getInt("tat", 0);
    }

    public static int getSavedActiveTime(SharedPreferences sp) {
        return getActiveTime(sp);
    }

    public static int getTotalActiveTime(SharedPreferences sp) {
        return getActiveTime(sp);
    }

    public static int getRecordValue(SharedPreferences sp) {
        return getActiveTime(sp);
    }

    public static void resetSessionData(SharedPreferences sp) {
        sp.edit().putInt("tat", 0).apply();
    }

    // ---- "dsg": daily goal -----------------------------------------
    public static int getGoal(SharedPreferences sp) {
        return sp.getInt("dsg", 10000);
    }

    public static int getGoalSteps(SharedPreferences sp) {
        return getGoal(sp);
    }

    // ---- "noti": goal notice shown today (1) or not (0) -------------
    public static void setNotified(SharedPreferences sp, int state) {
        sp.edit().putInt("noti", state).apply();
    }

    public static void putCounterState(SharedPreferences sp, int state) {
        setNotified(sp, state);
    }

    // ---- "h" height in cm, "w" weight in kg ---------------------------
    public static int getHeight(SharedPreferences sp) {
        return sp.getInt("h", 0);
    }

    public static int getStride(SharedPreferences sp) {
        return getHeight(sp);
    }

    public static int getStepLength(SharedPreferences sp) {
        return getHeight(sp);
    }

    public static int getProfileValue(SharedPreferences sp) {
        return getHeight(sp);
    }

    public static int getWeight(SharedPreferences sp) {
        return sp.getInt("w", 0);
    }

    public static int getSetupValue(SharedPreferences sp) {
        return getWeight(sp);
    }

    // ---- "u": distance unit (0 km, else miles) ----------------------
    public static int getUnit(SharedPreferences sp) {
        return sp.getInt("u", 0);
    }

    public static int getUnitMode(SharedPreferences sp) {
        return getUnit(sp);
    }

    public static int getUnitType(SharedPreferences sp) {
        return getUnit(sp);
    }

    public static int getDistanceUnit(SharedPreferences sp) {
        return getUnit(sp);
    }

    // ---- "df": date format 0..5 ----------------------------------------
    public static int getDateFormat(SharedPreferences sp) {
        return sp.getInt("df", 0);
    }

    public static int getDateFormatMode(SharedPreferences sp) {
        return getDateFormat(sp);
    }

    public static int getDateFormatStyle(SharedPreferences sp) {
        return getDateFormat(sp);
    }

    // ---- "sd": the day the stored counters belong to ("yyyy-MM-dd") ----
    public static String getSavedDate(SharedPreferences sp) {
        return sp.getString("sd", "");
    }

    public static void setSavedDate(SharedPreferences sp, String date) {
        sp.edit().putString("sd", date).apply();
    }

    // ---- "uid": this install's id, sent as docId and matched as deviceId ----
    public static String getUid(SharedPreferences sp) {
        return sp.getString("uid", "");
    }

    public static String getDocId(SharedPreferences sp) {
        return getUid(sp);
    }

    public static String getDeviceId(SharedPreferences sp) {
        return getUid(sp);
    }

    public static String getUploadKey(SharedPreferences sp) {
        return getUid(sp);
    }

    // ---- "eh": EverHealth address ------------------------------------
    public static void saveEmail(SharedPreferences sp, String email) {
        sp.edit().putString("eh", email).apply();
    }
}
