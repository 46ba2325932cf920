// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): the
// fetch metadata kept in the app's own preferences.

package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class ConfigMetadataClient {
    public final SharedPreferences frcMetadata;

    public ConfigMetadataClient(SharedPreferences frcMetadata) {
        this.frcMetadata = frcMetadata;
    }
}
