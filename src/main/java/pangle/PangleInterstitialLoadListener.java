/*
 * Receives the Pangle result for an interstitial load started by PangleAppOpenAdLoader with kind
 * 1. It forwards success or failure to the interstitial wrapper in the loader's mediationAd.
 */
package pangle;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;

public final class PangleInterstitialLoadListener implements PAGInterstitialAdLoadListener {

    public final PangleAppOpenAdLoader loader;

    public PangleInterstitialLoadListener(PangleAppOpenAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded(PAGInterstitialAd interstitialAd) {
        PangleAppOpenAdLoader pangleAppOpenAdLoader = loader;
        // The cast assumes the loader was built with kind 1. Any other wrapper type throws
        // ClassCastException.
        InterstitialMediationAd interstitialMediationAd =
                (InterstitialMediationAd) pangleAppOpenAdLoader.mediationAd;
        // The callback returned by onSuccess is stored for later events, and then the loaded
        // Pangle ad is kept on the wrapper.
        interstitialMediationAd.adCallback =
                (MediationInterstitialAdCallback) interstitialMediationAd.loadCallback.onSuccess(interstitialMediationAd);
        ((InterstitialMediationAd) pangleAppOpenAdLoader.mediationAd).interstitialAd = interstitialAd;
    }

    @Override
    public void onError(int code, String message) {
        // Pangle errors are wrapped under the Pangle domain and logged before being passed to the
        // load callback.
        AdError error = new AdError(code, message, "com.pangle.ads");
        Log.w(PangleMediationAdapter.TAG, error.toString());
        ((InterstitialMediationAd) loader.mediationAd).loadCallback.onFailure(error);
    }
}
