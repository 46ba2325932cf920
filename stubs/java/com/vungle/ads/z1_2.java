// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.
// A banner view: with no ad server, every load reports no fill.

package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class z1_2 extends FrameLayout {
    public final String placementId;
    public final x1_2 adSize;
    private final BaseAd ad = new BaseAd();
    private BannerAdListener adListener;

    public z1_2(Context context, String placementId, x1_2 adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(BannerAdListener listener) { this.adListener = listener; }

    public void load(String adMarkup) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ad, new VungleError(10001, "No fill: no Vungle ad is served for " + placementId));
        }
    }
}
