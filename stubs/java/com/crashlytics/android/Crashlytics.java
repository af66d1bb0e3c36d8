package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash-report service: what would be reported is written to the log.
 */
public class Crashlytics {
    public static void log(String message) {
        Log.i("Crashlytics", String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }
}
