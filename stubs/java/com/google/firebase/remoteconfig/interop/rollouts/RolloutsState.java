// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): no server
// is reached and no rollout is ever assigned.
// The rollouts assigned to this app instance, as read from the activated config.

package com.google.firebase.remoteconfig.interop.rollouts;

import java.util.Collections;
import java.util.Map;

public final class RolloutsState {
    private final Map<String, String> assignments;

    public RolloutsState(Map<String, String> assignments) {
        this.assignments = Collections.unmodifiableMap(assignments);
    }

    public Map<String, String> getRolloutAssignments() { return assignments; }
}
