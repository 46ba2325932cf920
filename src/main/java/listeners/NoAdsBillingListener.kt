/*
 * Receives billing-library callbacks for the no-ads purchase activity. Product details are added
 * to the activity and passed to the UI thread. Purchases, whether just updated or queried, are
 * acknowledged when eligible. Each callback acts only when the response code is 0 and otherwise
 * does nothing. Queried purchases are first sent through ApiRequests.sendPurchaseToken.
 */
package listeners

import android.util.Log
import app.auth.ApiRequests
import app.tasks.TaskRunnable
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity

class NoAdsBillingListener(
    val activity: V4PurchaseNoAdsActivity
) : ProductDetailsResponseListener, PurchasesUpdatedListener, PurchasesResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        val purchases = productDetailsList
        if (billingResult.responseCode == 0) {
            try {
                // A failure here is only printed.
                activity.purchasedItems.addAll(purchases)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The runnable gets the same list and code 13, and it is posted even if addAll threw.
            activity.runOnUiThread(TaskRunnable(purchases, activity, 13))

        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // With response 0, a null purchase list is skipped.
        if (billingResult.responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
                Log.e("sdasdasdsa", "purchase.purchaseState = ${purchase.getPurchaseState()}")
                // Only purchases with state 1 that are not acknowledged are acknowledged. Every other
                // purchase logs "sub_failed", including ones already acknowledged.
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    activity.acknowledgePurchase(purchase)
                } else {
                    App.logEvent("sub_failed")
                }
            }
        }
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        if (billingResult.responseCode == 0) {
            for (purchase in purchases) {

                try {
                    // Any exception is swallowed, so the acknowledgement check below still runs
                    // for every purchase.
                    ApiRequests.sendPurchaseToken(activity, purchase)
                } catch (e: Exception) {
                }
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    activity.acknowledgePurchase(purchase)
                } else {
                    App.logEvent("sub_failed")
                }
            }
        }
    }
}
