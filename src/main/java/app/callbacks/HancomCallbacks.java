/*
 * Bridges consent and result callbacks for the Hancom document handling activity. Completing
 * consent starts the Mobile Ads SDK, and any result opens the file and finishes the activity.
 */
package app.callbacks;

import android.util.Log;

import com.briteto.pdfreader.pdfviewer.HandleHancomActivity;
import com.google.android.gms.ads.MobileAds;

import app.actions.ConsentCallback;
import app.ads.ResultCallback;

public final class HancomCallbacks implements ResultCallback, ConsentCallback {
    public final int action;
    public final HandleHancomActivity activity;

    public HancomCallbacks(HandleHancomActivity handleHancomActivity, int action) {
        this.action = action;
        this.activity = handleHancomActivity;
    }

    @Override
    public void onComplete() {
        HandleHancomActivity handleHancomActivity = this.activity;
        // SDK initialization is skipped once the activity is finishing or destroyed, so the init
        // listener is never created around an activity that is going away.
        if (handleHancomActivity.isFinishing() || handleHancomActivity.isDestroyed()) {
            return;
        }
        Log.e("SplashScreen ", "initAdmobMediation: ");
        // AdInitListener is given action code 1 here, while SplashAdsCallback passes code 4 for
        // the same call.
        MobileAds.initialize(handleHancomActivity, new AdInitListener(handleHancomActivity, 1));
    }

    @Override
    public void onResult(Boolean bool) {
        // The Boolean result is ignored. Every action value, whether 0, 1 or any other, calls
        // openFileAndFinish.
        switch (this.action) {
            case 0: {
                HandleHancomActivity handleHancomActivity = this.activity;
                handleHancomActivity.openFileAndFinish();
                return;
            }
            case 1: {
                HandleHancomActivity handleHancomActivity = this.activity;
                handleHancomActivity.openFileAndFinish();
                return;
            }
            default: {
                HandleHancomActivity handleHancomActivity = this.activity;
                handleHancomActivity.openFileAndFinish();
                return;
            }
        }
    }
}
