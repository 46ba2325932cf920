package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callback chosen by mode: 0 is the splash interstitial of InterstitialAdLoader, 1 the
 * splash app-open ad of SplashAppOpenAdManager (owner is then the screen's ResultCallback), and 2 a
 * rewarded ad shown by RewardedAds (owner is its RewardedLoadWithTimeout).
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    public final Object owner;
    public final int mode;

    public FullScreenCallback(Object owner, int mode) {
        super();
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        if (mode == 2) {
            RewardedLoadWithTimeout load = (RewardedLoadWithTimeout) owner;
            RewardedAds.showing = true;
            RewardedAds.dismissDialog(load.loadingDialog);
            load.callback.onAdShowed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        switch (mode) {
            case 0:
                InterstitialAdLoader.mInterstitialAdSplash = null;
                ((ResultCallback) owner).onResult(false);
                break;
            case 1:
                SplashAppOpenAdManager.appOpenAd = null;
                ((ResultCallback) owner).onResult(false);
                break;
            default: {
                RewardedLoadWithTimeout load = (RewardedLoadWithTimeout) owner;
                RewardedAds.rewardedAd = null;
                RewardedAds.showing = false;
                RewardedAds.dismissDialog(load.loadingDialog);
                load.callback.onAdFailed();
                break;
            }
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        switch (mode) {
            case 0:
                InterstitialAdLoader.mInterstitialAdSplash = null;
                InterstitialManager.markDismissed();
                InterstitialAdLoader.recordDismiss();
                SplashAppOpenAdManager.lastShowTime = System.currentTimeMillis();
                ((ResultCallback) owner).onResult(true);
                break;
            case 1:
                SplashAppOpenAdManager.appOpenAd = null;
                SplashAppOpenAdManager.lastShowTime = System.currentTimeMillis();
                InterstitialManager.markDismissed();
                InterstitialAdLoader.recordDismiss();
                ((ResultCallback) owner).onResult(true);
                break;
            default: {
                RewardedLoadWithTimeout load = (RewardedLoadWithTimeout) owner;
                RewardedAds.rewardedAd = null;
                RewardedAds.showing = false;
                load.callback.onAdClosed();
                break;
            }
        }
    }
}
