// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): hands a new token on to messaging.

package com.google.firebase.iid;

import com.google.firebase.messaging.FirebaseMessaging;

public final class NewTokenListener {
    public final FirebaseMessaging messaging;

    public NewTokenListener(FirebaseMessaging messaging) {
        this.messaging = messaging;
    }
}
