/*
 * Handles show, show-failure and dismissal events for three ad holders by writing straight into
 * their static fields. On show it raises the owner's showing state. On failure it clears the
 * stored ad and reports false. On dismiss it clears the ad and stamps the time that the managers'
 * cooldown checks compare against. It then starts loading the next ad and reports true. The reload
 * is started before listener.onResult is called, so the next request is already under way when the
 * caller hears the ad closed.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callback shared by three owners, chosen by position: 0 is InterstitialManager, 1 is
 * InterstitialAdController, and any other value is HandleAppOpenAdManager.
 */
public final class InterstitialFullScreenCallback extends FullScreenContentCallback {

    public final int position;
    public final ResultCallback listener;
    public final Activity activity;
    public InterstitialFullScreenCallback(
            ResultCallback listener,
            Activity activity,
            int position
    ) {
        super();
        this.position = position;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch (position){
            case 0:{
                super.onAdShowedFullScreenContent();

                InterstitialManager.isShowing = true;
                break;
            }
            case 1:{
                super.onAdShowedFullScreenContent();

                InterstitialAdController.showing = true;
                break;
            }
            default:{
                super.onAdShowedFullScreenContent();

                // For the app-open owner, the showing state is kept in its loading field, which
                // the dismissal branch below resets.
                HandleAppOpenAdManager.loading = true;
                break;
            }
        }

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (position){
            case 0:{
                super.onAdFailedToShowFullScreenContent(adError);

                InterstitialManager.interstitialAd = null;
                InterstitialManager.isShowing = false;

                listener.onResult(false);

                break;
            }
            case 1:{
                super.onAdFailedToShowFullScreenContent(adError);

                InterstitialAdController.interstitialAd = null;
                InterstitialAdController.showing = false;

                listener.onResult(false);

                break;
            }
            default:{
                super.onAdFailedToShowFullScreenContent(adError);

                // Only the ad is cleared for this owner; no flag is reset, unlike the other two
                // branches.
                HandleAppOpenAdManager.appOpenAd = null;
                listener.onResult(false);

                break;
            }
        }


    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch (position){
            case 0:{
                super.onAdDismissedFullScreenContent();

                InterstitialManager.isShowing = false;
                InterstitialManager.interstitialAd = null;
                // The close is recorded in every manager that keeps a dismiss or show timestamp,
                // not only in the owner.
                InterstitialManager.markDismissed();
                InterstitialAdLoader.recordDismiss();
                HandleAppOpenAdManager.lastDismissTime = System.currentTimeMillis();
                SplashAppOpenAdManager.lastShowTime = System.currentTimeMillis();
                // loadInterstitial refuses to start while isShowing is true or an ad is held. That
                // is why both are cleared above before this preload call.
                InterstitialManager.loadInterstitial(0,activity);

                listener.onResult(true);
                break;
            }
            case 1:{
                super.onAdDismissedFullScreenContent();

                InterstitialAdController.showing = false;
                InterstitialAdController.interstitialAd = null;
                // The controller keeps its own dismiss time as well as the shared stamps that
                // follow.
                InterstitialAdController.lastDismissTime = System.currentTimeMillis();

                InterstitialManager.markDismissed();
                InterstitialAdLoader.recordDismiss();

                InterstitialAdController.loadAd(0,activity,null);

                listener.onResult(true);
                break;
            }
            default:{
                super.onAdDismissedFullScreenContent();

                HandleAppOpenAdManager.loading = false;
                HandleAppOpenAdManager.appOpenAd = null;

                // loading, which held the showing state, is reset before this reload so the
                // app-open manager treats itself as idle.
                HandleAppOpenAdManager.loadAd(0,activity, null);
                InterstitialManager.markDismissed();
                InterstitialAdLoader.recordDismiss();

                HandleAppOpenAdManager.lastDismissTime = System.currentTimeMillis();
                SplashAppOpenAdManager.lastShowTime = System.currentTimeMillis();
                listener.onResult(true);
                break;
            }
        }


    }

}
