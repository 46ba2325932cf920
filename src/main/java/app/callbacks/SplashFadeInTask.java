/*
 * A Runnable that fades a splash screen view in. Action 0 animates the logo, and any other value
 * animates the root layout.
 */
package app.callbacks;

import android.view.animation.AccelerateInterpolator;

import com.briteto.pdfreader.pdfviewer.SplashScreen;

import app.databinding.SplashScreenBinding;

public final class SplashFadeInTask implements Runnable {
    public final int action;
    public final SplashScreen screen;

    public SplashFadeInTask(SplashScreen splashScreen, int action) {
        this.action = action;
        this.screen = splashScreen;
    }

    @Override
    public final void run() {
        SplashScreen splashScreen = this.screen;
        switch (this.action) {
            case 0:
                // The view animates from its current alpha up to fully opaque over 300 ms,
                // starting slowly and speeding up. If it is already at alpha 1, nothing visibly
                // changes.
                splashScreen.binding.ivLogo.animate().alpha(1.0f).setDuration(300L).setInterpolator(new AccelerateInterpolator()).start();
                return;
            default:
                splashScreen.binding.layoutRoot.animate().alpha(1.0f).setDuration(300L).setInterpolator(new AccelerateInterpolator()).start();
                return;
        }
    }
}
