/*
 * Moves HandleOtherActivity on when a result arrives and, unless the activity is finishing or
 * destroyed, starts loading the next ad. Each branch passes the stored ScheduledFuture to
 * cancelScheduledTask, calls proceedToNext and then loads an ad with loadAd(0, activity, null);
 * the Boolean is ignored.
 */
package app.callbacks;

import com.briteto.pdfreader.pdfviewer.HandleOtherActivity;

import java.util.concurrent.ScheduledFuture;

import app.ads.HandleAppOpenAdManager;
import app.ads.InterstitialAdController;
import app.ads.ResultCallback;

public final class OtherActivityTaskCallback implements ResultCallback {
    /**
     * 0 loads through HandleAppOpenAdManager; 1 and every other value load through
     * InterstitialAdController.
     */
    public final int kind;
    public final HandleOtherActivity activity;
    /**
     * Handed to cancelScheduledTask only on the live path; a finishing or destroyed activity
     * leaves it untouched.
     */
    public final ScheduledFuture task;

    public OtherActivityTaskCallback(HandleOtherActivity handleOtherActivity, ScheduledFuture scheduledFuture, int kind) {
        this.kind = kind;
        this.activity = handleOtherActivity;
        this.task = scheduledFuture;
    }

    @Override // app.ads.ResultCallback
    public final void onResult(Boolean bool) {
        ScheduledFuture scheduledFuture = this.task;
        HandleOtherActivity handleOtherActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Returns when the activity is finishing or destroyed.
                if (handleOtherActivity.isFinishing() || handleOtherActivity.isDestroyed()) {
                    return;
                }
                // Called before proceedToNext, and the ad load comes last in every branch.
                HandleOtherActivity.cancelScheduledTask(scheduledFuture);
                handleOtherActivity.proceedToNext();
                HandleAppOpenAdManager.loadAd(0, handleOtherActivity, null);
                return;
            case 1:
                if (handleOtherActivity.isFinishing() || handleOtherActivity.isDestroyed()) {
                    return;
                }
                HandleOtherActivity.cancelScheduledTask(scheduledFuture);
                handleOtherActivity.proceedToNext();
                InterstitialAdController.loadAd(0, handleOtherActivity, null);
                return;
            default:
                if (handleOtherActivity.isFinishing() || handleOtherActivity.isDestroyed()) {
                    return;
                }
                HandleOtherActivity.cancelScheduledTask(scheduledFuture);
                handleOtherActivity.proceedToNext();
                InterstitialAdController.loadAd(0, handleOtherActivity, null);
                return;
        }
    }
}
