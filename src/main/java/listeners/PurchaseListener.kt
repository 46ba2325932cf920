package listeners

import app.auth.ApiRequests
import app.callbacks4.ConsumeResponseListener
import app.tasks4.TaskRunnable
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PremiumActivity

/**
 * Billing callbacks of PremiumActivity: product prices are shown, and each bought subscription
 * that is not acknowledged yet is consumed.
 */
class PurchaseListener(
    val activity: PremiumActivity
) : ProductDetailsResponseListener, PurchasesUpdatedListener, PurchasesResponseListener, ConsumeResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        if (billingResult.responseCode == 0) {
            activity.productList.addAll(productDetailsList)
            // This callback may arrive off the main thread.
            activity.runOnUiThread(TaskRunnable(productDetailsList, activity, 18))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == 0 && purchases != null) {
            purchases.forEach(::acknowledge)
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

    override fun onConsumeResponse(result: BillingResult, purchaseToken: String?) {
        if (result.responseCode == 0) {
            App.logEvent(if (activity.yearlySelected) "sub_yearly_ok" else "sub_monthly_ok")
            activity.setResult(-1)
            activity.finish()
        } else {
            App.logEvent("sub_failed")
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
