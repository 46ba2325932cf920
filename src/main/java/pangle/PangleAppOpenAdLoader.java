/*
 * Shared init callback that loads one of four Pangle ad formats once the Pangle SDK has
 * initialised. kind picks the format: 0 app open, 1 interstitial, 2 native, and anything else
 * rewarded. mediationAd must be the wrapper matching kind and adConfiguration the matching
 * configuration subtype, or the casts throw ClassCastException. On init failure the error is
 * logged and passed to the wrapper's load callback. On success a request is built and loaded under
 * placementId with a listener that holds this loader.
 */
package pangle;

import android.util.Log;

import androidx.annotation.NonNull;

import app.callbacks.InitCallback;
import app.callbacks.PangleLoader;
import app.callbacks.RequestFactory;
import utils.DocumentUtils;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

public final class PangleAppOpenAdLoader implements InitCallback {
    /**
     * Format selector. It must agree with the runtime type of mediationAd.
     */
    public final int kind;
    public final MediationAdConfiguration adConfiguration;
    public final String placementId;
    /**
     * Typed as Object so one class can serve all four wrappers. Each branch casts it back.
     */
    public final Object mediationAd;
    public final String adString;

    public PangleAppOpenAdLoader(Object mediationAd, String adString, MediationAdConfiguration adConfiguration,
                                 String placementId, int kind) {
        this.kind = kind;
        this.mediationAd = mediationAd;
        this.adString = adString;
        this.adConfiguration = adConfiguration;
        this.placementId = placementId;
    }

    @Override
    public void onInitializeError(@NonNull AdError adError) {
        // Each case logs the same way and differs only in the cast used to reach loadCallback.
        // Kind 3, or any other value, is treated as rewarded.
        switch (kind) {
            case 0 -> {
                Log.w(PangleMediationAdapter.TAG, adError.toString());
                ((AppOpenMediationAd) mediationAd).loadCallback.onFailure(adError);
            }
            case 1 -> {
                Log.w(PangleMediationAdapter.TAG, adError.toString());
                ((InterstitialMediationAd) mediationAd).loadCallback.onFailure(adError);
            }
            case 2 -> {
                Log.w(PangleMediationAdapter.TAG, adError.toString());
                ((NativeMediationAd) mediationAd).loadCallback.onFailure(adError);
            }
            default -> {
                Log.w(PangleMediationAdapter.TAG, adError.toString());
                ((RewardedMediationAd) mediationAd).loadCallback.onFailure(adError);
            }
        }
    }

    @Override
    public void onInitializeSuccess() {
        switch (kind) {
            case 0 -> {
                AppOpenMediationAd ad = (AppOpenMediationAd) mediationAd;
                RequestFactory requestFactory = ad.requestFactory;
                // The request gets the ad string first. DocumentUtils.configureRequest then
                // receives the request, the ad string and the app open configuration.
                PAGAppOpenRequest request = new PAGAppOpenRequest();
                request.setAdString(adString);
                // getClass() is called only to dereference the factory. A null factory throws
                // NullPointerException here, before any load starts, and the result is ignored.
                requestFactory.getClass();
                DocumentUtils.configureRequest(
                        request, adString, (MediationAppOpenAdConfiguration) adConfiguration);
                PangleLoader pangleLoader = ad.pangleLoader;
                // The listener receives this loader, not the wrapper, and reaches the wrapper
                // again through mediationAd.
                PangleAppOpenLoadListener listener = new PangleAppOpenLoadListener(this);
                // Like the factory, pangleLoader is only dereferenced. The static loadAd call
                // below does the work, and its result arrives on the listener.
                pangleLoader.getClass();
                PAGAppOpenAd.loadAd(placementId, request, listener);
            }
            case 1 -> {
                // Same sequence as case 0, using the interstitial request, configuration and
                // listener.
                InterstitialMediationAd ad = (InterstitialMediationAd) mediationAd;
                RequestFactory requestFactory = ad.requestFactory;
                PAGInterstitialRequest request = new PAGInterstitialRequest();
                request.setAdString(adString);
                requestFactory.getClass();
                DocumentUtils.configureRequest(
                        request, adString, (MediationInterstitialAdConfiguration) adConfiguration);
                PangleLoader pangleLoader = ad.pangleLoader;
                PangleInterstitialLoadListener listener = new PangleInterstitialLoadListener(this);
                pangleLoader.getClass();
                PAGInterstitialAd.loadAd(placementId, request, listener);
            }
            case 2 -> {
                // Same sequence for native ads. The configuration must really be a
                // MediationNativeAdConfiguration, or the cast below throws.
                NativeMediationAd ad = (NativeMediationAd) mediationAd;
                RequestFactory requestFactory = ad.requestFactory;
                PAGNativeRequest request = new PAGNativeRequest();
                request.setAdString(adString);
                requestFactory.getClass();
                DocumentUtils.configureRequest(
                        request, adString, (MediationNativeAdConfiguration) adConfiguration);
                PangleLoader pangleLoader = ad.pangleLoader;
                NativeAdLoadListener listener = new NativeAdLoadListener(this);
                pangleLoader.getClass();
                PAGNativeAd.loadAd(placementId, request, listener);
            }
            default -> {
                // Fallback for every kind other than 0 to 2. mediationAd must be a
                // RewardedMediationAd, or the cast throws.
                RewardedMediationAd ad = (RewardedMediationAd) mediationAd;
                RequestFactory requestFactory = ad.requestFactory;
                PAGRewardedRequest request = new PAGRewardedRequest();
                request.setAdString(adString);
                requestFactory.getClass();
                DocumentUtils.configureRequest(
                        request, adString, (MediationRewardedAdConfiguration) adConfiguration);
                PangleLoader pangleLoader = ad.pangleLoader;
                RewardedAdLoadListener listener = new RewardedAdLoadListener(this);
                pangleLoader.getClass();
                PAGRewardedAd.loadAd(placementId, request, listener);
            }
        }
    }
}
