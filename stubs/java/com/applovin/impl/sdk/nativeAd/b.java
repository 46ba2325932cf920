// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the internal types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.impl.sdk.nativeAd;

/** Native ad loader. */
public class b {
    /** Hands a loaded native ad to the loader's listener: none loads here. */
    public static void e(b loader, AppLovinNativeAdImpl nativeAd) {
    }
}
