package com.briteto.pdfreader.pdfviewer.v4.apis.models.iapsdk

import com.google.gson.annotations.SerializedName

/**
 * The purchase sent to the purchase hook (IAPPurchase.fromPurchase), copied from the billing
 * purchase.
 */
data class IAPPayload(
    @SerializedName("purchaseTime")
    var purchaseTime: Long = 0,
    @SerializedName("purchaseState")
    var purchaseState: Int = 0,
    @SerializedName("purchaseToken")
    var purchaseToken: String? = null,
    @SerializedName("packageName")
    var packageName: String? = null,
    @SerializedName("productId")
    var productId: String? = null,
    @SerializedName("orderId")
    var orderId: String? = null,
    @SerializedName("quantity")
    var quantity: Int = 1,
    @SerializedName("autoRenewing")
    var autoRenewing: Boolean = false,
    @SerializedName("acknowledged")
    var acknowledged: Boolean = false
)
