// Stand-in for the Pangle ads SDK (com.pangle.global:pag-sdk, not served): internals that the app's own
// copies of Pangle classes call.

package com.bytedance.sdk.openadsdk.track.time;

public final class SdkClock {
    private SdkClock() {
    }

    /** Wall-clock time in milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
