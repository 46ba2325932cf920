/*
 * Lets HandleOtherActivity go on once consent finishes and once a result arrives. On consent
 * completion it starts Mobile Ads initialization with an AdInitListener of kind 2, unless the
 * activity is finishing or destroyed; on a result it calls openFileAndFinish.
 */
package app.callbacks;

import android.util.Log;

import com.briteto.pdfreader.pdfviewer.HandleOtherActivity;
import com.google.android.gms.ads.MobileAds;

import app.ads.ResultCallback;
import app.actions.ConsentCallback;

public final class OtherActivityAdInit implements ResultCallback, ConsentCallback {
    public final int kind;
    public final HandleOtherActivity activity;

    public OtherActivityAdInit(HandleOtherActivity handleOtherActivity, int kind) {
        this.kind = kind;
        this.activity = handleOtherActivity;
    }

    @Override // app.actions.ConsentCallback
    public final void onComplete() {
        HandleOtherActivity handleOtherActivity = this.activity;
        // Skips when the activity is finishing or destroyed.
        if (handleOtherActivity.isFinishing() || handleOtherActivity.isDestroyed()) {
            return;
        }
        Log.e("SplashScreen ", "initAdmobMediation: ");
        // Kind 2 ties the listener to HandleOtherActivity; the other activities in this package
        // use 0 and 3.
        MobileAds.initialize(handleOtherActivity, new AdInitListener(handleOtherActivity, 2));
    }

    @Override // app.ads.ResultCallback
    public final void onResult(Boolean bool) {
        HandleOtherActivity handleOtherActivity = this.activity;
        // All three branches call openFileAndFinish, so neither kind nor the Boolean changes the
        // outcome.
        switch (this.kind) {
            case 0:
                handleOtherActivity.openFileAndFinish();
                return;
            case 1:
                handleOtherActivity.openFileAndFinish();
                return;
            default:
                handleOtherActivity.openFileAndFinish();
                return;
        }
    }
}
