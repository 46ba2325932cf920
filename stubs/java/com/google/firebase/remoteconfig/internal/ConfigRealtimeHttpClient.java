// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): no server
// is reached and no rollout is ever assigned.
// The real-time update connection's client: the URL and the request headers of the stream.
// The server is a setting (system property "remoteconfig.realtime.url") pointing at this machine.

package com.google.firebase.remoteconfig.internal;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;

import java.net.HttpURLConnection;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public class ConfigRealtimeHttpClient {
    public final String endpoint;
    public FirebaseApp firebaseApp;
    public FirebaseInstallationsApi firebaseInstallations;
    public ConfigFetchHandler configFetchHandler;
    public ConfigCacheClient activatedCache;
    public Context context;
    /** The listener set the caller keeps: listeners it adds later are seen here too. */
    public Set<Object> listeners;
    public ConfigMetadataClient metadataClient;
    public ScheduledExecutorService scheduledExecutorService;

    public ConfigRealtimeHttpClient(String endpoint) {
        this.endpoint = endpoint;
    }

    public ConfigRealtimeHttpClient(FirebaseApp firebaseApp, FirebaseInstallationsApi firebaseInstallations,
            ConfigFetchHandler configFetchHandler, ConfigCacheClient activatedCache, Context context,
            Set<Object> listeners, ConfigMetadataClient metadataClient,
            ScheduledExecutorService scheduledExecutorService) {
        this("namespaces/firebase:streamFetchInvalidations");
        this.firebaseApp = firebaseApp;
        this.firebaseInstallations = firebaseInstallations;
        this.configFetchHandler = configFetchHandler;
        this.activatedCache = activatedCache;
        this.context = context;
        this.listeners = listeners;
        this.metadataClient = metadataClient;
        this.scheduledExecutorService = scheduledExecutorService;
    }

    public String buildUrl(String endpoint) {
        String base = System.getProperty("remoteconfig.realtime.url", "http://localhost:8080/");
        return base.endsWith("/") ? base + endpoint : base + "/" + endpoint;
    }

    public void setRequestParams(HttpURLConnection connection, String installationId, String token)
            throws java.net.ProtocolException {
        connection.setRequestMethod("POST");
        connection.setRequestProperty("X-Goog-Firebase-Installations-Auth", token);
        connection.setRequestProperty("X-Goog-Installation-Id", installationId);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
    }
}
