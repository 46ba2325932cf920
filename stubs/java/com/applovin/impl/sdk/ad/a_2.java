// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the SDK's internal ad manager that
// the app's ActionConsumer (kind 1) hands a ready event to. No AppLovin ad is ever served here, so
// the event is recorded nowhere.

package com.applovin.impl.sdk.ad;

import com.applovin.impl.i5_2;

public class a_2 {
    public static void e1(a_2 manager, i5_2 event) {
    }
}
