package app.callbacks4

import com.android.billingclient.api.BillingResult

/** Result of [BillingClientImpl.consumePurchase]. */
interface ConsumeResponseListener {
    fun onConsumeResponse(result: BillingResult, purchaseToken: String?)
}
