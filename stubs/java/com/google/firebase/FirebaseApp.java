package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the realtime database service's app setup: it keeps the application whose
 * in-memory database FirebaseDatabase.getInstance() hands out.
 */
public class FirebaseApp {
    private static Context application;

    public static synchronized void initializeApp(Context context) {
        application = context.getApplicationContext();
    }

    public static synchronized Context getApplication() {
        return application;
    }
}
