// Stand-in for the Pangle ads SDK (com.pangle.global:pag-sdk, not served): initialisation succeeds, and
// no ad is ever served: every load reports a no-fill error.

package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

/** Posts the no-fill answer that every load of this stand-in gives. */
public final class PAGNoFill {
    public static final int CODE = 20001;
    public static final String MESSAGE = "No ad to show.";

    private PAGNoFill() {
    }

    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
