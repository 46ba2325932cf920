package pangle;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;

/**
 * Completes a rewarded load. The shared loader must have a kind past 2.
 */
public final class RewardedAdLoadListener implements PAGRewardedAdLoadListener {

    public final PangleAppOpenAdLoader loader;

    public RewardedAdLoadListener(PangleAppOpenAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded(PAGRewardedAd rewardedAd) {
        RewardedMediationAd ad = (RewardedMediationAd) loader.mediationAd;
        // The callback from onSuccess is kept for later reports, and the Pangle ad is stored right
        // after it.
        ad.adCallback = ad.loadCallback.onSuccess(ad);
        ad.rewardedAd = rewardedAd;
    }

    @Override
    public void onError(int code, String message) {
        // Load failures are logged and forwarded, and no ad is stored.
        AdError error = new AdError(code, message, "com.pangle.ads");
        Log.w(PangleMediationAdapter.TAG, error.toString());
        ((RewardedMediationAd) loader.mediationAd).loadCallback.onFailure(error);
    }
}
