// Stand-in for Firebase (com.google.firebase:firebase-common): the hosted service needs the app's
// registration with a Google project, which can't be had. It only keeps the application context
// for the other Firebase stand-ins.
package com.google.firebase;

import android.content.Context;

/**
 * The process's Firebase app: the application context it was initialised with.
 */
public class FirebaseApp {

    private static FirebaseApp sInstance;

    private final Context mApplicationContext;

    private FirebaseApp(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /**
     * Initialises the default app once; later calls return the same app.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseApp(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The default app.
     *
     * @throws IllegalStateException when initializeApp was never called in this process
     */
    public static synchronized FirebaseApp getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process: call FirebaseApp.initializeApp(Context) first.");
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
