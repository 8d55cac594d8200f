// Stand-in for Firebase Crashlytics, which needs Google Play services: c(String) logs the message
// to the device log instead of a crash report.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void c(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
