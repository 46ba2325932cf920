// Stand-in for Firebase Installations (com.google.firebase:firebase-installations): an auth token
// for this app installation.

package com.google.firebase.installations;

public class InstallationTokenResult {
    private final String token;
    private final long tokenExpirationTimestamp;

    public InstallationTokenResult(String token, long tokenExpirationTimestamp) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
    }

    public String getToken() {
        return token;
    }

    public long getTokenExpirationTimestamp() {
        return tokenExpirationTimestamp;
    }
}
