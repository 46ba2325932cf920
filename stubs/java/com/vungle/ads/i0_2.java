// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.
// A full-screen (interstitial / app-open) ad: with no ad server, every load reports no fill.

package com.vungle.ads;

import android.content.Context;

public class i0_2 extends BaseAd {
    public final Context context;
    public final String placementId;
    public final d_2 adConfig;
    private InterstitialAdListener adListener;

    public i0_2(Context context, String placementId, d_2 adConfig) {
        this.context = context;
        this.placementId = placementId;
        this.adConfig = adConfig;
    }

    public void setAdListener(InterstitialAdListener listener) { this.adListener = listener; }

    public void load(String adMarkup) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(this, new VungleError(10001, "No fill: no Vungle ad is served for " + placementId));
        }
    }
}
