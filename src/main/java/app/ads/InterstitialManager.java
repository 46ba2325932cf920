/*
 * Loads and shows one shared interstitial. The ad and its isLoading and isShowing flags live in
 * static fields that InterstitialLoadCallback and InterstitialFullScreenCallback also update.
 * loadInterstitial starts a request only when nothing is loading or showing and no recent ad is
 * held. showInterstitial shows the stored ad once the gap since the last dismissal exceeds
 * delayMs. Otherwise it hands over to PangleFallbackManager, and reports false if that does not
 * start either. The Premium, RemoveAd and RemoveInterAd flags stop both paths.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.briteto.pdfreader.pdfviewer.App;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.fallback.AdPlacement;
import ads.fallback.PangleFallbackManager;
import mu.bruno.lib.R;

public abstract class InterstitialManager {

    public static InterstitialAd interstitialAd = null;
    public static boolean isLoading = false;
    public static boolean isShowing = false;
    /**
     * Read once, when the class is initialised, from "time_delay_inter_230625" in "pref_app", with
     * a default of 45000 ms. A later change to that preference takes effect only in a new process.
     */
    public static final long delayMs;

    public static long lastDismissTime = 0L;

    static {
        // If App.instance is not ready yet or the read throws, the 45-second default is kept.
        long delay = 45000L;
        try {
            delay = App.instance.getSharedPreferences("pref_app", Context.MODE_PRIVATE).getLong("time_delay_inter_230625", 45000L);
        } catch (Exception e) {
            // keep the default delay
        }
        delayMs = delay;
    }

    /**
     * Returns without loading in several cases: for ad-free users, while a load or show is
     * running, or while the held ad is within the four-hour limit. isLoading is raised before the
     * request, and InterstitialLoadCallback clears it on failure.
     */
    public static void loadInterstitial(int position, Context context) {

        SharedPreferences sharedpre_premium = App.instance.getSharedPreferences(App.instance.getString(R.string.app_name), 0);
        SharedPreferences.Editor editor_premium = sharedpre_premium.edit();

        // If reading the flags throws, the error is printed and loading goes ahead as for an
        // ad-supported user.
        try {
            int premium = sharedpre_premium.getInt("Premium", 0);
            boolean remove_ad_new = sharedpre_premium.getBoolean("RemoveAd", false);
            boolean remove_inter_ad = sharedpre_premium.getBoolean("RemoveInterAd", false);

            if (premium == 1 || remove_ad_new || remove_inter_ad) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isLoading || isShowing) {
            return;
        }

        if (interstitialAd != null) {
            long currentTime = com.bytedance.sdk.openadsdk.ci.ra.ra.a_2.currentTimeMillis();
            // The limit is 4 * 60 * 60 * 1000 = 14,400,000 ms. Once that much time has passed
            // since lastShownTime, the held ad is dropped and a fresh one requested.
            if(currentTime - InterstitialManager.lastShownTime > 4 * 60 * 60 * 1000) {
                interstitialAd = null;
            } else {
                return;
            }
        }

        // Raised before the asynchronous load, so a second call during the request stops at the
        // isLoading check above.
        isLoading = true;

        String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        try {
            // The unit id comes from the "inter_new" lookup. An empty or null result, or an
            // exception, leaves the literal default in place.
            adUnitId = com.bumptech.glide.c_2.v(App.instance, "inter_new");
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                context,
                adUnitId,
                adRequest,
                new InterstitialLoadCallback(position,context)
        );
    }

    public static long lastShownTime = 0;

    /**
     * The listener is answered in one of three ways. It gets false right here, or
     * InterstitialFullScreenCallback answers it when the shown ad fails or closes. Otherwise the
     * fallback answers it when PangleFallbackManager.tryFallback returns true.
     */
    public static void showInterstitial(
            Activity activity,
            ResultCallback listener
    ) {

        SharedPreferences sharedpre_premium = App.instance.getSharedPreferences(App.instance.getString(R.string.app_name), 0);
        SharedPreferences.Editor editor_premium = sharedpre_premium.edit();
        try {
            int premium = sharedpre_premium.getInt("Premium", 0);
            boolean remove_ad_new = sharedpre_premium.getBoolean("RemoveAd", false);
            boolean remove_inter_ad = sharedpre_premium.getBoolean("RemoveInterAd", false);

            // Ad-free users get false at once, so a caller waiting on the result can carry on.
            if (premium == 1 || remove_ad_new || remove_inter_ad) {
                listener.onResult(false);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean canShow = !isLoading
                && !isShowing;

        // The delay read in this block is only written to the log; the gap check below uses
        // delayMs.
        if (canShow) {
            long delay = 45000L;
            try {
                delay = App.instance.getSharedPreferences("pref_app", Context.MODE_PRIVATE).getLong("time_delay_inter_230625", 45000L);
            } catch (Exception e) {
                // keep the default delay
            }
            Log.e("230625", "isCanShowAds: " + delay);
        }
        // Example with the 45000 ms default: a call 30 s after the last dismissal fails here and
        // goes to the fallback, while a call at 50 s passes.
        canShow = canShow
                && (System.currentTimeMillis() - lastDismissTime > delayMs);
        // A held ad older than four hours since lastShownTime is not shown. A missing ad also
        // routes the call to the fallback.
        if(canShow && interstitialAd != null) {
            long currentTime = com.bytedance.sdk.openadsdk.ci.ra.ra.a_2.currentTimeMillis();
            if(currentTime - InterstitialManager.lastShownTime > 4 * 60 * 60 * 1000) {
                canShow = false;
            } else {
                canShow = true;
            }
        } else {
            canShow = false;
        }

        // The full-screen callback is attached before show, so that the show, failure and
        // dismissal events reach the position 0 handling.
        if (canShow) {

            // Đã load rồi và đủ điều kiện → show luôn
            interstitialAd.setFullScreenContentCallback(
                    new InterstitialFullScreenCallback(listener, activity, 0)
            );
            interstitialAd.show(activity);
            return;
        }

        // Chưa load hoặc Google fail → fallback
        boolean pangleStarted = PangleFallbackManager.tryFallback(activity, AdPlacement.INTER, listener);
        // A false return means nothing else will answer the listener, so false is sent here.
        if (!pangleStarted) {
            // Không có gì → báo false để unblock
            listener.onResult(false);
        }
    }

    /**
     * Restarts the cooldown that showInterstitial compares against delayMs.
     */
    public static void markDismissed() {
        lastDismissTime = System.currentTimeMillis();
    }
}
