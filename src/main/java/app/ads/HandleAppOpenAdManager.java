package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.briteto.pdfreader.pdfviewer.App;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.fallback.AdPlacement;
import ads.fallback.PangleFallbackManager;
import mu.bruno.lib.R;

/**
 * The app-open ad of the screens that open a file from outside the app, also shown when the app
 * comes back to the front (AppLifecycleTracker). loading is true while the ad is on screen
 * (InterstitialFullScreenCallback sets it); a loaded ad is kept for 4 hours.
 */
public abstract class HandleAppOpenAdManager {

    public static AppOpenAd appOpenAd = null;
    public static boolean loading = false;
    public static boolean isLoadingAd = false;
    public static long loadTime = 0L;
    public static long lastDismissTime = 0L;

    public static boolean isAdReady() {
        return appOpenAd != null && !loading
                && com.bytedance.sdk.openadsdk.ci.ra.ra.a_2.currentTimeMillis() - loadTime < 4 * 60 * 60 * 1000L;
    }

    /**
     * listener may be null. It hears true for a ready ad or a kept load, false when ads are off,
     * the load fails or the ad is refused.
     */
    public static void loadAd(int position, Context context, ResultCallback listener) {
        SharedPreferences prefs = App.instance.getSharedPreferences(App.instance.getString(R.string.app_name), 0);
        if (prefs.getInt("Premium", 0) == 1 || prefs.getBoolean("RemoveAd", false)) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        if (isAdReady()) {
            if (listener != null) {
                listener.onResult(true);
            }
            return;
        }
        if (isLoadingAd) {
            return;
        }
        appOpenAd = null;
        isLoadingAd = true;
        AppOpenAd.load(context, "YOUR_APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        AdManager.loadAd(ad, ad.getResponseInfo(), "app_open", position, decision -> {
                            isLoadingAd = false;
                            boolean kept = decision == AdDecision.PERMIT;
                            if (kept) {
                                appOpenAd = ad;
                                loadTime = com.bytedance.sdk.openadsdk.ci.ra.ra.a_2.currentTimeMillis();
                            }
                            if (listener != null) {
                                listener.onResult(kept);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        isLoadingAd = false;
                        appOpenAd = null;
                        PangleFallbackManager.onGoogleAdFailed(context, AdPlacement.OPEN_HANDLE);
                        if (listener != null) {
                            listener.onResult(false);
                        }
                    }
                });
    }

    public static void showAd(Activity activity, ResultCallback listener) {
        if (!isAdReady()) {
            listener.onResult(false);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(listener, activity, 2));
        appOpenAd.show(activity);
    }
}
