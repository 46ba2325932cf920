/*
 * Load callback for InterstitialManager's interstitial. On success, it passes the ad, its response
 * info and the position to AdManager.loadAd together with an InterstitialLoadedCallback. On
 * failure, it clears InterstitialManager's ad and loading flag, then notifies
 * PangleFallbackManager for the INTER placement.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.fallback.AdPlacement;
import ads.fallback.PangleFallbackManager;
import pdf.editor.engine.InterstitialLoadedCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final Context context;
    public final int position;

    public InterstitialLoadCallback(
            int position,
            Context context
    ) {
        super();
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        super.onAdLoaded(ad);

        ResponseInfo responseInfo = ad.getResponseInfo();

        AdManager.loadAd(
                ad,
                responseInfo,
                "interstitial",
                position,
                new InterstitialLoadedCallback(ad, context, position)
        );
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);

        InterstitialManager.interstitialAd = null;
        // Clearing isLoading is what allows a later loadInterstitial call to start a new request.
        InterstitialManager.isLoading = false;
        PangleFallbackManager.onGoogleAdFailed(context, AdPlacement.INTER);
    }
}
