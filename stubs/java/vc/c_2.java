// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.
// The adapter's bidding interstitial ad: it loads an i0_2 and reports the outcome to the load
// callback.

package vc;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.i0_2;

public class c_2 implements InterstitialAdListener {
    public final MediationAdLoadCallback a;
    public i0_2 c;

    public c_2(MediationAdLoadCallback callback) {
        this.a = callback;
    }

    @SuppressWarnings("unchecked")
    @Override public void onAdLoaded(BaseAd baseAd) { a.onSuccess(this); }
    @Override public void onAdStart(BaseAd baseAd) { }
    @Override public void onAdImpression(BaseAd baseAd) { }
    @Override public void onAdClicked(BaseAd baseAd) { }
    @Override public void onAdLeftApplication(BaseAd baseAd) { }
    @Override public void onAdEnd(BaseAd baseAd) { }
    @Override public void onAdFailedToLoad(BaseAd baseAd, VungleError adError) { a.onFailure(VungleMediationAdapter.getAdError(adError)); }
    @Override public void onAdFailedToPlay(BaseAd baseAd, VungleError adError) { }
}
