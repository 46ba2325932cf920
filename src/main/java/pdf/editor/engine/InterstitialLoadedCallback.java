package pdf.editor.engine;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.AdDecision;
import app.ads.DecisionCallback;
import app.ads.InterstitialManager;

/**
 * Receives the creative check of an interstitial loaded by InterstitialManager.loadInterstitial.
 * A permitted ad is cached, with its load time in lastShownTime for the 4-hour rule; a refused one
 * is dropped, so the next load asks again.
 */
public final class InterstitialLoadedCallback implements DecisionCallback {
    public final InterstitialAd ad;
    public final Context context;
    public final int position;

    public InterstitialLoadedCallback(InterstitialAd ad, Context context, int position) {
        this.ad = ad;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onDecision(AdDecision decision) {
        InterstitialManager.isLoading = false;
        if (decision == AdDecision.PERMIT) {
            InterstitialManager.interstitialAd = ad;
            InterstitialManager.lastShownTime = com.bytedance.sdk.openadsdk.ci.ra.ra.a_2.currentTimeMillis();
        } else {
            InterstitialManager.interstitialAd = null;
        }
    }
}
