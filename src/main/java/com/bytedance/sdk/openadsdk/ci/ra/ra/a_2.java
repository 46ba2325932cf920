package com.bytedance.sdk.openadsdk.ci.ra.ra;

/**
 * The app's clock for ad timing: load and show times of the ad managers are taken and compared
 * with currentTimeMillis().
 */
public final class a_2 {
    private a_2() {
    }

    /** The current time in milliseconds. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
