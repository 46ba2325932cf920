package listeners

import app.auth.ApiRequests
import app.tasks.TaskRunnable
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity

/**
 * Billing results of the V4 purchase screen: loaded products go to its list and prices
 * (TaskRunnable kind 10); bought or owned purchases not yet acknowledged are acknowledged.
 */
class PurchaseBillingListener(
    val activity: V4PurchaseActivity
) : ProductDetailsResponseListener, PurchasesUpdatedListener, PurchasesResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        if (billingResult.responseCode == 0) {
            activity.purchaseList.addAll(productDetailsList)
            activity.runOnUiThread(TaskRunnable(productDetailsList, activity, 10))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == 0 && purchases != null) {
            purchases.forEach { acknowledge(it) }
        }
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        if (billingResult.responseCode == 0) {
            for (purchase in purchases) {
                try {
                    ApiRequests.sendPurchaseToken(activity, purchase)
                } catch (e: Exception) {
                }
                acknowledge(purchase)
            }
        }
    }

    private fun acknowledge(purchase: Purchase) {
        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
            activity.acknowledgePurchase(purchase)
        } else {
            App.logEvent("sub_failed")
        }
    }
}
