package app.ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.fallback.AdPlacement;
import ads.fallback.PangleFallbackManager;
import app.callbacks.SplashFutureCallback;
import pdf.editor.engine.AppOpenLoadedCallback;

/**
 * Load callback for the app-open request made in SplashAppOpenAdManager.loadAppOpenAd.
 */
public final class SplashAppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final Context context;
    public final int position;
    public final SplashFutureCallback listener;

    public SplashAppOpenLoadCallback(int position, Context context, SplashFutureCallback listener) {
        super();
        this.position = position;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        ResponseInfo responseInfo = appOpenAd.getResponseInfo();
        AdManager.loadAd(
                appOpenAd,
                responseInfo,
                "app_open",
                position,
                new AppOpenLoadedCallback(
                        appOpenAd,
                        listener,
                        context,
                        position,
                        7
                )
        );
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);

        SplashAppOpenAdManager.appOpenAd = null;
        PangleFallbackManager.onGoogleAdFailed(context, AdPlacement.OPEN_SPLASH);

        listener.onResult(false);
    }
}
