// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android): its activity handler, whose
// queued steps the app posts. No attribution service is rebuilt here, so nothing is sent or recorded.

package com.adjust.sdk;

public class ActivityHandler {
    /** Applies a third-party sharing choice: nothing is shared here. */
    public static void U(AdjustThirdPartySharing sharing, ActivityHandler handler) {
    }

    /** Starts the handler with the config: no session is tracked here. */
    public static void g(ActivityHandler handler, AdjustConfig config) {
    }
}
