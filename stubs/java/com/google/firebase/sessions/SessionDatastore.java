// Stand-in for Firebase Sessions (com.google.firebase:firebase-sessions): the session data kept in one
// preferences DataStore of the app.

package com.google.firebase.sessions;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;

import java.io.File;

public final class SessionDatastore {
    private static DataStore<Preferences> dataStore;

    public final Context appContext;

    public SessionDatastore(Context appContext) {
        this.appContext = appContext;
    }

    /** DataStore allows one instance per file in a process, so the store is made once. */
    public static synchronized DataStore<Preferences> getDataStore(Context context) {
        if (dataStore == null) {
            Context appContext = context.getApplicationContext();
            dataStore = PreferenceDataStoreFactory.INSTANCE.create(
                    () -> new File(appContext.getFilesDir(), "datastore/firebase_session_data.preferences_pb"));
        }
        return dataStore;
    }
}
