/*
 * Once consent completes, starts the Mobile Ads SDK for the splash screen. On any result, moves
 * the splash screen to its next screen.
 */
package app.callbacks;

import android.util.Log;

import com.briteto.pdfreader.pdfviewer.SplashScreen;
import com.google.android.gms.ads.MobileAds;

import app.actions.ConsentCallback;
import app.ads.ResultCallback;

public final class SplashAdsCallback implements ConsentCallback, ResultCallback {
    public final int action;
    public final SplashScreen screen;

    public SplashAdsCallback(SplashScreen splashScreen, int action) {
        this.action = action;
        this.screen = splashScreen;
    }

    @Override
    public void onComplete() {
        SplashScreen splashScreen = this.screen;
        // SDK initialization is skipped once the splash screen is finishing or destroyed.
        // Otherwise AdInitListener is given action code 4.
        if (splashScreen.isFinishing() || splashScreen.isDestroyed()) {
            return;
        }
        Log.e("SplashScreen ", "initAdmobMediation: ");
        MobileAds.initialize(splashScreen, new AdInitListener(splashScreen, 4));
    }

    @Override
    public void onResult(Boolean bool) {
        // The Boolean is ignored. Every action value, 0 or any other, calls openNextScreen.
        switch (this.action) {
            case 0: {
                SplashScreen splashScreen = this.screen;
                splashScreen.openNextScreen();
                return;
            }
            default: {
                SplashScreen splashScreen = this.screen;
                splashScreen.openNextScreen();
                return;
            }
        }
    }
}
