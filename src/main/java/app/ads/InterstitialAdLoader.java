package app.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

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
    private static final List<ResultCallback> pendingListeners = new ArrayList<>();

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
            pendingListeners.add(listener);
            return;
        }
        loading = true;
        ResultCallback shared = new ResultCallback() {
            @Override
            public void onResult(Boolean success) {
                listener.onResult(success);
                List<ResultCallback> waiting = new ArrayList<>(pendingListeners);
                pendingListeners.clear();
                for (ResultCallback w : waiting) {
                    w.onResult(success);
                }
            }
        };
        InterstitialAd.load(
                context,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new InterstitialOrSplashLoadCallback(position, shared, context, 1)
        );
    }

    /**
     * Called on every full-screen dismiss path, like InterstitialManager.markDismissed.
     */
    public static void recordDismiss() {
        lastDismissTime = System.currentTimeMillis();
    }
}
