package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the realtime database service's app setup: the in-memory store needs no setup.
 */
public class FirebaseApp {
    public static void initializeApp(Context context) {
    }
}
