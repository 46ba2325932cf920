package connection

import app.callbacks4.BillingStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import listeners.PurchaseBillingListener

/**
 * Billing setup listener chosen by kind. Kind 17 (V4PurchaseActivity): once the client is set up,
 * the screen's three subscriptions are queried; a failed setup is left as it is.
 */
class BillingClientDelegate(val target: Any, val kind: Int) : BillingStateListener {
    override fun onSetupFinished(result: BillingResult) {
        if (result.responseCode != 0) return
        val activity = target as V4PurchaseActivity
        try {
            val products = listOf("sub_monthly_trial", "sub_yearly_trial", "sub_monthly_no_ads").map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType("subs").build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            activity.billingClient.queryProductDetailsAsync(params, PurchaseBillingListener(activity))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
