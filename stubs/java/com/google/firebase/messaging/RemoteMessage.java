// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): there is no messaging
// server here, so no token is issued and no message arrives.

package com.google.firebase.messaging;

import android.os.Bundle;

/** A message as the messaging service hands it on; none arrives here. */
public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
