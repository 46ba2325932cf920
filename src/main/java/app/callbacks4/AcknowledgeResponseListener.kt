package app.callbacks4

import com.android.billingclient.api.BillingResult

/** Result of [BillingClientImpl.acknowledgePurchase]. */
interface AcknowledgeResponseListener {
    fun onAcknowledgePurchaseResponse(result: BillingResult)
}
