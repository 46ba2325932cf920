package listeners

import android.util.Log
import app.auth.ApiRequests
import app.callbacks4.BillingOutcome
import app.callbacks4.ProductDetailsCallback
import app.callbacks4.PurchaseQueryCallback
import app.callbacks4.PurchaseUpdateCallback
import app.state.OpenAdLoadCallback
import app.tasks3.TaskRunnable
import com.android.billingclient.api.Purchase
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity

class NoAdsBillingListener(
    val activity: V4PurchaseNoAdsActivity
) : ProductDetailsCallback, PurchaseUpdateCallback, PurchaseQueryCallback {
    override fun onProductDetails(billingResult: BillingOutcome, productDetailsList: OpenAdLoadCallback) {
        val purchases = productDetailsList.productDetails
        // Only response code 0 is handled. On any other code the details are neither stored nor
        // shown.
        if (billingResult.responseCode == 0) {
            try {
                activity.purchasedItems.addAll(purchases)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The UI update is posted to the main thread because this callback is not guaranteed
            // to arrive on it.
            activity.runOnUiThread(TaskRunnable(purchases, activity, 13))

        }
    }

    override fun onPurchasesUpdated(billingResult: BillingOutcome, purchases: List<Purchase>?) {
        // A null list or a non-zero code is ignored without logging anything.
        if (billingResult.responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
                Log.e("sdasdasdsa", "purchase.purchaseState = ${purchase.b()}")
                // Only purchases with `b()` == 1 and `d()` false are acknowledged. Every other
                // purchase logs "sub_failed", including ones where `d()` is already true.
                if (purchase.b() == 1 && !purchase.d()) {
                    activity.acknowledgePurchase(purchase)
                } else {
                    App.logEvent("sub_failed")
                }
            }
        }
    }

    override fun onPurchasesQueried(billingResult: BillingOutcome, purchases: MutableList<Purchase>) {
        if (billingResult.responseCode == 0) {
            for (purchase in purchases) {

                try {
                    // The token is sent for every queried purchase before the acknowledge check. A
                    // failure here is swallowed so the remaining purchases are still processed.
                    ApiRequests.sendPurchaseToken(activity, purchase)
                } catch (e: Exception) {
                }
                if (purchase.b() == 1 && !purchase.d()) {
                    activity.acknowledgePurchase(purchase)
                } else {
                    App.logEvent("sub_failed")
                }
            }
        }
    }
}
