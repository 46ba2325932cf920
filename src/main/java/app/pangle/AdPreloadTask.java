/*
 * Preloads an app-open ad or an interstitial for later use, gated on fill-back being enabled and
 * the activity being allowed to show that type. Unlike AdLoadTask, it posts no timeout and reports
 * no result; the load itself is handed to PreloadTask once PagHelper.whenInitialized fires.
 */
package app.pangle;

import android.app.Activity;

import ads.fallback.AdType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdPreloadTask implements Function0 {
    public final Activity activity;
    public final String adUnitId;
    // 0 preloads an app-open ad, any other value an interstitial
    public final int kind;

    public AdPreloadTask(final Activity activity, final String adUnitId, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                if (PagHelper.isFillBackEnabled() && PagHelper.canShowAd(this.activity, AdType.APP_OPEN)) {
                    // PreloadTask gets 0 for app-open here and 1 for an interstitial below.
                    PagHelper.whenInitialized(new PreloadTask(this.activity, this.adUnitId, 0));
                }
                return Unit.INSTANCE;
            }
            default: {
                if (PagHelper.isFillBackEnabled() && PagHelper.canShowAd(this.activity, AdType.INTER)) {
                    PagHelper.whenInitialized(new PreloadTask(this.activity, this.adUnitId, 1));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
