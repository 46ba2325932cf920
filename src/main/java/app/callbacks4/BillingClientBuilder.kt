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

    /** Asks the client to restore a lost store connection by itself; the stand-in client has no store to reconnect to. */
    @JvmField
    var autoServiceReconnection: Boolean = false

    fun build(): BillingClientImpl = BillingClientImpl(context.applicationContext, listener, callbackHub, blockList)
}
