/*
 * Handles the outcome of an app-open load started by AppOpenAdManagerNotify.loadAd. A loaded ad
 * goes to AdManager.loadAd with the "app_open" label, the request index and an
 * AdShowResultHandler. A failed load clears AppOpenAdManagerNotify's cache and calls the fallback
 * manager for OPEN_HANDLE_NOTIFY.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.fallback.AdPlacement;
import ads.fallback.PangleFallbackManager;

public final class AppOpenNotifyLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final int index;
    public final Context context;

    public AppOpenNotifyLoadCallback(int index, Context context) {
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

        // Matches AppOpenLoadCallback except that the handler's final argument is 1, which
        // separates this path from the other one.
        AdManager.loadAd(
                loadedOpenAd,
                responseInfo,
                "app_open",
                index,
                new AdShowResultHandler(loadedOpenAd, ctx, i, 1)
        );
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AppOpenAdManagerNotify.loadedAd = null;
        PangleFallbackManager.onGoogleAdFailed(context, AdPlacement.OPEN_HANDLE_NOTIFY);
    }

}
