package dispatch;

import android.app.Activity;

import com.sysafen.ezteditor.feature.smartactions.AiPremiumCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.RewardedCallback;
import app.premium.PremiumAccessImpl;

/**
 * Kind 9: the rewarded ad that PremiumAccessImpl.showRewardedAd shows for an AI feature. An earned
 * reward runs onRewarded once (guarded by rewardFired); an ad that ends without one runs
 * onNotGranted once (guarded by notGrantedFired).
 */
public final class TaskHost implements RewardedCallback {
    public final int kind;
    public final AtomicBoolean rewardFired;
    public final AtomicBoolean notGrantedFired;
    public final AiPremiumCallback onRewarded;
    public final AiPremiumCallback onNotGranted;
    public final Activity activity;

    public TaskHost(int kind, AtomicBoolean rewardFired, AtomicBoolean notGrantedFired,
                    AiPremiumCallback onRewarded, AiPremiumCallback onNotGranted, Activity activity) {
        this.kind = kind;
        this.rewardFired = rewardFired;
        this.notGrantedFired = notGrantedFired;
        this.onRewarded = onRewarded;
        this.onNotGranted = onNotGranted;
        this.activity = activity;
    }

    private void notGranted() {
        if (!rewardFired.get()) {
            PremiumAccessImpl.dispatchRewardOnce(notGrantedFired, onRewarded, onNotGranted, false);
        }
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdNotAvailable() {
        notGranted();
    }

    @Override
    public void onRewarded() {
        PremiumAccessImpl.dispatchRewardOnce(rewardFired, onRewarded, onNotGranted, true);
    }

    @Override
    public void onAdFailed() {
        notGranted();
    }

    @Override
    public void onAdClosed() {
        notGranted();
    }
}
