// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): no instance ID is issued here.

package com.google.firebase.iid;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseInstanceId {
    /** Told of each new token; nothing issues one here, so they hear only what a caller hands on. */
    public final List<NewTokenListener> newTokenListeners = new ArrayList<>();

    private FirebaseInstanceId() {
    }
}
