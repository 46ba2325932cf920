// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): there is no messaging
// server here, so no token is issued and no message arrives.

package com.google.firebase.messaging;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private boolean autoInitEnabled;

    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public boolean isAutoInitEnabled() { return autoInitEnabled; }

    public void setAutoInitEnabled(boolean enabled) { autoInitEnabled = enabled; }

    /** Keeps the latest token handed on by Instance ID. */
    public void onNewToken(String newToken) { token = newToken; }
}
