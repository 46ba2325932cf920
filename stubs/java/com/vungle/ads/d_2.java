// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.
// The ad config of a load request (AdConfig).

package com.vungle.ads;

public class d_2 {
    private int adOrientation = 2;

    public void setAdOrientation(int orientation) { this.adOrientation = orientation; }

    public int getAdOrientation() { return adOrientation; }
}
