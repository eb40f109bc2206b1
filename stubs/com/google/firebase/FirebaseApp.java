package com.google.firebase;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics service's start-up (nothing is sent): it logs that it started. */
public class FirebaseApp {
    public static void initializeApp(Context context) {
        Log.d("Analytics", "started for " + context.getPackageName() + " (stand-in, nothing is sent)");
    }
}
