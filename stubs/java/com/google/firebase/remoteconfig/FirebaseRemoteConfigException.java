// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): base of its errors.

package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    /** What kind of failure an error reports; callers that can't tell use UNKNOWN. */
    public enum Code {
        UNKNOWN,
        CONFIG_UPDATE_STREAM_ERROR,
        CONFIG_UPDATE_NOT_FETCHED,
        CONFIG_UPDATE_UNAVAILABLE
    }

    public FirebaseRemoteConfigException(String detailMessage) {
        super(detailMessage);
    }

    public FirebaseRemoteConfigException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
