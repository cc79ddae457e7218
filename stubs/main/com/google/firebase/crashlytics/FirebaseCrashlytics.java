/** Stand-in for Firebase Crashlytics: one instance per process; nothing is reported here. */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Crash reporting has nothing to start here. */
    public void a() {
    }
}
