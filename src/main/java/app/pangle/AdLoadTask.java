/*
 * Starts a fill-back load for an app-open ad or an interstitial when fill-back is enabled and the
 * activity may show that type. It posts a 12-second LoadTimeoutTask on PagHelper.mainHandler, then
 * defers the actual load to AdLoadAfterInit through PagHelper.whenInitialized, passing the timeout
 * along so later steps can cancel it. If either check fails, it reports failure through
 * loadState.scheduleOnce(false) without posting anything.
 */
package app.pangle;

import android.app.Activity;

import ads.fallback.AdType;
import kotlin.Unit;
import app.dispatch.DispatchHolder;
import kotlin.jvm.functions.Function0;

public final class AdLoadTask implements Function0 {
    public final DispatchHolder loadState;
    public final String adUnitId;
    public final Activity activity;
    public final Function0 callback;
    // 0 loads an app-open ad, any other value an interstitial
    public final int kind;

    public AdLoadTask(final Activity activity, final DispatchHolder loadState, final String adUnitId, final Function0 callback, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.loadState = loadState;
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                if (PagHelper.isFillBackEnabled() && PagHelper.canShowAd(this.activity, AdType.APP_OPEN)) {
                    final LoadTimeoutTask timeoutTask = new LoadTimeoutTask("App Open", this.loadState);
                    // The timeout is posted before waiting on initialization, so the 12000 ms
                    // covers both the init wait and the SDK load.
                    PagHelper.mainHandler.postDelayed(timeoutTask, 12000L);
                    // AdLoadAfterInit codes app-open as 1, the reverse of this class's codes.
                    PagHelper.whenInitialized(new AdLoadAfterInit(1, this.activity, this.callback, this.adUnitId, this.loadState, timeoutTask));
                    return Unit.INSTANCE;
                } else {
                    this.loadState.scheduleOnce(false);
                    return Unit.INSTANCE;
                }
            }
            default: {
                if (PagHelper.isFillBackEnabled() && PagHelper.canShowAd(this.activity, AdType.INTER)) {
                    final LoadTimeoutTask timeoutTask = new LoadTimeoutTask("Interstitial", this.loadState);
                    PagHelper.mainHandler.postDelayed(timeoutTask, 12000L);
                    PagHelper.whenInitialized(new AdLoadAfterInit(0, this.activity, this.callback, this.adUnitId, this.loadState, timeoutTask));
                    return Unit.INSTANCE;
                } else {
                    // Either check failed, so nothing is posted or loaded and failure is reported
                    // straight away.
                    this.loadState.scheduleOnce(false);
                    return Unit.INSTANCE;
                }
            }
        }
    }
}
