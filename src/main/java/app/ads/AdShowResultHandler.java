package app.ads;

import android.content.Context;

import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Receives the creative check of an app-open ad loaded by AppOpenAdManager (mode 0) or
 * AppOpenAdManagerNotify (any other mode). A permitted ad is cached with its load time; a refused
 * one is dropped, so the next load asks again.
 */
public final class AdShowResultHandler implements DecisionCallback {
    public final AppOpenAd ad;
    public final Context context;
    public final int index;
    public final int mode;

    public AdShowResultHandler(AppOpenAd ad, Context context, int index, int mode) {
        this.ad = ad;
        this.context = context;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void onDecision(AdDecision decision) {
        AppOpenAd kept = decision == AdDecision.PERMIT ? ad : null;
        long now = com.bytedance.sdk.openadsdk.ci.ra.ra.a_2.currentTimeMillis();
        if (mode == 0) {
            AppOpenAdManager.loadedAd = kept;
            AppOpenAdManager.loadTime = now;
        } else {
            AppOpenAdManagerNotify.loadedAd = kept;
            AppOpenAdManagerNotify.loadTime = now;
        }
    }
}
