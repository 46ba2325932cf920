// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the API types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }

    /** A click on a native ad's view; no ad is served here, so there is no click-through to open. */
    public static void b(MaxNativeAd nativeAd, View view) {
    }
}
