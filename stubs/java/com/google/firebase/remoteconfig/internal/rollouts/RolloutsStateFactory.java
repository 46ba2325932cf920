// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): no server
// is reached and no rollout is ever assigned.
// Turns an activated config into the rollouts state handed to subscribers.

package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;

public class RolloutsStateFactory {
    /** Rollout keys of the config (those under the "rollout_" prefix) with their values. */
    public RolloutsState convert(ConfigContainer config) throws FirebaseRemoteConfigException {
        if (config == null) {
            throw new FirebaseRemoteConfigException("No config to read rollouts from.");
        }
        java.util.Map<String, String> assignments = new java.util.HashMap<>();
        for (java.util.Map.Entry<String, String> entry : config.getConfigs().entrySet()) {
            if (entry.getKey().startsWith("rollout_")) {
                assignments.put(entry.getKey(), entry.getValue());
            }
        }
        return new RolloutsState(assignments);
    }
}
