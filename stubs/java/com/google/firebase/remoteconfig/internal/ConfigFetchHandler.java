// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config). There is no config
// server: a fetch answers that the backend has no updates, and nothing new is activated.

package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ConfigFetchHandler {
    public final ConfigCacheClient client;
    public final Executor executor;

    public ConfigFetchHandler() {
        this(new ConfigCacheClient(), Executors.newSingleThreadExecutor());
    }

    public ConfigFetchHandler(ConfigCacheClient client, Executor executor) {
        this.client = client;
        this.executor = executor;
    }

    public ConfigCacheClient getClient() {
        return client;
    }

    public Executor getExecutor() {
        return executor;
    }

    /** A fetch needs an installation id and token; with them it reports no updates. */
    public FetchResponse fetch(String installationId, String installationToken, Date fetchTime,
            Map<String, String> customSignals) throws FirebaseRemoteConfigException {
        if (installationId == null || installationToken == null) {
            throw new FirebaseRemoteConfigClientException("Missing installation id or token for fetch.");
        }
        return new FetchResponse(fetchTime, FetchResponse.BACKEND_HAS_NO_UPDATES, null);
    }

    public static class FetchResponse {
        public static final int BACKEND_UPDATES_FETCHED = 0;
        public static final int BACKEND_HAS_NO_UPDATES = 1;
        public static final int LOCAL_STORAGE_USED = 2;

        private final Date fetchTime;
        private final int status;
        private final ConfigContainer config;

        public FetchResponse(Date fetchTime, int status, ConfigContainer config) {
            this.fetchTime = fetchTime;
            this.status = status;
            this.config = config;
        }

        public Date getFetchTime() {
            return fetchTime;
        }

        public int getStatus() {
            return status;
        }

        public ConfigContainer getConfig() {
            return config;
        }
    }
}
