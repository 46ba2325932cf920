// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the internal types the app refers to. No
// AppLovin ad is ever served here.

package com.applovin.impl.sdk;

import com.applovin.impl.sdk.ad.b;
import com.applovin.impl.u_2;
import com.applovin.sdk.AppLovinAdLoadListener;

import org.json.JSONObject;

/** The ad service. */
public class AppLovinAdServiceImpl {
    /** Hands an ad loaded from a server response on; no ad loads here, so nothing is handed on. */
    public static void a(AppLovinAdServiceImpl service, AppLovinAdLoadListener listener, JSONObject response, u_2 source, b ad) {
    }
}
