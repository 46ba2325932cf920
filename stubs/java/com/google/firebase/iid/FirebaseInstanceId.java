// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): no instance ID is issued here.

package com.google.firebase.iid;

public final class FirebaseInstanceId {
    private FirebaseInstanceId() {
    }
}
