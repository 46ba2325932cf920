/*
 * Moves HandlePDFActivity on when a result arrives and starts the next ad load, unless the
 * activity is finishing or destroyed. Every branch passes the stored ScheduledFuture to
 * cancelTimeout, calls proceedToNext and then calls loadAd(0, activity, null); the Boolean
 * argument is not read.
 */
package app.callbacks;

import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;

import java.util.concurrent.ScheduledFuture;

import app.ads.HandleAppOpenAdManager;
import app.ads.InterstitialAdController;
import app.ads.ResultCallback;

public final class PdfActivityTaskCallback implements ResultCallback {
    /**
     * 0 loads through HandleAppOpenAdManager; 1 and any other value load through
     * InterstitialAdController.
     */
    public final int kind;
    public final HandlePDFActivity activity;
    /**
     * Given to cancelTimeout only while the activity is alive; otherwise it is left as it was.
     */
    public final ScheduledFuture task;

    public PdfActivityTaskCallback(HandlePDFActivity handlePDFActivity, ScheduledFuture scheduledFuture, int kind) {
        this.kind = kind;
        this.activity = handlePDFActivity;
        this.task = scheduledFuture;
    }

    @Override // app.ads.ResultCallback
    public final void onResult(Boolean bool) {
        ScheduledFuture scheduledFuture = this.task;
        HandlePDFActivity handlePDFActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Returns when the activity is finishing or destroyed.
                if (handlePDFActivity.isFinishing() || handlePDFActivity.isDestroyed()) {
                    return;
                }
                // cancelTimeout is static and takes the future explicitly, before proceedToNext
                // runs.
                HandlePDFActivity.cancelTimeout(scheduledFuture);
                handlePDFActivity.proceedToNext();
                HandleAppOpenAdManager.loadAd(0, handlePDFActivity, null);
                return;
            case 1:
                if (handlePDFActivity.isFinishing() || handlePDFActivity.isDestroyed()) {
                    return;
                }
                HandlePDFActivity.cancelTimeout(scheduledFuture);
                handlePDFActivity.proceedToNext();
                InterstitialAdController.loadAd(0, handlePDFActivity, null);
                return;
            default:
                if (handlePDFActivity.isFinishing() || handlePDFActivity.isDestroyed()) {
                    return;
                }
                HandlePDFActivity.cancelTimeout(scheduledFuture);
                handlePDFActivity.proceedToNext();
                InterstitialAdController.loadAd(0, handlePDFActivity, null);
                return;
        }
    }
}
