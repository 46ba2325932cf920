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
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseBlueActivity

/** Billing results of the blue paywall: plans loaded, purchases made or restored. */
class BluePurchaseBillingListener(
    val activity: V4PurchaseBlueActivity
) : ProductDetailsResponseListener, PurchasesUpdatedListener, PurchasesResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        if (billingResult.responseCode == 0) {
            activity.purchasedItems.addAll(productDetailsList)
            // TaskRunnable kind 12 writes the prices on the main thread.
            activity.runOnUiThread(TaskRunnable(productDetailsList, activity, 12))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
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
                    ApiRequests.sendPurchaseToken(activity, purchase)
                } catch (e: Exception) {
                }
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    activity.acknowledgePurchase(purchase)
                }
            }
        }
    }
}
