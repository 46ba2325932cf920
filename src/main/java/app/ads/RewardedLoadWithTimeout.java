/*
 * Load callback for a rewarded ad the user is waiting for, racing a timeout task posted on
 * timeoutHandler. The done flag is shared with the caller, and compareAndSet(false, true) lets
 * only the first event to claim it act, so a late result is ignored. On success, it stores the ad
 * in RewardedAds and shows it at once unless the activity is gone or another rewarded ad is
 * showing. Those cases, and a failed load, dismiss the loading dialog and report onAdNotAvailable.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.dispatch2.DispatchRunnable;
import app.revenue.AdRevenueHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RewardedLoadWithTimeout extends RewardedAdLoadCallback {

    public final AtomicBoolean done;
    public final Handler timeoutHandler;
    public final DispatchRunnable timeoutTask;
    public final Activity activity;
    public final Dialog loadingDialog;
    public final RewardedCallback callback;

    public RewardedLoadWithTimeout(
            AtomicBoolean done,
            Handler timeoutHandler,
            DispatchRunnable timeoutTask,
            Activity activity,
            Dialog loadingDialog,
            RewardedCallback callback
    ) {
        super();

        this.done = done;
        this.timeoutHandler = timeoutHandler;
        this.timeoutTask = timeoutTask;
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        // Removes the pending timeout task now that a result has arrived.
        timeoutHandler.removeCallbacks(timeoutTask);
        Log.d("m8.l0", "Load OK");

        // A destroyed or finishing activity cannot host the full-screen ad, so the loaded ad is
        // discarded instead of stored.
        boolean isActivityDead = activity.isDestroyed() || activity.isFinishing();

        if (isActivityDead) {
            RewardedAds.dismissDialog(loadingDialog);

            RewardedAds.rewardedAd = null;
            RewardedAds.loading = false;
            RewardedAds.showing = false;
            callback.onAdNotAvailable();
            return;
        }
        RewardedAds.rewardedAd = ad;
        RewardedAds.loading = false;

        // Shows only when no other rewarded ad is on screen. FullScreenCallback receives this
        // object with code 2, which gives it the dialog and callback, and RewardEarnedListener
        // delivers the reward.
        if (!RewardedAds.showing) {
            Log.e("m8.l0", "mInterstitialAd == null");
            if (RewardedAds.rewardedAd != null) {

                RewardedAds.rewardedAd.setOnPaidEventListener(new AdRevenueHandler(22));

                RewardedAds.rewardedAd.setFullScreenContentCallback(new FullScreenCallback(this, 2));

                RewardedAds.rewardedAd.show(activity, new RewardEarnedListener(callback, 1));
                return;
            }
        }
        // Reached when another rewarded ad is already showing. The new ad stays stored in
        // RewardedAds, but this request is reported as unavailable.
        RewardedAds.dismissDialog(loadingDialog);
        callback.onAdNotAvailable();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        timeoutHandler.removeCallbacks(timeoutTask);
        RewardedAds.dismissDialog(loadingDialog);

        Log.d("m8.l0", error.toString());
        // Clearing loading lets the next request start a fresh load.
        RewardedAds.rewardedAd = null;
        RewardedAds.loading = false;

        callback.onAdNotAvailable();
    }
}
