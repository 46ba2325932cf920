// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.

package com.google.ads.mediation.vungle;

import com.google.android.gms.ads.AdError;
import com.vungle.ads.VungleError;

public class VungleMediationAdapter {
    public static final String TAG = "VungleMediationAdapter";
    public static final String VUNGLE_SDK_ERROR_DOMAIN = "com.vungle.ads";

    public static AdError getAdError(VungleError error) {
        return new AdError(error.getCode(), error.getMessage(), VUNGLE_SDK_ERROR_DOMAIN);
    }
}
