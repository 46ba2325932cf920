// Stand-in for the DT Exchange (Fyber Marketplace) ads SDK (com.fyber:marketplace-sdk): its user settings
// are taken and not used, as no ad is served here.

package com.fyber.inneractive.sdk.external;

public final class InneractiveAdManager {
    private InneractiveAdManager() {
    }

    public static void setUserParams(InneractiveUserConfig config) {
    }

    public static void setMuteVideo(boolean mute) {
    }
}
