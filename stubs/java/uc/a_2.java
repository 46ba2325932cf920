// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.
// The adapter's app-open ad: it loads an i0_2 and reports the outcome to the load callback.

package uc;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.d_2;
import com.vungle.ads.i0_2;

public class a_2 implements InterstitialAdListener {
    public final MediationAdLoadCallback a;
    public i0_2 c;

    public a_2(MediationAdLoadCallback callback) {
        this.a = callback;
    }

    /** Applies the request's settings to the ad config; the stand-in request carries none. */
    public void b(d_2 adConfig, MediationAppOpenAdConfiguration configuration) {
    }

    /** The bid markup of the request: a waterfall request (the only kind here) has none. */
    public String a(MediationAppOpenAdConfiguration configuration) {
        return null;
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
