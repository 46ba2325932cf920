package pangle;

import app.callbacks.ConfigHolder;
import app.callbacks.PangleLoader;
import app.callbacks.RequestFactory;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;

/**
 * Pangle rewarded ad behind the mediation adapter, loaded by PangleAppOpenAdLoader kind 3 (any kind past 2). The
 * ConfigHolder is accepted but not kept. rewardedAd and adCallback are set only when a load succeeds.
 */
public final class RewardedMediationAd {

    public final MediationAdLoadCallback loadCallback;
    public final PangleLoader pangleLoader;
    public final RequestFactory requestFactory;

    public Object adCallback;
    public PAGRewardedAd rewardedAd;

    public RewardedMediationAd(MediationAdLoadCallback loadCallback,
                             ConfigHolder configHolder, PangleLoader pangleLoader, RequestFactory requestFactory) {
        this.loadCallback = loadCallback;
        this.pangleLoader = pangleLoader;
        this.requestFactory = requestFactory;
    }
}
