// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the result of a token request.

package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
