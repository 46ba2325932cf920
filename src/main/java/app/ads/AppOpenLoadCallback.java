/*
 * Handles the outcome of an app-open load started by AppOpenAdManager.loadAd. A loaded ad is
 * passed to AdManager.loadAd along with its response info, the "app_open" label, the request index
 * and a new AdShowResultHandler. A failed load clears the cached ad and hands control to the
 * fallback manager for the OPEN_HANDLE placement.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.fallback.AdPlacement;
import ads.fallback.PangleFallbackManager;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final int index;
    public final Context context;

    public AppOpenLoadCallback(int index, Context context) {
        super();
        this.index = index;
        this.context = context;
    }

    @Override
    public void onAdLoaded(AppOpenAd loadedOpenAd) {
        super.onAdLoaded(loadedOpenAd);
        ResponseInfo responseInfo = loadedOpenAd.getResponseInfo();
        Context ctx = context;
        int i = index;
        // This callback never writes AppOpenAdManager.loadedAd itself. The handler's final
        // argument is 0 here, while the notify callback passes 1.
        AdManager.loadAd(
                loadedOpenAd,
                responseInfo,
                "app_open",
                index,
                new AdShowResultHandler(loadedOpenAd, ctx, i, 0)
        );
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AppOpenAdManager.loadedAd = null;
        PangleFallbackManager.onGoogleAdFailed(context, AdPlacement.OPEN_HANDLE);
    }

}
