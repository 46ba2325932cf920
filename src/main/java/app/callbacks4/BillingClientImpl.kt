/*
 * Stand-in for the app's Play Billing client: this build has no store. Setup always finishes with
 * BILLING_UNAVAILABLE (3), every query answers 3 with an empty list and no purchase is ever
 * delivered, so the app stays unpaid.
 */
package app.callbacks4

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

class BillingClientImpl(
    @JvmField val context: Context,
    @JvmField val listener: Any?,
    @JvmField val callbackHub: Any?,
    @JvmField val blockList: Any?
) : BillingClient() {
    /** Callbacks are delivered on the main thread. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** The listener of the last [startConnection]. */
    @JvmField
    var stateListener: BillingStateListener? = null

    fun connect(listener: BillingStateListener) = startConnection(listener)

    fun startConnection(listener: BillingStateListener) {
        stateListener = listener
        handler.post { listener.onSetupFinished(unavailable()) }
    }

    fun endConnection() {
        stateListener = null
    }

    override fun isReady(): Boolean = false

    override fun isFeatureSupported(feature: String): BillingResult = unavailable()

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        handler.post { listener.onProductDetailsResponse(unavailable(), emptyList()) }
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        handler.post { listener.onQueryPurchasesResponse(unavailable(), emptyList()) }
    }

    /** No purchase screen can open without a store. */
    fun launchBillingFlow(activity: Activity, params: Any?): BillingResult = unavailable()

    fun consumePurchase(params: Any?, listener: ConsumeResponseListener) {
        handler.post { listener.onConsumeResponse(unavailable(), null) }
    }

    fun acknowledgePurchase(params: Any?, listener: AcknowledgeResponseListener) {
        handler.post { listener.onAcknowledgePurchaseResponse(unavailable()) }
    }

    private fun unavailable() = BillingResult(BillingResponseCode.BILLING_UNAVAILABLE)
}
