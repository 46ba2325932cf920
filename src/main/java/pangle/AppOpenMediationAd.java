/*
 * App open ad that bridges a Pangle app open ad to the mediation API. After a successful load, the
 * load listener fills adCallback and appOpenAd. showAd then routes interaction events through a
 * CallbackHost and shows the ad.
 */
package pangle;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.callbacks.CallbackHost;
import app.callbacks.ConfigHolder;
import app.callbacks.PangleLoader;
import app.callbacks.RequestFactory;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;

public final class AppOpenMediationAd implements MediationAppOpenAd {

    public final MediationAdLoadCallback loadCallback;
    public final PangleLoader pangleLoader;
    public final RequestFactory requestFactory;

    /**
     * Set by PangleAppOpenLoadListener from loadCallback.onSuccess. It is null until a load
     * succeeds.
     */
    public MediationAppOpenAdCallback adCallback;
    public PAGAppOpenAd appOpenAd;

    public AppOpenMediationAd(MediationAdLoadCallback loadCallback,
                              ConfigHolder configHolder, PangleLoader pangleLoader, RequestFactory requestFactory) {
        this.loadCallback = loadCallback;
        this.pangleLoader = pangleLoader;
        this.requestFactory = requestFactory;
    }

    @Override
    public void showAd(@NonNull Context context) {
        // appOpenAd must already be set by a successful load, or this line throws
        // NullPointerException.
        appOpenAd.setAdInteractionListener(new CallbackHost(this));
        // An Activity context is passed to show. Any other Context results in show(null).
        if (context instanceof Activity) {
            appOpenAd.show((Activity) context);
        } else {
            appOpenAd.show(null);
        }
    }
}
