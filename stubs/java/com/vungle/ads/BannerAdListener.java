// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.

package com.vungle.ads;

public interface BannerAdListener {
    void onAdFailedToLoad(BaseAd baseAd, VungleError adError);
}
