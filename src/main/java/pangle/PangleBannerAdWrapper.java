/*
 * Banner wrapper that is both the mediation banner ad and the Pangle interaction listener.
 * PangleBannerLoader creates bannerContainer before loading. The load listener adds Pangle's
 * banner view to the container and stores the callback returned by onSuccess. This object then
 * forwards clicks and impressions to that callback.
 */
package pangle;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.callbacks.ConfigHolder;
import app.callbacks.PangleLoader;
import app.callbacks.RequestFactory;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;

public final class PangleBannerAdWrapper implements MediationBannerAd, PAGBannerAdInteractionListener {

    public final MediationAdLoadCallback loadCallback;
    public final PangleLoader pangleLoader;
    public final RequestFactory requestFactory;

    public FrameLayout bannerContainer;
    /**
     * Null until the load succeeds. The interaction methods check it, so events that come before
     * then are dropped.
     */
    public MediationBannerAdCallback adCallback;

    public PangleBannerAdWrapper(MediationAdLoadCallback loadCallback,
                                 ConfigHolder configHolder, PangleLoader pangleLoader, RequestFactory requestFactory) {
        this.loadCallback = loadCallback;
        this.pangleLoader = pangleLoader;
        this.requestFactory = requestFactory;
    }

    @NonNull
    @Override
    public View getView() {
        // The container is created in PangleBannerLoader.onInitializeSuccess, so this returns null
        // if called before that runs.
        return bannerContainer;
    }

    @Override
    public void onAdClicked() {
        // Copied to a local, so the null check and the call use the same reference.
        MediationAdCallback callback = adCallback;
        if (callback != null) {
            callback.reportAdClicked();
        }
    }

    /**
     * Dismissal is not reported to the mediation callback.
     */
    @Override
    public void onAdDismissed() {

    }

    @Override
    public void onAdShowed() {
        // Pangle's shown event is reported as an impression.
        MediationAdCallback callback = adCallback;
        if (callback != null) {
            callback.reportAdImpression();
        }
    }
}
