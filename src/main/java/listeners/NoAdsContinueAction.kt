/*
 * A no-argument callback for the consent dialog, with behaviour chosen by `action`. Code 0 closes
 * the screen, opening MainActivity first when the user came from onboarding. Any other code starts
 * billing for the yearly trial product.
 */
package listeners

import android.content.Intent
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity

class NoAdsContinueAction(val activity: V4PurchaseNoAdsActivity, val action: Int) :
    Function0<Unit> {

    override fun invoke() {

        when (action) {
            0 -> {
                if (activity.fromOnboard) {
                    val intent = Intent(activity, MainActivity::class.java)
                    activity.startActivity(intent)
                }
                activity.finish()
            }
            else -> {
                App.logEvent("click_continue_purchase_consider")
                try {
                    // forEach does not stop at the first match, so every entry with the id
                    // sub_yearly_trial starts its own billing flow. Any exception is printed.
                    activity.purchasedItems.forEach {
                        if (it.productId == "sub_yearly_trial") {
                            activity.launchBillingFlow(it)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


}
