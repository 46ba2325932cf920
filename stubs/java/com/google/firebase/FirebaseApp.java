// Stand-in for Firebase core (com.google.firebase:firebase-common): holds the application context
// for the other Firebase stand-ins. FirebaseInitProvider initialises it when the app starts, as the
// real library's provider does; there is no Firebase project or server behind it.

package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            Context application = context.getApplicationContext();
            instance = new FirebaseApp(application != null ? application : context);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
