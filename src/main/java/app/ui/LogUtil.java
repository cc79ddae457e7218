/*
 * Writes a LogEvent as a warning under the fixed log tag TAG, in the form "tag: message".
 */
package app.ui;

import android.util.Log;

import app.logging.LogEvent;

public final class LogUtil {
    public static void logWarning(LogEvent logEvent) {
        Log.w("TAG", logEvent.tag + ": " + logEvent.message);
    }
}
