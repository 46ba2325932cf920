// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the internal types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.applovin.sdk.AppLovinAd;

/** Ad view controller. No ad is rendered here, so touches, web views and ads reach nothing. */
public class a_2 {
    public static void a(a_2 adView, MotionEvent event) {
    }

    public static void t(a_2 adView, WebView webView) {
    }

    public static void p(a_2 adView, AppLovinAd ad) {
    }
}
