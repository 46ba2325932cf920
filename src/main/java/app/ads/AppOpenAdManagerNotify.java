/*
 * Same caching scheme as AppOpenAdManager, but with its own separate static fields. Load results
 * go to AppOpenNotifyLoadCallback.
 */
package app.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.ci.ra.ra.a_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

public abstract class AppOpenAdManagerNotify {

    public static AppOpenAd loadedAd = null;
    public static long loadTime = 0L;
    public static long lastShowTime = 0L;

    /**
     * The cached ad counts as fresh for 4 hours (14,400,000) after loadTime, measured with
     * a_2.currentTimeMillis().
     */
    public static void loadAd(int index, Context ctx) {
        if (loadedAd != null &&
                (a_2.currentTimeMillis() - loadTime) < (4 * 60 * 60 * 1000) // 4 hours in ms
        ) {
            return;
        }

        // Cleared before the asynchronous request. Until the callback runs, loadedAd stays null,
        // so a second call in that window starts another request.
        loadedAd = null;

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(ctx, "", request, new AppOpenNotifyLoadCallback(index, ctx));
    }
}
