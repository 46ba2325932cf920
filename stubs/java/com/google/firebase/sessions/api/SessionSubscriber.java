// Stand-in for Firebase Sessions (com.google.firebase:firebase-sessions): an SDK that listens for sessions.

package com.google.firebase.sessions.api;

public interface SessionSubscriber {
    boolean isDataCollectionEnabled();
}
