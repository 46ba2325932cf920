// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.

package com.vungle.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public class VungleInterstitialAdapter implements MediationInterstitialAdapter {
    // The listener a load request hands in; no load is ever made here, so it stays null.
    public MediationInterstitialListener mediationInterstitialListener;
    // The interstitial ad of the current load request.
    private com.vungle.ads.i0_2 interstitialAd;

    public static void m(VungleInterstitialAdapter adapter, com.vungle.ads.i0_2 ad) { adapter.interstitialAd = ad; }

    public static com.vungle.ads.i0_2 i(VungleInterstitialAdapter adapter) { return adapter.interstitialAd; }
}
