/*
 * Runs once the ad SDK reports whether initialization finished, then starts the real interstitial
 * or app-open load for the unit in adUnitId. AdLoadTask builds it together with a timeout task
 * already posted on PagHelper.mainHandler. Every path that does not hand off to an AdLoadCallback
 * cancels that timeout and reports failure through loadState.scheduleOnce(false). The same
 * loadState, callback and timeout are passed on into AdLoadCallback, so the later load result
 * reaches the same place.
 */
package app.pangle;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.fallback.AdType;
import kotlin.Unit;
import app.dispatch.DispatchHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AdLoadAfterInit implements Function1 {
    public final DispatchHolder loadState;
    public final Activity activity;
    public final Runnable timeoutTask;
    public final String adUnitId;
    public final Function0 callback;
    // 0 loads an interstitial, any other value an app-open ad
    public final int kind;

    public AdLoadAfterInit(final int kind, final Activity activity, final Function0 callback, final String adUnitId, final DispatchHolder loadState, final Runnable timeoutTask) {
        this.kind = kind;
        this.loadState = loadState;
        this.activity = activity;
        this.timeoutTask = timeoutTask;
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                final boolean ready = (Boolean) value;
                // Loads only when initialization succeeded, the AtomicBoolean held in
                // loadState.second is still false, and the activity may still show an
                // interstitial; canShowAd is checked again because time may have passed while
                // waiting for initialization.
                if (ready && !((AtomicBoolean) this.loadState.second).get() && PagHelper.canShowAd(this.activity, AdType.INTER)) {
                    try {
                        // AdLoadCallback gets kind 1 for an interstitial, the opposite of this
                        // class's code 0.
                        PAGInterstitialAd.loadAd(this.adUnitId, new PAGInterstitialRequest(this.activity), new AdLoadCallback(1, this.activity, this.callback, this.adUnitId, this.loadState, this.timeoutTask));
                    } catch (Throwable throwable) {
                        // If loadAd throws, the timeout is removed and failure is reported
                        // directly instead of leaving it to the timeout.
                        PagHelper.mainHandler.removeCallbacks(this.timeoutTask);
                        Log.e("PagHelper", "Load Inter threw", throwable);
                        this.loadState.scheduleOnce(false);
                    }
                    return Unit.INSTANCE;
                } else {
                    // Init failed, the flag is already set, or showing is not allowed, so the
                    // timeout is cancelled and failure reported at once.
                    PagHelper.mainHandler.removeCallbacks(this.timeoutTask);
                    this.loadState.scheduleOnce(false);
                    return Unit.INSTANCE;
                }
            }
            default: {
                final boolean ready = (Boolean) value;
                if (ready && !((AtomicBoolean) this.loadState.second).get() && PagHelper.canShowAd(this.activity, AdType.APP_OPEN)) {
                    final PAGAppOpenRequest request = new PAGAppOpenRequest(this.activity);
                    // The SDK request timeout of 10000 ms is shorter than the 12000 ms timeout
                    // AdLoadTask posted, so the SDK can give up before that timeout fires.
                    request.setTimeout(10000);
                    try {
                        // AdLoadCallback gets kind 0 for app-open here.
                        PAGAppOpenAd.loadAd(this.adUnitId, request, new AdLoadCallback(0, this.activity, this.callback, this.adUnitId, this.loadState, this.timeoutTask));
                    } catch (Throwable throwable) {
                        PagHelper.mainHandler.removeCallbacks(this.timeoutTask);
                        Log.e("PagHelper", "Load Open threw", throwable);
                        this.loadState.scheduleOnce(false);
                    }
                    return Unit.INSTANCE;
                } else {
                    PagHelper.mainHandler.removeCallbacks(this.timeoutTask);
                    this.loadState.scheduleOnce(false);
                    return Unit.INSTANCE;
                }
            }
        }
    }
}
