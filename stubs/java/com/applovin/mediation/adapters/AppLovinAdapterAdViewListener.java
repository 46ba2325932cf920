// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the API types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.mediation.adapters;

public class AppLovinAdapterAdViewListener {
    /** Reports a loaded banner ad to the mediation listener: no ad loads here. */
    public static void a(AppLovinAdapterAdViewListener listener, com.applovin.sdk.AppLovinAd ad) {
    }
}
