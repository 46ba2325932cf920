// Stand-in for the Google Mobile Ads SDK mediation API (com.google.android.gms:play-services-ads):
// the app's own adapters are built against it, and no mediated ad is ever served.

package com.google.android.gms.ads.mediation;

public interface MediationRewardedAdCallback extends MediationAdCallback {
    void onUserEarnedReward();
}
