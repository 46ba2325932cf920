package app.callbacks4

import android.content.Context

/**
 * Builds the app's billing client. [listener] receives purchase updates, [callbackHub] and
 * [blockList] are handed to the client as they are.
 */
class BillingClientBuilder(private val context: Context) {
    @JvmField
    var listener: Any? = null

    @JvmField
    var callbackHub: Any? = null

    @JvmField
    var blockList: Any? = null

    fun build(): BillingClientImpl = BillingClientImpl(context.applicationContext, listener, callbackHub, blockList)
}
