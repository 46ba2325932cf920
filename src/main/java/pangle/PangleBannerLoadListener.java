/*
 * Handles the Pangle banner load result for PangleBannerLoader. On success it attaches the wrapper
 * as interaction listener, puts the banner view into the wrapper's container and reports success.
 * On error it wraps the code and message and reports the failure.
 */
package pangle;

import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;

public final class PangleBannerLoadListener implements PAGBannerAdLoadListener {

    public final PangleBannerLoader loader;

    public PangleBannerLoadListener(PangleBannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded(PAGBannerAd ad) {
        PangleBannerLoader pangleBannerLoader = loader;
        ad.setAdInteractionListener(pangleBannerLoader.bannerAd);
        PangleBannerAdWrapper pangleBannerAdWrapper = pangleBannerLoader.bannerAd;
        FrameLayout frameLayout = pangleBannerAdWrapper.bannerContainer;
        // bannerContainer is created in onInitializeSuccess before loadAd, so it is set by the
        // time this listener fires.
        frameLayout.addView(ad.getBannerView());
        // adCallback is assigned last. The wrapper's null checks drop any click or impression that
        // comes before this point.
        pangleBannerAdWrapper.adCallback =
                (MediationBannerAdCallback) pangleBannerAdWrapper.loadCallback.onSuccess(pangleBannerAdWrapper);
    }

    @Override
    public void onError(int code, String message) {
        // The Pangle code and message become an AdError under the Pangle domain and are logged
        // before going to the load callback.
        AdError error = new AdError(code, message, "com.pangle.ads");
        Log.w(PangleMediationAdapter.TAG, error.toString());
        loader.bannerAd.loadCallback.onFailure(error);
    }
}
