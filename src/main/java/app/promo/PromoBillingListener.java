/*
 * Receives the Play Billing callbacks for product details, purchase updates and purchase queries,
 * and passes their results to the PromotionBillingManager it was built with. The details and query
 * callbacks clear their in-flight flag before checking whether the manager has been released.
 * Every callback ignores results after release, and the details callback also ignores them while
 * the manager is stopping. Product results either schedule a retry, report an error, or store the
 * chosen offer and send its formatted price to the manager's listener. Purchase results go to
 * processPurchases or handleBillingResult.
 */
package app.promo;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.UnfetchedProduct;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PromoBillingListener implements PurchasesUpdatedListener, ProductDetailsResponseListener, PurchasesResponseListener {
    public final PromotionBillingManager manager;

    public PromoBillingListener(PromotionBillingManager promotionBillingManager) {
        this.manager = promotionBillingManager;
    }

    // Product details arrived: retry transient failures, otherwise pick the offer's highest-priced phase
    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List tmp) {
        ProductDetails detail;
        List unfetchedProductList;
        PromotionBillingManager promotionBillingManager = manager;
        String productIdObj = promotionBillingManager.productId;
        // The flag is cleared even when the manager is released or stopping, in which case nothing
        // else happens.
        promotionBillingManager.productQueryInFlight = false;
        if (!promotionBillingManager.released && !promotionBillingManager.stopping) {
            PromotionBillingManager promotionBillingManager2;
            int responseCode;
            if (billingResult.getResponseCode() != 0) {
                PromotionBillingManager.logError("Product query failed", billingResult);
                responseCode = billingResult.getResponseCode();
                // -1, 2, 6 and 12 are the library's SERVICE_DISCONNECTED, SERVICE_UNAVAILABLE,
                // ERROR and NETWORK_ERROR codes. These are retried through scheduleQueryRetry
                // while queryAttempts is below 6; after that the counter resets and the error is
                // reported once.
                if (responseCode == -1 || responseCode == 2 || responseCode == 6 || responseCode == 12) {
                    promotionBillingManager2 = promotionBillingManager;
                    if (promotionBillingManager2.queryAttempts < 6) {
                        promotionBillingManager2.scheduleQueryRetry();
                        
                        return;
                    } else {
                        promotionBillingManager2.queryAttempts = 0;
                        promotionBillingManager2.handleBillingResult(billingResult);
                        
                        return;
                    }
                } else {
                    // Any other failure code is reported at once, and the attempt counter is
                    // reset.
                    promotionBillingManager.queryAttempts = 0;
                    promotionBillingManager.handleBillingResult(billingResult);
                    
                    return;
                }
            } else {
                List objs = tmp;
                List productList2 = objs;
                detail = null;
                responseCode = 0;
                // Linear search for the configured product id. detail stays null when the response
                // lists only other products or none at all.
                while (responseCode < productList2.size()) {
                    ProductDetails productDetail = (ProductDetails) productList2.get(responseCode);
                    if (productIdObj.equals(productDetail.getProductId())) {
                        detail = productDetail;
                        break;
                    }
                    responseCode++;
                }
                unfetchedProductList = null;
                if (detail == null) {
                    unfetchedProductList = Collections.emptyList(); // this listener API lists no unfetched products
                    if (unfetchedProductList.isEmpty()) {
                        Log.w("PromotionBilling", "Product query returned no details and no unfetched reason: " + productIdObj);
                    } else {
                        Iterator detailIterator = unfetchedProductList.iterator();
                        while (true) {
                            if (!detailIterator.hasNext()) {
                                break;
                            }
                            UnfetchedProduct productInfo = (UnfetchedProduct) detailIterator.next();
                            Log.w("PromotionBilling", "Unfetched product=" + productInfo.getProductId() + ", status=" + productInfo.getStatusCode());
                        }
                    }
                }
                if (detail == null) {
                    productList2 = null;
                } else {
                    productList2 = detail.getSubscriptionOfferDetails();
                }
                // Only the first subscription offer is considered. A missing product, or one with
                // no offers, goes to retryQuery.
                if (productList2 != null && !productList2.isEmpty()) {
                    ProductDetails.SubscriptionOfferDetails subscriptionOffer2 = (ProductDetails.SubscriptionOfferDetails) productList2.get(0);
                    ProductDetails.PricingPhase selectedPricingPhase = null;
                    Iterator pricingIterator = subscriptionOffer2.getPricingPhases().getPricingPhaseList().iterator();
                    while (true) {
                        if (!pricingIterator.hasNext()) {
                            break;
                        }
                        ProductDetails.PricingPhase pricingPhase = (ProductDetails.PricingPhase) pricingIterator.next();
                        // Keeps the phase with the largest price in micros, and the first one wins
                        // a tie. For example, a free trial at 0 and a regular phase at 4,990,000
                        // micros selects the regular phase and its formatted price.
                        if (selectedPricingPhase == null || pricingPhase.getPriceAmountMicros() > selectedPricingPhase.getPriceAmountMicros()) {
                            selectedPricingPhase = pricingPhase;
                        }
                    }
                    if (selectedPricingPhase == null) {
                        Log.w("PromotionBilling", "Product has no pricing phase: " + productIdObj);
                        promotionBillingManager.retryQuery();
                        
                        return;
                    }
                    // Success resets the retry bookkeeping and cancels any pending delayed query.
                    // Only then does it store the product and offer on the manager and send the
                    // price to its listener.
                    promotionBillingManager.queryAttempts = 0;
                    promotionBillingManager.queryRetryScheduled = false;
                    promotionBillingManager.mainHandler.removeCallbacks(promotionBillingManager.queryRetryTask);
                    promotionBillingManager.productDetails = detail;
                    promotionBillingManager.subscriptionOffer = subscriptionOffer2;
                    promotionBillingManager.listener.onProductSelected(selectedPricingPhase.getFormattedPrice());
                    
                    return;
                } else {
                    promotionBillingManager.retryQuery();
                    
                    return;
                }
            }
        } else {
            return;
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        PromotionBillingManager promotionBillingManager = this.manager;
        if (promotionBillingManager.released) {
            return;
        }
        // The previous value is passed to processPurchases, and the flag is left false for any
        // later update.
        boolean purchaseInProgress = promotionBillingManager.purchaseInProgress;
        promotionBillingManager.purchaseInProgress = false;
        int responseCode = billingResult.getResponseCode();
        // A success with a null list, and every failure including a cancelled purchase, goes to
        // handleBillingResult. Whatever the outcome, the manager then checks whether it can
        // disconnect.
        if (responseCode == 0 && purchases != null) {
            promotionBillingManager.processPurchases(purchases, purchaseInProgress);
        } else {
            promotionBillingManager.handleBillingResult(billingResult);
        }
        promotionBillingManager.disconnectIfIdle();
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        PromotionBillingManager promotionBillingManager = this.manager;
        promotionBillingManager.subsQueryInFlight = false;
        if (!promotionBillingManager.released) {
            int responseCode = billingResult.getResponseCode();
            PromotionBillingManager promotionBillingManager2;
            // shouldClear stays false on the error path, so an owned-item notice there still
            // reaches onReady.
            boolean shouldClear = false;
            if (responseCode == 0) {
                promotionBillingManager2 = promotionBillingManager;
                shouldClear = promotionBillingManager2.processPurchases(purchases, false);
            } else {
                promotionBillingManager2 = promotionBillingManager;
                promotionBillingManager2.handleBillingResult(billingResult);
            }
            // If another query was requested while this one ran, it starts now, and the owned-item
            // check waits for that newer reply.
            if (promotionBillingManager2.subsQueryPending) {
                promotionBillingManager2.subsQueryPending = false;
                promotionBillingManager2.queryPurchases();
                
                return;
            } else if (promotionBillingManager2.itemAlreadyOwned) {
                promotionBillingManager2.itemAlreadyOwned = false;
                if (!shouldClear) {
                    promotionBillingManager2.listener.onReady();
                    
                    return;
                }
            }
        }
    }
}
