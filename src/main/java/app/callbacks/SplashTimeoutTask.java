/*
 * Handles the splash screen's timeout. Action 0 forwards the work to the UI thread, and any other
 * action marks the screen done and opens the next screen.
 */
package app.callbacks;

import android.util.Log;

import com.briteto.pdfreader.pdfviewer.SplashScreen;

public final class SplashTimeoutTask implements Runnable {
    public final int action;
    public final SplashScreen screen;

    public SplashTimeoutTask(SplashScreen splashScreen, int action) {
        this.action = action;
        this.screen = splashScreen;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                // Re-run the timeout handling on the UI thread.
                this.screen.runOnUiThread(new SplashTimeoutTask(this.screen, 1));
                return;
            }
            default: {
                SplashScreen splashScreen = this.screen;
                Log.e("SplashScreen", " TimeOut Called ");
                // nextDone is set before the alive check, so it becomes true even when the screen
                // is finishing or destroyed and openNextScreen is skipped.
                splashScreen.nextDone = true;
                if (splashScreen.isFinishing() || splashScreen.isDestroyed()) {
                    return;
                }
                Log.e("SplashScreen", " Next Activity");
                splashScreen.openNextScreen();
                return;
            }
        }
    }
}
