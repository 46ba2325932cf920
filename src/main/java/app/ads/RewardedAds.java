package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch2.DispatchRunnable;

/**
 * Global rewarded-ad state. showAd shows a loading dialog and loads an ad, which
 * RewardedLoadWithTimeout shows as soon as it arrives; after 10 s DispatchRunnable kind 7 gives
 * up and reports the ad unavailable. A preloaded ad is shown at once.
 */
public abstract class RewardedAds {

    public static RewardedAd rewardedAd = null;
    public static boolean loading = false;
    public static boolean showing = false;

    public static void showAd(Activity activity, RewardedCallback callback) {
        ProgressDialog loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        AtomicBoolean done = new AtomicBoolean(false);
        Handler timeoutHandler = new Handler(Looper.getMainLooper());
        DispatchRunnable timeoutTask = new DispatchRunnable(7, done, loadingDialog, callback);
        RewardedLoadWithTimeout loadCallback = new RewardedLoadWithTimeout(
                done, timeoutHandler, timeoutTask, activity, loadingDialog, callback);
        if (rewardedAd != null) {
            loadCallback.onAdLoaded(rewardedAd);
            return;
        }
        loadingDialog.show();
        loading = true;
        timeoutHandler.postDelayed(timeoutTask, 10000L);
        RewardedAd.load(activity, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), loadCallback);
    }

    /**
     * The activity may already be gone when a late result arrives, so a failed dismiss is ignored.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
