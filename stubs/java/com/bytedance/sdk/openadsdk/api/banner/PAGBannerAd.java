// Stand-in for the Pangle ads SDK (com.pangle.global:pag-sdk, not served): initialisation succeeds, and
// no ad is ever served: every load reports a no-fill error.

package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.PAGNoFill;

public abstract class PAGBannerAd {
    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        PAGNoFill.post(() -> listener.onError(PAGNoFill.CODE, PAGNoFill.MESSAGE));
    }

    public abstract View getBannerView();

    public abstract void setAdInteractionListener(PAGBannerAdInteractionListener listener);
}
