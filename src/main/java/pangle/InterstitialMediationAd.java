package pangle;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.callbacks.ConfigHolder;
import app.callbacks.PangleLoader;
import app.callbacks.RequestFactory;
import app.listeners.MultiListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;

/**
 * Pangle interstitial behind the mediation adapter, loaded by PangleAppOpenAdLoader kind 1. The
 * ConfigHolder is accepted but not kept. interstitialAd and adCallback are set only when a load
 * succeeds.
 */
public final class InterstitialMediationAd implements MediationInterstitialAd {

    public final MediationAdLoadCallback loadCallback;
    public final PangleLoader pangleLoader;
    public final RequestFactory requestFactory;

    public MediationInterstitialAdCallback adCallback;
    public PAGInterstitialAd interstitialAd;

    public InterstitialMediationAd(MediationAdLoadCallback loadCallback,
                                   ConfigHolder configHolder, PangleLoader pangleLoader, RequestFactory requestFactory) {
        this.loadCallback = loadCallback;
        this.pangleLoader = pangleLoader;
        this.requestFactory = requestFactory;
    }

    /**
     * Assumes a successful load has already set interstitialAd.
     */
    @Override
    public void showAd(@NonNull Context context) {
        interstitialAd.setAdInteractionListener(new MultiListener(this));
        interstitialAd.show(context instanceof Activity ? (Activity) context : null);
    }
}
