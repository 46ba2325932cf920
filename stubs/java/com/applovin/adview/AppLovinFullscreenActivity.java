// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the API types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
    /** Closes the ad after the delay: no ad is shown here, so there is nothing to close. */
    public static void c(AppLovinFullscreenActivity activity, long delay) {
    }

    /** Shows the ad of the render context: no ad is served here. */
    public static void a(AppLovinFullscreenActivity activity, com.applovin.impl.n2_2 renderContext) {
    }
}
