// Stand-in for Firebase Sessions (com.google.firebase:firebase-sessions): the session settings kept in
// a preferences DataStore; the last preferences read from it are the current settings.

package com.google.firebase.sessions.settings;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

public final class SettingsCache {
    public final DataStore<Preferences> dataStore;
    public Preferences sessionConfigs;

    public SettingsCache(DataStore<Preferences> dataStore) {
        this.dataStore = dataStore;
    }

    public static void updateSessionConfigs(SettingsCache cache, Preferences preferences) {
        cache.sessionConfigs = preferences;
    }
}
