// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the SDK's internal ad event
// reporter that the app's ActionConsumer (kind 2) hands a tagged event to. No AppLovin ad is ever
// served here, so the event is reported nowhere.

package com.applovin.impl.sdk.ad;

import com.applovin.impl.i5_2;

public class b {
    public static void J(String tag, i5_2 event) {
    }
}
