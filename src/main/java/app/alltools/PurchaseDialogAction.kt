/*
 * Runs the two buttons of PremiumConsentDialog, which the purchase screen shows. Kind 0 buys the
 * offered plan: yearly_india through purchaseWithOffer for India users, and otherwise
 * sub_yearly_trial, or sub_monthly_trial when the monthly flag is true, through launchPurchase.
 * Any other kind closes the screen, opening MainActivity first when the screen was reached from
 * the intro.
 */
package app.alltools

import android.content.Intent
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity

class PurchaseDialogAction(private val activity: V5PurchaseActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val `this` = activity
        when (kind) {
            0 -> {
                App.logEvent("click_continue_purchase_consider")
                try {
                    // The loop does not stop on a match, so a product id listed twice would start
                    // two flows.
                    for (product in `this`.products) {
                        val id = product.productId
                        if (V5PurchaseActivity.Companion.isIndiaUser()) {
                            if (id == "yearly_india") {
                                `this`.purchaseWithOffer(product, V5PurchaseActivity.Companion.priceFor(product, `this`.planIndex))
                            }
                        } else if (App.getSubMonthFlag() != true) {
                            if (id == "sub_yearly_trial") {
                                `this`.launchPurchase(product)
                            }
                        } else {
                            if (id == "sub_monthly_trial") {
                                `this`.launchPurchase(product)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                if (`this`.fromIntro) {
                    `this`.startActivity(Intent(`this`, MainActivity::class.java))
                } else {
                    // Result code 0 is Activity.RESULT_CANCELED, so the caller sees the screen
                    // closed without a purchase.
                    `this`.setResult(0)
                }
                `this`.finish()
            }
        }
    }
}
