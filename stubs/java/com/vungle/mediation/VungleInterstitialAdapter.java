// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.

package com.vungle.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

public class VungleInterstitialAdapter implements MediationInterstitialAdapter {
}
