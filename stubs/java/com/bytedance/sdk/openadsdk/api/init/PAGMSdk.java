// Stand-in for the Pangle ads SDK (com.pangle.global:pag-sdk, not served): initialisation succeeds, and
// no ad is ever served: every load reports a no-fill error.

package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public final class PAGMSdk {
    private static Context context;

    private PAGMSdk() {
    }

    public static void init(Context context, PAGMConfig config, PAGMInitCallback callback) {
        PAGMSdk.context = context.getApplicationContext();
        callback.success(new PAGMInitSuccessModel());
    }

    /** The application context the SDK was initialised with, or null before. */
    public static Context getContext() {
        return context;
    }

    public interface PAGMInitCallback {
        void success(PAGMInitSuccessModel model);

        void fail(PAGErrorModel error);
    }
}
