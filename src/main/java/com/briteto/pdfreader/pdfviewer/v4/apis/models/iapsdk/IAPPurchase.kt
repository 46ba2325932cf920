/*
 * Builds an IAPPurchase from a Play Billing Purchase for Gson serialization. It takes the state,
 * token, first product and acknowledgement from the Purchase getters, and the remaining fields
 * from the Purchase's original JSON.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.iapsdk

import android.text.TextUtils
import com.android.billingclient.api.Purchase
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class IAPPurchase(
    @SerializedName("type")
    var type: Int = 1,
    @SerializedName("payload")
    var payload: IAPPayload? = IAPPayload(),
    @SerializedName("step")
    var step: Int = 1
) {

    companion object {
        fun fromPurchase(purchase: Purchase): IAPPurchase {
            // The JSONObject constructor throws if originalJson is not valid JSON. Keys missing
            // below give 0, an empty string or false.
            val json = JSONObject(purchase.originalJson)
            return IAPPurchase().apply {
                type = 1
                step = 1
                // Fills the default payload in place from the billing purchase
                payload?.apply {
                    purchaseTime = json.optLong("purchaseTime")
                    purchaseState = purchase.purchaseState
                    purchaseToken = purchase.purchaseToken
                    packageName = json.optString("packageName")
                    // Only the first product becomes productId.
                    productId = purchase.products[0]
                    orderId = json.optString("orderId")
                        .let { if (TextUtils.isEmpty(it)) null else it }
                    // A missing quantity falls back to 1, not 0.
                    quantity = json.optInt("quantity", 1)
                    autoRenewing = json.optBoolean("autoRenewing")
                    acknowledged = purchase.isAcknowledged
                }
            }
        }
    }

}
