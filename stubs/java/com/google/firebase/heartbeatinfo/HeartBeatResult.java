// Stand-in for Firebase heartbeat info (com.google.firebase:firebase-common): the dates on which one
// user agent sent a heartbeat, as the app's heartbeat store hands them out. Nothing is ever sent.

package com.google.firebase.heartbeatinfo;

import java.util.List;

public final class HeartBeatResult {
    private final String userAgent;
    private final List<String> usedDates;

    private HeartBeatResult(String userAgent, List<String> usedDates) {
        this.userAgent = userAgent;
        this.usedDates = usedDates;
    }

    public static HeartBeatResult create(String userAgent, List<String> usedDates) {
        return new HeartBeatResult(userAgent, usedDates);
    }

    public String getUserAgent() { return userAgent; }

    public List<String> getUsedDates() { return usedDates; }
}
