// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): no server
// is reached and no rollout is ever assigned.
// Hands one rollouts state to one subscriber (kind 0, the only one).

package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsPublishTask implements Runnable {
    private final RolloutsStateSubscriber subscriber;
    private final RolloutsState state;
    private final int kind;

    public RolloutsPublishTask(RolloutsStateSubscriber subscriber, RolloutsState state, int kind) {
        this.subscriber = subscriber;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        subscriber.onRolloutsStateChanged(state);
    }
}
