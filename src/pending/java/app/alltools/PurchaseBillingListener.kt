package app.alltools

import com.android.billingclient.api.Purchase
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity

class PurchaseBillingListener(private val activity: V5PurchaseActivity) : q4.n, q4.o_2, q4.m {
    override fun a(result: q4.g_2, productDetailsList: n3.d_2) {
        val details = productDetailsList.b_4
        // Products are stored only when result.a is 0. If addAll throws, the error is logged and
        // the UI post still happens.
        if (result.a == 0) {
            try {
                activity.products.addAll(details)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            activity.runOnUiThread(org.apache.commons.io.input.f_2(details, activity, 7))
        }
    }

    override fun b(result: q4.g_2, purchases: List<Purchase>?) {
        if (result.a == 0 && purchases != null) {
            for (purchase in purchases) {
                // Each purchase that passes both checks goes to handlePurchase, and every other
                // one logs "sub_failed". A null list does nothing.
                if (purchase.b() == 1 && !purchase.d()) {
                    activity.handlePurchase(purchase)
                } else {
                    App.logEvent("sub_failed")
                }
            }
        }
    }

    override fun c(result: q4.g_2, purchases: List<Purchase>) {
        if (result.a == 0) {
            for (purchase in purchases) {
                if (purchase.b() == 1 && !purchase.d()) {
                    activity.handlePurchase(purchase)
                } else {
                    App.logEvent("sub_failed")
                }
            }
        }
    }
}
