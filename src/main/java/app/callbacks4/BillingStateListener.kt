package app.callbacks4

import com.android.billingclient.api.BillingResult

/** Told when the billing client's setup ends and when its service goes away. */
interface BillingStateListener {
    fun onSetupFinished(result: BillingResult)

    fun onBillingServiceDisconnected() {}
}
