/*
 * Keeps one app-open ad in static fields and requests a new one only when none is cached or the
 * cached one is too old. The result arrives in AppOpenLoadCallback.
 */
package app.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.ci.ra.ra.a_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

public abstract class AppOpenAdManager {

    public static AppOpenAd loadedAd = null;
    public static long loadTime = 0L;
    public static long lastShowTime = 0L;

    public static void loadAd(int index, Context ctx) {
        // Keep the cached ad while a_2.currentTimeMillis() is under 4 hours (14,400,000) past loadTime.
        if (loadedAd != null &&
                (a_2.currentTimeMillis() - loadTime) < (4 * 60 * 60 * 1000) // 4 hours in ms
        ) {
            return;
        }

        // Drops the aged ad before the asynchronous load starts, so it cannot be used while its
        // replacement is pending.
        loadedAd = null;

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(ctx, "", request, new AppOpenLoadCallback(index, ctx));
    }
}
