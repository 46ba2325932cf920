// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): a fetch refused until
// the throttle ends.

package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigFetchThrottledException extends FirebaseRemoteConfigException {
    private final long throttleEndTimeMillis;

    public FirebaseRemoteConfigFetchThrottledException(String detailMessage, long throttleEndTimeMillis) {
        super(detailMessage);
        this.throttleEndTimeMillis = throttleEndTimeMillis;
    }

    public long getThrottleEndTimeMillis() {
        return throttleEndTimeMillis;
    }
}
