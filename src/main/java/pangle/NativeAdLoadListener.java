package pangle;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;

/**
 * Completes a native load. The shared loader must have kind 2.
 */
public final class NativeAdLoadListener implements PAGNativeAdLoadListener {

    public final PangleAppOpenAdLoader loader;

    public NativeAdLoadListener(PangleAppOpenAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded(PAGNativeAd nativeAd) {
        NativeMediationAd ad = (NativeMediationAd) loader.mediationAd;
        // The callback from onSuccess is kept for later reports, and the Pangle ad is stored right
        // after it.
        ad.adCallback = ad.loadCallback.onSuccess(ad);
        ad.nativeAd = nativeAd;
    }

    @Override
    public void onError(int code, String message) {
        // Load failures are logged and forwarded, and no ad is stored.
        AdError error = new AdError(code, message, "com.pangle.ads");
        Log.w(PangleMediationAdapter.TAG, error.toString());
        ((NativeMediationAd) loader.mediationAd).loadCallback.onFailure(error);
    }
}
