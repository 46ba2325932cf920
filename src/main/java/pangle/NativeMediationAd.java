package pangle;

import app.callbacks.ConfigHolder;
import app.callbacks.PangleLoader;
import app.callbacks.RequestFactory;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;

/**
 * Pangle native ad behind the mediation adapter, loaded by PangleAppOpenAdLoader kind 2. The
 * ConfigHolder is accepted but not kept. nativeAd and adCallback are set only when a load succeeds.
 */
public final class NativeMediationAd {

    public final MediationAdLoadCallback loadCallback;
    public final PangleLoader pangleLoader;
    public final RequestFactory requestFactory;

    public Object adCallback;
    public PAGNativeAd nativeAd;

    public NativeMediationAd(MediationAdLoadCallback loadCallback,
                             ConfigHolder configHolder, PangleLoader pangleLoader, RequestFactory requestFactory) {
        this.loadCallback = loadCallback;
        this.pangleLoader = pangleLoader;
        this.requestFactory = requestFactory;
    }
}
