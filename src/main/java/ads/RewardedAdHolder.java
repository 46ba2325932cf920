package ads;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

/**
 * A mediated rewarded ad: the Pangle interaction events that PdfCallbackAdapter receives are
 * forwarded to rewardedCallback once the ad has been loaded and handed to the mediation layer.
 */
public class RewardedAdHolder {
    public MediationRewardedAdCallback rewardedCallback;
}
