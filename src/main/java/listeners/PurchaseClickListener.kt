package listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.assistant.PremiumConsentDialog
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity

/**
 * Buttons of the V4 purchase screen: 0 closes, 1 to 3 pick the yearly, monthly and no-ads plan,
 * 4 buys the picked plan, 5 and 6 open the policy page and any other value opens subscription
 * management (restore).
 */
class PurchaseClickListener(val activity: V4PurchaseActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                App.logEvent("click_close_purchase")
                // From onboarding, closing first offers the yearly trial at its store price.
                if (activity.fromOnboard) {
                    val dialog = PremiumConsentDialog().apply {
                        price = this@PurchaseClickListener.activity.currentSku
                        onContinue = { buy("sub_yearly_trial") }
                        onCancel = { leave() }
                    }
                    dialog.show(activity.supportFragmentManager, "consider")
                } else {
                    leave()
                }
            }
            1, 2, 3 -> {
                App.logEvent(if (action == 1) "click_yearly" else if (action == 2) "click_monthly" else "click_remove_ads")
                activity.selectedPlan = action - 1
                activity.updatePlanSelection()
            }
            4 -> {
                App.logEvent("click_continue_purchase")
                // Plan 0 buys the yearly trial, 1 the monthly trial and 2 the no-ads subscription.
                buy(
                    when (activity.selectedPlan) {
                        0 -> "sub_yearly_trial"
                        1 -> "sub_monthly_trial"
                        else -> "sub_monthly_no_ads"
                    }
                )
            }
            5, 6 -> {
                App.logEvent(if (action == 5) "click_privacy" else "click_privacy2")
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.example/view/sampleapps/home")))
            }
            else -> {
                App.logEvent("click_restore")
                try {
                    val url = "http://play.google.com/store/account/subscriptions?package=${activity.packageName}"
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    Toast.makeText(activity, activity.getString(R.string.could_not_find_previous_subscriptions), Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }
        }
    }

    private fun leave() {
        if (activity.fromOnboard) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }
        activity.finish()
    }

    /** Starts the billing flow for the first loaded product with this id; none loaded, nothing. */
    private fun buy(productId: String) {
        try {
            activity.purchaseList.firstOrNull { it.productId == productId }?.let { activity.launchPurchase(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
