// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.
// A banner size (VungleAdSize).

package com.vungle.ads;

public class x1_2 {
    public final int width;
    public final int height;

    public x1_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
