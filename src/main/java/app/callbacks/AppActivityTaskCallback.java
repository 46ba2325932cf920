/*
 * Moves an AppActivityHandle on once a result arrives, but only while the activity is not
 * finishing or destroyed. The Boolean passed in is ignored; only kind picks the branch. Both
 * branches hand the stored ScheduledFuture to cancelTimeoutTask before calling proceedToNext, and
 * kind 0 then also asks HandleAppOpenAdManager to load an ad.
 */
package app.callbacks;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.evtavo.office.macro.Application;

import java.util.concurrent.ScheduledFuture;

import app.ads.HandleAppOpenAdManager;
import app.ads.ResultCallback;

public final class AppActivityTaskCallback implements ResultCallback {
    /**
     * 0 adds the app-open ad load after proceeding; every other value only proceeds.
     */
    public final int kind;
    public final AppActivityHandle handle;
    /**
     * Handed to AppActivityHandle.cancelTimeoutTask only on the live path; it is left untouched
     * when the activity is finishing or destroyed.
     */
    public final ScheduledFuture task;

    public AppActivityTaskCallback(AppActivityHandle appActivityHandle, ScheduledFuture scheduledFuture, int kind) {
        this.kind = kind;
        this.handle = appActivityHandle;
        this.task = scheduledFuture;
    }

    @Override // app.ads.ResultCallback
    public final void onResult(Boolean bool) {
        AppActivityHandle appActivityHandle = this.handle;
        ScheduledFuture scheduledFuture = this.task;
        switch (this.kind) {
            case 0:
                Application application = AppActivityHandle.officeApp;
                // Returns when the activity is finishing or destroyed.
                if (appActivityHandle.isFinishing() || appActivityHandle.isDestroyed()) {
                    return;
                }
                AppActivityHandle.cancelTimeoutTask(scheduledFuture);
                appActivityHandle.proceedToNext();
                HandleAppOpenAdManager.loadAd(0, appActivityHandle, null);
                return;
            default:
                Application application2 = AppActivityHandle.officeApp;
                if (appActivityHandle.isFinishing() || appActivityHandle.isDestroyed()) {
                    return;
                }
                AppActivityHandle.cancelTimeoutTask(scheduledFuture);
                appActivityHandle.proceedToNext();
                return;
        }
    }
}
