/*
 * Moves the splash screen on when a result arrives. It first hands the stored ScheduledFuture to
 * SplashScreen.cancelTimeoutTask and then calls goNext.
 */
package app.callbacks;

import com.briteto.pdfreader.pdfviewer.SplashScreen;

import java.util.concurrent.ScheduledFuture;

import app.ads.ResultCallback;

public final class SplashFutureCallback implements ResultCallback {
    public final int action;
    public final ScheduledFuture future;
    public final SplashScreen screen;

    public SplashFutureCallback(SplashScreen splashScreen, ScheduledFuture scheduledFuture, int action) {
        this.action = action;
        this.screen = splashScreen;
        this.future = scheduledFuture;
    }

    @Override
    public final void onResult(Boolean bool) {
        switch (this.action) {
            case 0: {
                SplashScreen splashScreen = this.screen;
                // Both action branches do the same thing. If the screen is finishing or destroyed,
                // neither the future nor navigation is touched. Otherwise the cancel call always
                // comes before goNext.
                if (!splashScreen.isFinishing() && !splashScreen.isDestroyed()) {
                    SplashScreen.cancelTimeoutTask(this.future);
                    splashScreen.goNext();
                    return;
                }
                return;
            }
            default: {
                SplashScreen splashScreen = this.screen;
                if (splashScreen.isFinishing() || splashScreen.isDestroyed()) {
                    return;
                }
                SplashScreen.cancelTimeoutTask(this.future);
                splashScreen.goNext();
                return;
            }
        }
    }
}
