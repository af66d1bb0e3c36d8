package com.inmobi.media;

import android.util.Log;

/**
 * Stand-in for the ad service's log: a(level, tag, message).
 */
public class gh {
    public static void a(int level, String tag, String message) {
        Log.println(level >= 2 ? Log.ERROR : Log.INFO, tag, message);
    }
}
