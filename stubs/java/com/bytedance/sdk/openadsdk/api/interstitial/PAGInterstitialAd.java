// Stand-in for the Pangle ads SDK (com.pangle.global:pag-sdk, not served): initialisation succeeds, and
// no ad is ever served: every load reports a no-fill error.

package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGNoFill;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public abstract class PAGInterstitialAd {
    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        PAGNoFill.post(() -> listener.onError(PAGNoFill.CODE, PAGNoFill.MESSAGE));
    }

    public static void loadAd(String placementId, PAGInterstitialRequest request, PAGInterstitialAdLoadCallback callback) {
        PAGNoFill.post(() -> callback.onError(new PAGErrorModel(PAGNoFill.CODE, PAGNoFill.MESSAGE)));
    }

    public abstract boolean isReady();

    public abstract void setAdInteractionListener(PAGInterstitialAdInteractionListener listener);

    public abstract void setAdInteractionCallback(PAGInterstitialAdInteractionCallback callback);

    public abstract void show(Activity activity);
}
