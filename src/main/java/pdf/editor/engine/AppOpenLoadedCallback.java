package pdf.editor.engine;

import android.content.Context;
import android.graphics.RectF;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.AdDecision;
import app.ads.SplashAppOpenAdManager;
import app.ads.DecisionCallback;
import app.ads.InterstitialAdController;
import app.ads.InterstitialAdLoader;
import app.ads.ResultCallback;
import app.callbacks4.AcknowledgeResponseListener;
import app.promo.PromotionBillingManager;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import app.shape.ShapeSpec;
import blockmodel.TextBlock;
import com.briteto.pdf.edit.EzPdfEditorPage;

/**
 * Receives the creative check of a loaded full-screen ad and stores it where kind says:
 * 4 InterstitialAdController, 5 the splash interstitial of InterstitialAdLoader, 7 the splash
 * app-open ad of SplashAppOpenAdManager. The listener (may be null for kind 4) hears whether the ad was
 * kept. Kind 1 is PdfEditorEngine's image clip edit: ad holds the image block, requestId the native
 * shape id, and the shape and its six native matrix values are sent to the page. Kind 3 is
 * PromotionBillingManager's acknowledgement of the purchase with the given token.
 */
public final class AppOpenLoadedCallback implements DecisionCallback, EditAction, AcknowledgeResponseListener {
    public final Object ad;
    public final ResultCallback listener;
    public final Context context;
    public final int requestId;
    public final int kind;
    public final ShapeSpec shape;
    public final float[] matrix;
    public final String token;

    public AppOpenLoadedCallback(Object ad, ResultCallback listener, Context context, int requestId, int kind) {
        this.ad = ad;
        this.listener = listener;
        this.context = context;
        this.requestId = requestId;
        this.kind = kind;
        this.shape = null;
        this.matrix = null;
        this.token = null;
    }

    public AppOpenLoadedCallback(PromotionBillingManager manager, String token, int notificationType, Purchase purchase, int kind) {
        this.ad = manager;
        this.listener = null;
        this.context = null;
        this.requestId = notificationType;
        this.kind = kind;
        this.shape = null;
        this.matrix = null;
        this.token = token;
    }

    public AppOpenLoadedCallback(TextBlock block, int shapeId, ShapeSpec shape, float[] matrix) {
        this.ad = block;
        this.listener = null;
        this.context = null;
        this.requestId = shapeId;
        this.kind = 1;
        this.shape = shape;
        this.matrix = matrix;
        this.token = null;
    }

    /**
     * Kind 3: the token leaves the manager's pending set (a type 1 token stays tracked only while its
     * acknowledgement runs); success is reported once, a failure goes to the manager's result mapping.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        PromotionBillingManager manager = (PromotionBillingManager) ad;
        if (manager.released) {
            return;
        }
        manager.pendingTokens.remove(token);
        if (result.getResponseCode() == 0) {
            manager.handleAcknowledgement(token);
        } else {
            manager.handleBillingResult(result);
        }
        manager.disconnectIfIdle();
    }

    /** Kind 1: sets the clip in the order PdfEditorEngine.readImageFrame reads it back. */
    @Override
    public boolean applyToPage(EzPdfEditorPage page) {
        RectF frame = shape.bounds;
        return page.setImageClip(((TextBlock) ad).blockIndex, requestId, frame.left, frame.top,
                frame.right, frame.bottom, shape.roundRatio, shape.starRatio, shape.sides, matrix);
    }

    @Override
    public void onDecision(AdDecision decision) {
        boolean kept = decision == AdDecision.PERMIT;
        long now = com.bytedance.sdk.openadsdk.ci.ra.ra.a_2.currentTimeMillis();
        switch (kind) {
            case 4:
                InterstitialAdController.loading = false;
                InterstitialAdController.interstitialAd = kept ? (InterstitialAd) ad : null;
                InterstitialAdController.loadTime = now;
                break;
            case 5:
                InterstitialAdLoader.loading = false;
                InterstitialAdLoader.mInterstitialAdSplash = kept ? (InterstitialAd) ad : null;
                break;
            default:
                SplashAppOpenAdManager.isLoading = false;
                SplashAppOpenAdManager.appOpenAd = kept ? (AppOpenAd) ad : null;
                SplashAppOpenAdManager.lastLoadTime = now;
                break;
        }
        if (listener != null) {
            listener.onResult(kept);
        }
    }
}
