package app.dispatch;

import com.briteto.pdfreader.pdfviewer.App;
import com.sysafen.ezteditor.core.common.RewardedOutcome;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.RewardedCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Turns the events of one rewarded ad, requested by App.requestRewardedAccess, into its outcome.
 * An earned reward adds one grant for the placement to App.rewardedAccessCounts, which
 * consumeRewardedAccess spends. The callback hears once: GRANTED after a reward, SKIPPED when the
 * ad is closed without one, UNAVAILABLE when no ad could be shown.
 */
public final class RewardedTaskHost implements RewardedCallback {
    public final App app;
    public final Function1<RewardedOutcome, Unit> callback;
    public final AtomicBoolean adRequested;
    public final AtomicBoolean rewardEarned;
    public final String placement;
    private final AtomicBoolean answered = new AtomicBoolean(false);

    public RewardedTaskHost(App app, Function1<RewardedOutcome, Unit> callback, AtomicBoolean adRequested,
                            AtomicBoolean rewardEarned, String placement) {
        this.app = app;
        this.callback = callback;
        this.adRequested = adRequested;
        this.rewardEarned = rewardEarned;
        this.placement = placement;
    }

    private void answer(RewardedOutcome outcome) {
        if (answered.compareAndSet(false, true)) {
            callback.invoke(outcome);
        }
    }

    @Override
    public void onAdShowed() {
        adRequested.set(true);
    }

    @Override
    public void onAdNotAvailable() {
        answer(RewardedOutcome.UNAVAILABLE);
    }

    @Override
    public void onRewarded() {
        if (rewardEarned.compareAndSet(false, true)) {
            app.getRewardedAccessCounts().computeIfAbsent(placement, key -> new AtomicInteger()).incrementAndGet();
        }
    }

    @Override
    public void onAdFailed() {
        answer(rewardEarned.get() ? RewardedOutcome.GRANTED : RewardedOutcome.UNAVAILABLE);
    }

    @Override
    public void onAdClosed() {
        answer(rewardEarned.get() ? RewardedOutcome.GRANTED : RewardedOutcome.SKIPPED);
    }
}
