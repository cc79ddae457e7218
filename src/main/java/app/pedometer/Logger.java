/*
 * Gates android.util.Log behind the static enabled flag, which is false until other code sets it.
 * log and debug go to d, info goes to i, and a null message is written as "null".
 */
package app.pedometer;

import android.util.Log;

/** The app's log; it writes only while enabled (debuggable builds). */
public class Logger {
    public static boolean enabled;

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
