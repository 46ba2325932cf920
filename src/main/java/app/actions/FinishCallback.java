/*
 * Result callback that onMyBackPress hands to InterstitialManager.showInterstitial, so the
 * activity finishes after that step reports back.
 */
package app.actions;

import app.ads.ResultCallback;

public final class FinishCallback implements ResultCallback {
    public final BaseActivity activity;
    public final int mode;

    public FinishCallback(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
    }

    @Override
    public final void onResult(Boolean bool) {
        // Both branches call finish, so neither mode nor the Boolean changes the outcome.
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
