package app.ads3;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The splash interstitial. loadAd requests it once; InterstitialOrSplashLoadCallback (mode 1)
 * and AppOpenLoadedCallback (kind 5) store the result and answer the listener, and the splash
 * screen shows it when isAdReady.
 */
public abstract class InterstitialAdLoader {

    public static InterstitialAd mInterstitialAdSplash = null;
    public static boolean loading = false;
    public static long lastDismissTime = 0L;

    public static boolean isAdReady() {
        return mInterstitialAdSplash != null;
    }

    /**
     * A ready ad answers the listener at once; while a request is running, its result answers.
     */
    public static void loadAd(int position, Context context, ResultCallback listener) {
        if (isAdReady()) {
            listener.onResult(true);
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        InterstitialAd.load(
                context,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new InterstitialOrSplashLoadCallback(position, listener, context, 1)
        );
    }

    /**
     * Called on every full-screen dismiss path, like InterstitialManager.markDismissed.
     */
    public static void recordDismiss() {
        lastDismissTime = System.currentTimeMillis();
    }
}
