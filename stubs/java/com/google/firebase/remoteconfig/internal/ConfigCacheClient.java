// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): keeps the config that
// was last made active, in memory.

package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    private ConfigContainer active;

    public synchronized Task<ConfigContainer> activate(ConfigContainer container) {
        active = container;
        return Tasks.forResult(container);
    }

    /** Stores a config as the active one (what activating it does). */
    public Task<ConfigContainer> put(ConfigContainer container) {
        return activate(container);
    }

    public synchronized ConfigContainer getActive() {
        return active;
    }
}
