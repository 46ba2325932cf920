package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.callbacks.SplashFutureCallback;

public abstract class SplashAppOpenAdManager {
    public static AppOpenAd appOpenAd = null;
    public static boolean isLoading = false;
    public static long lastLoadTime = 0;
    public static long lastShowTime = 0L;

    /**
     * Returns false right away while an ad is cached and less than 4 hours (14,400,000 ms) have
     * passed since lastLoadTime. Otherwise the cached ad is dropped and a new one is requested.
     */
    public static void loadAppOpenAd(int position, Context context, SplashFutureCallback listener) {
        // Có ad + chưa đủ 4h → dùng lại
        if (appOpenAd != null && com.bytedance.sdk.openadsdk.ci.ra.ra.a_2.currentTimeMillis() - lastLoadTime < 4 * 60 * 60 * 1000L) {
            listener.onResult(false);
            return;
        }

        // Reset
        appOpenAd = null;

        String adUnitId = "YOUR_APP_OPEN_AD_UNIT_ID";

        AdRequest adRequest = new AdRequest.Builder().build();

        AppOpenAd.load(
                context,
                adUnitId,
                adRequest,
                new SplashAppOpenLoadCallback(position, context, listener)
        );
    }
}
