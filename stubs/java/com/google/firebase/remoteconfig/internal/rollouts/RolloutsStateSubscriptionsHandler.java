// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): no server
// is reached and no rollout is ever assigned.
// Holds what publishing a rollouts state to subscribers needs: the converter and the executor.

package com.google.firebase.remoteconfig.internal.rollouts;

import java.util.concurrent.Executor;

public class RolloutsStateSubscriptionsHandler {
    public final RolloutsStateFactory rolloutsConverter;
    public final Executor executor;

    public RolloutsStateSubscriptionsHandler(RolloutsStateFactory rolloutsConverter, Executor executor) {
        this.rolloutsConverter = rolloutsConverter;
        this.executor = executor;
    }
}
