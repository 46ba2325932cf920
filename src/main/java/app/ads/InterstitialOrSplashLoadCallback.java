/*
 * Load callback shared by two interstitial paths, chosen by mode: 0 serves
 * InterstitialAdController, and any other value serves InterstitialAdLoader's splash ad. On
 * success, both branches pass the ad to AdManager.loadAd inside an AppOpenLoadedCallback that
 * carries the listener, context and requestId. The only difference is the final code: 4 for mode 0
 * and 5 otherwise. On failure, each branch clears its owner's ad and loading flag and notifies
 * PangleFallbackManager for its placement, INTER_HANDLE or INTER_SPLASH. It then reports false.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.fallback.AdPlacement;
import ads.fallback.PangleFallbackManager;
import pdf.editor.engine.AppOpenLoadedCallback;

public final class InterstitialOrSplashLoadCallback extends InterstitialAdLoadCallback {
    public final ResultCallback listener;
    public final Context context;
    /**
     * Used as the position argument of AdManager.loadAd and handed on to AppOpenLoadedCallback.
     */
    public final int requestId;
    public final int mode;

    public InterstitialOrSplashLoadCallback(
            int requestId,
            ResultCallback listener,
            Context context,
            int mode
    ) {
        super();

        this.mode = mode;
        this.requestId = requestId;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {

        // Switch cases match by value, so placing default first does not change which branch mode
        // 0 takes.
        switch (mode) {
            default: {
                super.onAdFailedToLoad(loadAdError);
                ResultCallback listener = this.listener;
                InterstitialAdLoader.mInterstitialAdSplash = null;
                InterstitialAdLoader.loading = false;
                PangleFallbackManager.onGoogleAdFailed(this.context, AdPlacement.INTER_SPLASH);
                // This branch calls the listener without a null check, so the splash path needs a
                // non-null listener.
                listener.onResult(false);
                break;
            }
            case 0: {
                super.onAdFailedToLoad(loadAdError);
                InterstitialAdController.interstitialAd = null;
                InterstitialAdController.loading = false;
                PangleFallbackManager.onGoogleAdFailed(this.context, AdPlacement.INTER_HANDLE);
                ResultCallback listener = this.listener;
                // Mode 0 accepts a null listener and then reports nothing.
                if (listener != null) {
                    listener.onResult(false);
                }
                break;
            }
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {

        switch (mode) {
            default: {
                super.onAdLoaded(ad);
                ResponseInfo responseInfo = ad.getResponseInfo();
                ResultCallback listener = this.listener;
                Context context = this.context;
                int requestId = this.requestId;
                AdManager.loadAd(
                        ad,
                        responseInfo,
                        "interstitial",
                        requestId,
                        new AppOpenLoadedCallback(
                                ad,
                                listener,
                                context,
                                requestId,
                                5
                        )
                );
                break;
            }
            case 0: {
                super.onAdLoaded(ad);
                ResponseInfo responseInfo = ad.getResponseInfo();
                ResultCallback listener = this.listener;
                Context context = this.context;
                int requestId = this.requestId;
                // Same call as the other branch, except that the final code here is 4.
                AdManager.loadAd(
                        ad,
                        responseInfo,
                        "interstitial",
                        requestId,
                        new AppOpenLoadedCallback(
                                ad,
                                listener,
                                context,
                                requestId,
                                4
                        )
                );
                break;
            }
        }
    }
}
