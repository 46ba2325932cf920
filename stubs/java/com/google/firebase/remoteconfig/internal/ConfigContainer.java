// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): one set of config
// values and the time it was fetched.

package com.google.firebase.remoteconfig.internal;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConfigContainer {
    private final Map<String, String> configs;
    private final Date fetchTime;

    public ConfigContainer(Map<String, String> configs, Date fetchTime) {
        this.configs = new HashMap<>(configs);
        this.fetchTime = fetchTime;
    }

    public Map<String, String> getConfigs() {
        return Collections.unmodifiableMap(configs);
    }

    public Date getFetchTime() {
        return fetchTime;
    }
}
