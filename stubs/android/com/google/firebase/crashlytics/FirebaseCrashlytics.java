// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): the hosted service
// can't be had, so breadcrumbs, the user id and recorded exceptions go to the device log (tag
// "FirebaseCrashlytics").
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Logs crash reports to Logcat.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void setUserId(String identifier) {
        Log.i(TAG, "user id: " + identifier);
    }

    /**
     * Logs the exception with its stack trace as a non-fatal report.
     */
    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal exception", throwable);
    }
}
