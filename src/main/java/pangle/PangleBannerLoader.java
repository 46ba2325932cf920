/*
 * Init callback that, once the Pangle SDK is ready, maps the requested ad size to a Pangle banner
 * size and starts the banner load. Exact matches against three fixed sizes are tried first, then
 * an anchored adaptive size, then an inline adaptive size. When no size results, a failure goes to
 * the wrapper's load callback and nothing is loaded. Otherwise the wrapper's container is created
 * before the request is sent, because the load listener adds the banner view into it.
 */
package pangle;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.callbacks.InitCallback;
import app.callbacks.PangleLoader;
import app.callbacks.RequestFactory;
import utils.DocumentUtils;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

public final class PangleBannerLoader implements InitCallback {

    public final Context context;
    public final PangleBannerAdWrapper bannerAd;
    public final MediationBannerAdConfiguration adConfiguration;
    public final String adString;
    public final String placementId;

    public PangleBannerLoader(PangleBannerAdWrapper bannerAd,
                              MediationBannerAdConfiguration adConfiguration,
                              Context context, String adString, String placementId) {
        this.bannerAd = bannerAd;
        this.adConfiguration = adConfiguration;
        this.context = context;
        this.adString = adString;
        this.placementId = placementId;
    }

    @Override
    public void onInitializeError(@NonNull AdError adError) {
        // An init failure skips size mapping and goes straight to the wrapper's load callback.
        Log.w(PangleMediationAdapter.TAG, adError.toString());
        PangleBannerAdWrapper pangleBannerAdWrapper = this.bannerAd;
        pangleBannerAdWrapper.loadCallback.onFailure(adError);
    }

    @Override
    public void onInitializeSuccess() {
        // Stays null when the configuration gives no ad size, which leads to the failure branch
        // below.
        PAGBannerSize bannerSize = null;
        AdSize gmaBannerSize = this.adConfiguration.getAdSize();
        Context context = this.context;

        if (gmaBannerSize != null) {
            // Both width and height must match. For example, 320 by 50 picks the fixed 320x50
            // size, but 320 by 100 falls through to the adaptive path.
            if (gmaBannerSize.getWidth() == PAGBannerSize.BANNER_W_320_H_50.getWidth()
                    && gmaBannerSize.getHeight() == PAGBannerSize.BANNER_W_320_H_50.getHeight()) {
                // Banner size 320 x 50
                bannerSize = PAGBannerSize.BANNER_W_320_H_50;
            } else if (gmaBannerSize.getWidth() == PAGBannerSize.BANNER_W_300_H_250.getWidth()
                    && gmaBannerSize.getHeight() == PAGBannerSize.BANNER_W_300_H_250.getHeight()) {
                // Medium Rectangle banner size 300 x 250
                bannerSize = PAGBannerSize.BANNER_W_300_H_250;
            } else if (gmaBannerSize.getWidth() == PAGBannerSize.BANNER_W_728_H_90.getWidth()
                    && gmaBannerSize.getHeight() == PAGBannerSize.BANNER_W_728_H_90.getHeight()) {
                bannerSize = PAGBannerSize.BANNER_W_728_H_90;
            } else {
                // The anchored adaptive size is built from the width only. For a request of 360 by
                // 60, it is kept only if its own width and height are exactly 360 and 60.
                bannerSize = PAGBannerSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        context, gmaBannerSize.getWidth());
                if (gmaBannerSize.getWidth() != bannerSize.getWidth()
                        || gmaBannerSize.getHeight() != bannerSize.getHeight()) {
                    // On any mismatch, the inline adaptive size built from the requested width and
                    // height replaces the anchored size.
                    bannerSize = PAGBannerSize.getInlineAdaptiveBannerAdSize(
                            gmaBannerSize.getWidth(), gmaBannerSize.getHeight());
                }
            }
        }

        PangleBannerAdWrapper pangleBannerAdWrapper = this.bannerAd;

        if (bannerSize == null) {
            // Code 102 is reported under the adapter's own domain, not the Pangle domain used for
            // load errors.
            AdError unSupportedBannerSizeError =
                    new AdError(
                            102,
                            "Failed to request banner ad from Pangle. Invalid banner size.",
                            "com.google.ads.mediation.pangle");
            Log.w(PangleMediationAdapter.TAG, unSupportedBannerSizeError.toString());
            pangleBannerAdWrapper.loadCallback.onFailure(unSupportedBannerSizeError);
        } else {
            // Created before loadAd because PangleBannerLoadListener adds the banner view into
            // this container.
            pangleBannerAdWrapper.bannerContainer = new FrameLayout(context);

            RequestFactory requestFactory = pangleBannerAdWrapper.requestFactory;
            PAGBannerRequest request = new PAGBannerRequest(bannerSize);
            request.setAdString(adString);
            // getClass() only dereferences the factory, and later the loader, so a null factory or
            // loader throws before the load.
            requestFactory.getClass();
            DocumentUtils.configureRequest(
                    request, adString, this.adConfiguration);
            PangleLoader pangleLoader = pangleBannerAdWrapper.pangleLoader;
            // The listener holds this loader so it can reach bannerAd when the result arrives.
            PangleBannerLoadListener listener = new PangleBannerLoadListener(this);
            pangleLoader.getClass();
            PAGBannerAd.loadAd(placementId, request, listener);
        }
    }
}
