/*
 * Receives the Pangle result for an app open load started by PangleAppOpenAdLoader with kind 0. It
 * reports the result to the mediation side through the wrapper held in the loader's mediationAd.
 */
package pangle;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;

public final class PangleAppOpenLoadListener implements PAGAppOpenAdLoadListener {

    public final PangleAppOpenAdLoader loader;

    public PangleAppOpenLoadListener(PangleAppOpenAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded(PAGAppOpenAd pagAppOpen) {
        PangleAppOpenAdLoader pangleAppOpenAdLoader = loader;
        AppOpenMediationAd appOpenMediationAd = (AppOpenMediationAd) pangleAppOpenAdLoader.mediationAd;
        // onSuccess returns the callback used for later ad events. It is cast to the app open
        // callback type and stored, and then the loaded ad is kept in appOpenAd, which showAd
        // needs.
        appOpenMediationAd.adCallback =
                (MediationAppOpenAdCallback) appOpenMediationAd.loadCallback.onSuccess(appOpenMediationAd);
        ((AppOpenMediationAd) pangleAppOpenAdLoader.mediationAd).appOpenAd = pagAppOpen;
    }

    @Override
    public void onError(int code, String message) {
        // Pangle's numeric code and message are wrapped in an AdError under the Pangle domain, so
        // the load callback receives one error type.
        AdError error = new AdError(code, message, "com.pangle.ads");
        Log.w(PangleMediationAdapter.TAG, error.toString());
        ((AppOpenMediationAd) loader.mediationAd).loadCallback.onFailure(error);
    }
}
