package app.callbacks;

import com.briteto.pdfreader.pdfviewer.HandleHancomActivity;

import java.util.concurrent.ScheduledFuture;

import app.ads.HandleAppOpenAdManager;
import app.ads.InterstitialAdController;
import app.ads.ResultCallback;

/**
 * Ad load result of the Hancom open screen, as OtherActivityTaskCallback is for
 * HandleOtherActivity: every result cancels the timeout and opens the file; kind 0 then preloads
 * an app-open ad, every other kind an interstitial.
 */
public final class HancomFallbackTask implements ResultCallback {
    public final HandleHancomActivity activity;
    public final ScheduledFuture task;
    public final int kind;

    public HancomFallbackTask(HandleHancomActivity activity, ScheduledFuture task, int kind) {
        this.activity = activity;
        this.task = task;
        this.kind = kind;
    }

    /**
     * success is ignored; every result moves on.
     */
    @Override
    public void onResult(Boolean success) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        HandleHancomActivity.cancelScheduledTask(task);
        activity.openFileAndFinish();
        if (kind == 0) {
            HandleAppOpenAdManager.loadAd(0, activity, null);
        } else {
            InterstitialAdController.loadAd(0, activity, null);
        }
    }
}
