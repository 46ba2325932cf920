// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the token kept from an earlier request.

package com.google.firebase.iid;

public final class StoredToken {
    public final String token;

    public StoredToken(String token) {
        this.token = token;
    }
}
