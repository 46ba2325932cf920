package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.briteto.pdfreader.pdfviewer.App;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.fallback.AdPlacement;
import ads.fallback.PangleFallbackManager;
import mu.bruno.lib.R;

/**
 * The interstitial of the screens that open a file from outside the app. Loads go through
 * InterstitialOrSplashLoadCallback mode 0 and AppOpenLoadedCallback kind 4; shows through
 * InterstitialFullScreenCallback position 1. A cached ad is kept for 4 hours.
 */
public abstract class InterstitialAdController {

    public static InterstitialAd interstitialAd = null;
    public static boolean loading = false;
    public static boolean showing = false;
    public static long loadTime = 0L;
    public static long lastDismissTime = 0L;

    /**
     * Premium, RemoveAd or RemoveInterAd turn the ads off, as in InterstitialManager.
     */
    static boolean adsRemoved() {
        SharedPreferences prefs = App.instance.getSharedPreferences(App.instance.getString(R.string.app_name), 0);
        return prefs.getInt("Premium", 0) == 1
                || prefs.getBoolean("RemoveAd", false)
                || prefs.getBoolean("RemoveInterAd", false);
    }

    public static boolean isAdReady() {
        return interstitialAd != null
                && com.bytedance.sdk.openadsdk.ci.ra.ra.a_2.currentTimeMillis() - loadTime < 4 * 60 * 60 * 1000L;
    }

    /**
     * listener may be null. It hears true for a ready ad or a completed load, false when ads are
     * off or the load fails; a load already running answers its own listener only.
     */
    public static void loadAd(int position, Context context, ResultCallback listener) {
        if (adsRemoved()) {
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
        if (loading) {
            return;
        }
        interstitialAd = null;
        loading = true;
        InterstitialAd.load(
                context,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new InterstitialOrSplashLoadCallback(position, listener, context, 0)
        );
    }

    /**
     * With no ad to show, the Pangle fallback is tried; the listener hears false if nothing starts.
     */
    public static void showAd(Activity activity, ResultCallback listener) {
        if (adsRemoved()) {
            listener.onResult(false);
            return;
        }
        if (!showing && isAdReady()) {
            interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(listener, activity, 1));
            interstitialAd.show(activity);
            return;
        }
        if (!PangleFallbackManager.tryFallback(activity, AdPlacement.INTER_HANDLE, listener)) {
            listener.onResult(false);
        }
    }
}
