// Stand-in for the Pangle ads SDK (com.pangle.global:pag-sdk, not served): initialisation succeeds, and
// no ad is ever served: every load reports a no-fill error.

package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGNoFill;

public abstract class PAGNativeAd {
    public static void loadAd(String placementId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        PAGNoFill.post(() -> listener.onError(PAGNoFill.CODE, PAGNoFill.MESSAGE));
    }

    /** Opens the ad's privacy (AdChoices) page. */
    public abstract void showPrivacyActivity();
}
