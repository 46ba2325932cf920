/*
 * Drives one monthly subscription through Play Billing on the main thread. connect opens or reuses
 * the client and then starts queryProductDetails and queryPurchases, whose results arrive through
 * PromoBillingListener. processPurchases sends unacknowledged purchases to handlePurchase and
 * acknowledged ones to handleAcknowledgement, which reports only the first result to the PromoView
 * listener. Connection and query retries are posted on mainHandler with growing delays. The
 * released and stopping flags gate connecting, querying and launching, and stop releases the
 * client only once no purchase flow or acknowledgement token is outstanding.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import app.handlers.MultiCallbackHolder;
import pdf.editor.engine.AppOpenLoadedCallback;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import app.callbacks4.BillingClientBuilder;
import app.callbacks4.BillingClientImpl;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import filters.BlockList;
import app.dispatch.DispatchHolder;
import billing.ProductDetailsParams;
import billing.PurchaseFlowParams;

/**
 * Manages the Google Play Billing flow for the promotion subscription.
 */
public final class PromotionBillingManager {
    private static final String TAG = "PromotionBilling";

    /** Query attempts allowed before giving up. */
    private static final int MAX_QUERY_ATTEMPTS = 6;
    /** Upper bound for exponential query retry backoff. */
    private static final long QUERY_POLL_MAX_MS = 8_000L;
    /** Delay before the disconnect task runs after stop(). */
    private static final long DISCONNECT_DELAY_MS = 60_000L;

    /**
     * Every delayed task is posted here, so release can remove them all in one call.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final BillingClientImpl billingClient;
    public final PromoView listener;
    public final String productId;
    /**
     * Flipped with compareAndSet in handleAcknowledgement, so at most one acknowledgement result
     * reaches the listener during this manager's lifetime.
     */
    public final AtomicBoolean resultReported = new AtomicBoolean(false);
    // Tokens awaiting acknowledgement responses.
    public final HashSet<String> pendingTokens = new HashSet<>();
    // Tokens recorded by processPurchases when it is asked to track them.
    public final HashSet<String> trackedTokens = new HashSet<>();
    /**
     * connectRetryTask is posted by scheduleConnect, disconnectTask by stop and queryRetryTask by
     * scheduleQueryRetry.
     */
    public final DelayedTask connectRetryTask = new DelayedTask(this, 0);
    public final DelayedTask disconnectTask = new DelayedTask(this, 1);
    public final DelayedTask queryRetryTask = new DelayedTask(this, 2);

    /**
     * Set before launching a flow and cleared only when the launch fails, which keeps
     * disconnectIfIdle from releasing the client while a flow is running.
     */
    public boolean purchaseInProgress;
    public boolean released;
    public boolean stopping;
    public boolean connecting;
    public boolean itemAlreadyOwned;
    // Attempt counters used for the retry delays.
    public int connectAttempts;
    public int queryAttempts;
    public boolean queryRetryScheduled;
    public ProductDetails productDetails;
    public ProductDetails.SubscriptionOfferDetails subscriptionOffer;
    public boolean productQueryInFlight;
    public boolean subsQueryInFlight;
    public boolean subsQueryPending;
    public boolean connectScheduled;
    /**
     * Set the first time the client is ready and never cleared in this class, so later connect and
     * query calls go ahead even while isReady reports false.
     */
    public boolean wasConnected;

    /**
     * The product id is fixed, and the builder gets a PromoBillingListener bound to this manager,
     * with automatic service reconnection turned on before the client is built.
     */
    public PromotionBillingManager(MainActivity activity, PromoView listener) {
        productId = "sub_monthly_no_ads";
        this.listener = listener;
        Context appContext = activity.getApplicationContext();
        BillingClientBuilder builder = new BillingClientBuilder(appContext);
        builder.listener = new PromoBillingListener(this);
        builder.blockList = new BlockList(2);
        builder.autoServiceReconnection = true;
        billingClient = builder.build();
    }

    /** Idempotent. Releases immediately if no purchase is in-flight; otherwise waits. */
    public void stop() {
        if (released) return;
        stopping = true;
        productDetails = null;
        subscriptionOffer = null;
        disconnectIfIdle();
        // If disconnectIfIdle could not release because a flow or token is outstanding, the
        // disconnect task is posted to run in 60 seconds, replacing any copy already posted.
        if (!released) {
            mainHandler.removeCallbacks(disconnectTask);
            mainHandler.postDelayed(disconnectTask, DISCONNECT_DELAY_MS);
        }
    }

    /** Starts a connection when not ready, otherwise queries product details and purchases. */
    public void connect() {
        if (released || stopping) return;
        // When the client is ready, the attempt counter and any scheduled retry are
        // reset before querying.
        if (billingClient.isReady()) {
            wasConnected = true;
            connectAttempts = 0;
            connectScheduled = false;
            mainHandler.removeCallbacks(connectRetryTask);
            queryProductDetails();
            queryPurchases();
            return;
        }
        // A client that was ready before skips reconnecting and queries directly.
        if (wasConnected) {
            queryProductDetails();
            queryPurchases();
            return;
        }
        // The connecting flag prevents overlapping startConnection calls; any posted retry is
        // cancelled because this call is the attempt, and connectAttempts feeds the delay in
        // scheduleConnect.
        if (connecting) return;
        connectScheduled = false;
        mainHandler.removeCallbacks(connectRetryTask);
        connecting = true;
        connectAttempts++;
        billingClient.startConnection(new MultiCallbackHolder(this, 24));
    }

    /** Maps a failed billing result to the matching listener callback. */
    public void handleBillingResult(BillingResult result) {
        // Codes follow the Play Billing constants: service disconnected, service unavailable,
        // billing unavailable and network error report onDisconnected, while user cancellation and
        // every other code not listed report onLoaded.
        switch (result.getResponseCode()) {
            case -1:
            case 2:
            case 3:
            case 12:
                listener.onDisconnected();
                break;
            case 1:
                listener.onLoaded();
                break;
            // For item already owned, purchases are queried again so that the existing
            // subscription can be handled.
            case 7:
                itemAlreadyOwned = true;
                queryPurchases();
                break;
            default:
                listener.onLoaded();
                break;
        }
    }

    /** Schedules a connection retry with a delay growing with the attempt count. */
    public static void scheduleConnect(PromotionBillingManager manager) {
        if (manager.released || manager.stopping || manager.connectScheduled) return;
        manager.connectScheduled = true;
        // The delay is 2 seconds times the attempt count, with a floor of one attempt: after
        // attempts 1, 2 and 3 the waits are 2, 4 and 6 seconds. connectScheduled blocks a second
        // post until connect clears it.
        manager.mainHandler.postDelayed(manager.connectRetryTask, 2_000L * Math.max(1, manager.connectAttempts));
    }

    /** Fetches the subscription product details from Play. */
    public void queryProductDetails() {
        // Runs only once a connection has existed; it cancels any pending retry, and queryAttempts
        // counts tries toward the limit in retryQuery.
        if (released || stopping || productQueryInFlight) return;
        if (!billingClient.isReady() && !wasConnected) return;
        queryRetryScheduled = false;
        mainHandler.removeCallbacks(queryRetryTask);
        productQueryInFlight = true;
        queryAttempts++;
        QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
        productBuilder.setProductId(productId);
        productBuilder.setProductType("subs");
        QueryProductDetailsParams.Product product = productBuilder.build();
        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
        paramsBuilder.setProductList(Collections.singletonList(product));
        QueryProductDetailsParams params = paramsBuilder.build();
        try {
            billingClient.queryProductDetailsAsync(params, new PromoBillingListener(this));
        } catch (RuntimeException threw) {
            // Clearing the in-flight flag here keeps the guard at the top from blocking the retry.
            productQueryInFlight = false;
            Log.w(TAG, "Product query threw before callback", threw);
            retryQuery();
        }
    }

    /**
     * Below six attempts a delayed retry is scheduled; at six the counter resets, so a later query
     * starts a fresh series, and onDisconnected is reported.
     */
    public void retryQuery() {
        if (queryAttempts < MAX_QUERY_ATTEMPTS) scheduleQueryRetry();
        else {
            queryAttempts = 0;
            listener.onDisconnected();
        }
    }

    public void scheduleQueryRetry() {
        if (released || stopping || queryRetryScheduled) return;
        queryRetryScheduled = true;
        int retry = Math.max(0, queryAttempts - 1);
        // The backoff doubles from one second and is capped at eight: attempts 1, 2, 3 and 4 or
        // more wait 1, 2, 4 and 8 seconds.
        long delay = Math.min(QUERY_POLL_MAX_MS, 1_000L << Math.min(retry, 3));
        mainHandler.postDelayed(queryRetryTask, delay);
    }

    /** Queries owned subscriptions; a request made while one is running is marked pending. */
    public void queryPurchases() {
        if (released || stopping || (!billingClient.isReady() && !wasConnected)) return;
        // A call made while a query runs only sets subsQueryPending and does not start a second
        // query.
        if (subsQueryInFlight) {
            subsQueryPending = true;
            return;
        }
        subsQueryInFlight = true;
        QueryPurchasesParams.Builder params = QueryPurchasesParams.newBuilder().setProductType("subs");
        billingClient.queryPurchasesAsync(params.build(), new PromoBillingListener(this));
    }

    /** Launches the billing flow for the loaded subscription offer. */
    public void launchPurchaseFlow(Activity launcher) {
        if (released || stopping) return;
        ProductDetails details = productDetails;
        ProductDetails.SubscriptionOfferDetails offer = subscriptionOffer;
        if (details == null || offer == null) {
            // Product not yet resolved, query it again and surface failure.
            queryProductDetails();
            listener.onDisconnected();
            return;
        }

        DispatchHolder productParamsBuilder = new DispatchHolder(14, false);
        productParamsBuilder.setProductDetails(details);
        productParamsBuilder.setOfferToken(offer.getOfferToken());
        List<ProductDetailsParams> productParamsList = Collections.singletonList(productParamsBuilder.build());
        app.pdf.MultiPurposeHolder flowParamsBuilder = PurchaseFlowParams.newBuilder();
        flowParamsBuilder.setProductDetailsParamsList(productParamsList);
        PurchaseFlowParams flowParams = flowParamsBuilder.buildBillingFlowParams();

        // The flag is raised before launching so stop cannot release the client mid-flow. A non-OK
        // launch code clears it and goes through handleBillingResult; an exception clears it and
        // reports onLoaded.
        purchaseInProgress = true;
        try {
            BillingResult laucnhResult = billingClient.launchBillingFlow(launcher, flowParams);
            if (laucnhResult.getResponseCode() != 0) {
                purchaseInProgress = false;
                handleBillingResult(laucnhResult);
            }
        } catch (RuntimeException exception) {
            purchaseInProgress = false;
            listener.onLoaded();
        }
    }

    /** Acknowledges a purchase; with notification type 1 each token is acknowledged only once. */
    public void handlePurchase(Purchase purchase, int notificationType) {
        String token = purchase.getPurchaseToken();
        // For type 1, HashSet.add returns false for a token already pending, so repeated notices
        // of one purchase are acknowledged once; pending tokens also keep disconnectIfIdle from
        // releasing.
        if (notificationType == 1 && !pendingTokens.add(token)) return;
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AppOpenLoadedCallback consumeParams = new AppOpenLoadedCallback(this, token, notificationType, purchase, 3);
        billingClient.acknowledgePurchase(token, consumeParams);
    }

    public void handleAcknowledgement(String token) {
        // remove returns whether processPurchases recorded the token with fromQuery true, which
        // selects onReady over onDismissed; the token is dropped either way.
        boolean ownedByFlow = trackedTokens.remove(token);
        // Only the first acknowledged purchase is reported to the listener.
        if (resultReported.compareAndSet(false, true)) {
            if (ownedByFlow) {
                listener.onReady();
            } else {
                listener.onDismissed();
            }
        }
    }

    /**
     * Processes a list of purchases returned by Play. Returns true when at least one purchase matching productId was found.
     */
    public boolean processPurchases(List<Purchase> purchases, boolean fromQuery) {
        boolean foundActive = false;
        for (Purchase purchase : purchases) {
            // Purchases for other products are skipped, so an empty list or a list with no match
            // returns false.
            if (!purchase.getProducts().contains(productId)) continue;
            foundActive = true;
            if (fromQuery) trackedTokens.add(purchase.getPurchaseToken());
            // State 2 is pending and only reports onShown, and state 1 is purchased and goes on to
            // acknowledgement handling. Any other state is only counted as found.
            if (purchase.getPurchaseState() == 2) {
                listener.onShown();
            } else if (purchase.getPurchaseState() == 1) {
                if (purchase.isAcknowledged()) {
                    handleAcknowledgement(purchase.getPurchaseToken());
                } else {
                    handlePurchase(purchase, 1);
                }
            }
        }
        return foundActive;
    }

    /** Idempotent. Drops scheduled work and tokens and ends the billing connection. */
    public void release() {
        if (released) return;
        released = true;
        // Passing null removes every posted task and message, so no retry or disconnect runs after
        // release.
        mainHandler.removeCallbacksAndMessages(null);
        pendingTokens.clear();
        trackedTokens.clear();
        billingClient.endConnection();
    }

    public void disconnectIfIdle() {
        // Releases only when stop was requested, no purchase flow is running and no
        // acknowledgement token is pending; otherwise the delayed disconnect task posted by stop
        // stays scheduled.
        if (stopping && !purchaseInProgress && pendingTokens.isEmpty()) release();
    }

    public static void logError(String action, BillingResult result) {
        // Only the response code is logged, not the result's debug message.
        int responseCode = result.getResponseCode();
        Log.w(TAG, action + ": code=" + responseCode);
    }
}
