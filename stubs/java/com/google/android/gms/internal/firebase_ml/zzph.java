package com.google.android.gms.internal.firebase_ml;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/** Stand-in for the ML Kit internal helper that the app calls: the context of a Firebase app. */
public final class zzph {
    private zzph() {
    }

    public static Context zzc(FirebaseApp app) {
        return app.getApplicationContext();
    }
}
