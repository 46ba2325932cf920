package app.promo;

import android.util.Log;

import app.callbacks4.g_2;
import app.callbacks4.j_2;
import app.callbacks4.k_2;
import app.callbacks4.l_2;
import app.callbacks4.m;
import app.callbacks4.n;
import app.callbacks4.o_2;
import app.callbacks4.r_2;

import java.util.Iterator;
import java.util.List;

/**
 * Billing callbacks for PromotionBillingManager. Results that arrive after release are dropped;
 * product results are also dropped while stopping.
 */
public final class PromoBillingListener implements n, m, o_2 {
    public final PromotionBillingManager manager;

    public PromoBillingListener(PromotionBillingManager promotionBillingManager) {
        this.manager = promotionBillingManager;
    }

    // Product details arrived: retry transient failures, otherwise pick the offer's highest-priced phase
    @Override
    public final void a(g_2 billingResult, n3.d_2 tmp) {
        l_2 detail;
        List unfetchedProductList;
        PromotionBillingManager promotionBillingManager = manager;
        String productIdObj = promotionBillingManager.productId;
        // The flag is cleared before the released check, so it resets even when the result is
        // ignored.
        promotionBillingManager.productQueryInFlight = false;
        if (!promotionBillingManager.released && !promotionBillingManager.stopping) {
            PromotionBillingManager promotionBillingManager2;
            int responseCode;
            if (billingResult.a != 0) {
                PromotionBillingManager.logError("Product query failed", billingResult);
                responseCode = billingResult.a;
                // Only these four codes are retried. Any other failure resets the counter and is
                // passed on immediately.
                if (responseCode == -1 || responseCode == 2 || responseCode == 6 || responseCode == 12) {
                    promotionBillingManager2 = promotionBillingManager;
                    // Below six attempts a retry is scheduled. At the limit the counter resets and
                    // the failure goes to handleBillingResult.
                    if (promotionBillingManager2.queryAttempts < 6) {
                        promotionBillingManager2.scheduleQueryRetry();
                        
                        return;
                    } else {
                        promotionBillingManager2.queryAttempts = 0;
                        promotionBillingManager2.handleBillingResult(billingResult);
                        
                        return;
                    }
                } else {
                    promotionBillingManager.queryAttempts = 0;
                    promotionBillingManager.handleBillingResult(billingResult);
                    
                    return;
                }
            } else {
                List objs = (List) tmp.b_4;
                List productList2 = objs;
                detail = null;
                responseCode = 0;
                while (responseCode < productList2.size()) {
                    l_2 productDetail = (l_2) productList2.get(responseCode);
                    // Only the detail whose c equals productId is used. Other returned entries are
                    // ignored.
                    if (productIdObj.equals(productDetail.c)) {
                        detail = productDetail;
                        break;
                    }
                    responseCode++;
                }
                unfetchedProductList = null;
                if (detail == null) {
                    // With no match, the unfetched entries are only logged, and the method then
                    // falls through to a retry.
                    unfetchedProductList = (List) tmp.c;
                    if (unfetchedProductList.isEmpty()) {
                        Log.w("PromotionBilling", "Product query returned no details and no unfetched reason: " + productIdObj);
                    } else {
                        Iterator detailIterator = unfetchedProductList.iterator();
                        while (true) {
                            if (!detailIterator.hasNext()) {
                                break;
                            }
                            r_2 productInfo = (r_2) detailIterator.next();
                            Log.w("PromotionBilling", "Unfetched product=" + productInfo.b + ", status=" + productInfo.d);
                        }
                    }
                }
                if (detail == null) {
                    productList2 = null;
                } else {
                    productList2 = detail.h;
                }
                if (productList2 != null && !productList2.isEmpty()) {
                    // Only the first offer in the list is considered.
                    k_2 subscriptionOffer2 = (k_2) productList2.get(0);
                    j_2 selectedPricingPhase = null;
                    Iterator pricingIterator = subscriptionOffer2.d.a.iterator();
                    while (true) {
                        if (!pricingIterator.hasNext()) {
                            break;
                        }
                        j_2 pricingPhase = (j_2) pricingIterator.next();
                        // The strict comparison keeps the earliest phase when several tie on b.
                        if (selectedPricingPhase == null || pricingPhase.b > selectedPricingPhase.b) {
                            selectedPricingPhase = pricingPhase;
                        }
                    }
                    // An empty phase list is treated like a missing product and retried.
                    if (selectedPricingPhase == null) {
                        Log.w("PromotionBilling", "Product has no pricing phase: " + productIdObj);
                        promotionBillingManager.retryQuery();
                        
                        return;
                    }
                    // On success the counter, the flag and any queued retry are all cleared, so a
                    // pending retry cannot run after a product is chosen.
                    promotionBillingManager.queryAttempts = 0;
                    promotionBillingManager.queryRetryScheduled = false;
                    promotionBillingManager.mainHandler.removeCallbacks(promotionBillingManager.queryRetryTask);
                    promotionBillingManager.productDetails = detail;
                    promotionBillingManager.subscriptionOffer = subscriptionOffer2;
                    promotionBillingManager.listener.onProductSelected(selectedPricingPhase.a);
                    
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
    public final void b(g_2 billingResult, List purchases) {
        PromotionBillingManager promotionBillingManager = this.manager;
        if (promotionBillingManager.released) {
            return;
        }
        // The flag is read and cleared before processing. processPurchases is told whether a
        // purchase was in progress.
        boolean purchaseInProgress = promotionBillingManager.purchaseInProgress;
        promotionBillingManager.purchaseInProgress = false;
        int responseCode = billingResult.a;
        // A success code with null purchases is handled like a failure.
        if (responseCode == 0 && purchases != null) {
            promotionBillingManager.processPurchases(purchases, purchaseInProgress);
        } else {
            promotionBillingManager.handleBillingResult(billingResult);
        }
        // Runs after every update that isn't dropped, whether it succeeded or not.
        promotionBillingManager.disconnectIfIdle();
    }

    @Override
    public final void c(g_2 billingResult, List purchases) {
        PromotionBillingManager promotionBillingManager = this.manager;
        // Cleared before the released check, for the same reason as in a.
        promotionBillingManager.subsQueryInFlight = false;
        if (!promotionBillingManager.released) {
            int responseCode = billingResult.a;
            PromotionBillingManager promotionBillingManager2;
            boolean shouldClear = false;
            if (responseCode == 0) {
                promotionBillingManager2 = promotionBillingManager;
                shouldClear = promotionBillingManager2.processPurchases(purchases, false);
            } else {
                promotionBillingManager2 = promotionBillingManager;
                promotionBillingManager2.handleBillingResult(billingResult);
            }
            // A query requested while this one was in flight runs now. The owned-item follow-up
            // then waits for that query's result.
            if (promotionBillingManager2.subsQueryPending) {
                promotionBillingManager2.subsQueryPending = false;
                promotionBillingManager2.queryPurchases();
                
                return;
            } else if (promotionBillingManager2.itemAlreadyOwned) {
                promotionBillingManager2.itemAlreadyOwned = false;
                // onReady fires unless processPurchases returned true. After a failed query
                // shouldClear stays false, so onReady still fires.
                if (!shouldClear) {
                    promotionBillingManager2.listener.onReady();
                    
                    return;
                }
            }
        }
    }
}
