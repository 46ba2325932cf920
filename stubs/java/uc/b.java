// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.
// The adapter's banner ad: it loads a z1_2 and reports the outcome to the load callback.

package uc;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleError;
import com.vungle.ads.z1_2;

public class b implements BannerAdListener {
    public final MediationAdLoadCallback a;
    public z1_2 c;

    public b(MediationAdLoadCallback callback) {
        this.a = callback;
    }

    /** Loads the banner for the request (a waterfall request: no bid markup). */
    public void a(z1_2 banner, MediationBannerAdConfiguration configuration) {
        banner.load(null);
    }

    @Override
    public void onAdFailedToLoad(BaseAd baseAd, VungleError adError) {
        a.onFailure(VungleMediationAdapter.getAdError(adError));
    }
}
