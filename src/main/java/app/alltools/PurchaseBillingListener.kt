/*
 * Receives Play Billing callbacks for the purchase screen and passes their results into
 * V5PurchaseActivity. Product details are appended to the activity's products list, and
 * refreshPlans then runs on the UI thread. Purchase updates and purchase queries use the same rule
 * for each purchase: purchased, unacknowledged ones go to handlePurchase, and every other one is
 * logged as sub_failed. Responses with a non-zero code are dropped without any logging.
 */
package app.alltools

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity

class PurchaseBillingListener(private val activity: V5PurchaseActivity) : ProductDetailsResponseListener, PurchasesUpdatedListener, PurchasesResponseListener {
    override fun onProductDetailsResponse(result: BillingResult, productDetailsList: List<ProductDetails>) {
        val details = productDetailsList
        // Products are stored only when the response code is 0. If addAll throws, the error is logged and
        // the UI post still happens.
        if (result.responseCode == 0) {
            try {
                // Appends without clearing, so a second successful response adds the same products
                // to the list again.
                activity.products.addAll(details)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            activity.runOnUiThread { activity.refreshPlans() }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // A null list with code 0 is skipped. So is any non-zero code, such as a user cancel.
        if (result.responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
                // State 1 is PURCHASED in Play Billing. Pending purchases and purchases that are
                // already acknowledged both fall to the else branch and are logged as sub_failed.
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    activity.handlePurchase(purchase)
                } else {
                    App.logEvent("sub_failed")
                }
            }
        }
    }

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        // Uses the same rule for each purchase as onPurchasesUpdated. Here the list is not
        // nullable, so only the response code is checked.
        if (result.responseCode == 0) {
            for (purchase in purchases) {
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    activity.handlePurchase(purchase)
                } else {
                    App.logEvent("sub_failed")
                }
            }
        }
    }
}
