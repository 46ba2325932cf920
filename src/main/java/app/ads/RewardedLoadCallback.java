/*
 * Callback for a background rewarded-ad load. On success, it stores the ad in RewardedAds with an
 * AdRevenueHandler coded 21; on failure, it clears the stored ad. Both outcomes clear
 * RewardedAds.loading so another load can start.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.revenue.AdRevenueHandler;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    public RewardedLoadCallback(
    ) {
        super();

    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {

        Log.d("m8.l0", "Load OK");
        RewardedAds.rewardedAd = ad;

        // The paid-event listener is attached at load time, so it is already in place whenever
        // this stored ad is shown later.
        RewardedAds.rewardedAd.setOnPaidEventListener(new AdRevenueHandler(21));

        RewardedAds.loading = false;

    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.d("m8.l0", error.toString());
        RewardedAds.rewardedAd = null;
        RewardedAds.loading = false;

    }
}
