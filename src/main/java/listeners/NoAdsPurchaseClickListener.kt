/*
 * Handles taps on the no-ads purchase screen by `action` code. The plan buttons set `selectedPlan`
 * (yearly 0, monthly 1) and refresh the activity. Continue reads that value to pick a trial
 * product from `purchasedItems`. Closing from onboarding shows a PremiumConsentDialog wired to
 * NoAdsContinueAction instances instead of finishing: continue gets code 1, which starts the
 * yearly trial, and cancel gets code 0, which leaves the screen.
 */
package listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.assistant.PremiumConsentDialog
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity

class NoAdsPurchaseClickListener(val activity: V4PurchaseNoAdsActivity, val action: Int) : View.OnClickListener {


    override fun onClick(view: View?) {


        when (action) {
            0 -> {
                App.logEvent("click_close_purchase")
                if (activity.fromOnboard) {
                    val dialog = PremiumConsentDialog().apply {
                        // The dialog's price text comes from the activity's `statusText`.
                        price = this@NoAdsPurchaseClickListener.activity.statusText
                        onContinue = NoAdsContinueAction(this@NoAdsPurchaseClickListener.activity, 1)
                        onCancel = NoAdsContinueAction(this@NoAdsPurchaseClickListener.activity, 0)
                    }
                    dialog.show(activity.supportFragmentManager, "consider")
                } else {
                    if (activity.fromOnboard) {
                        val intent = Intent(activity, MainActivity::class.java)
                        activity.startActivity(intent)
                    }
                    activity.finish()
                }
            }
            1 -> {
                App.logEvent("click_yearly")
                activity.selectedPlan = 0
                activity.updatePlanSelection()
            }
            2 -> {
                App.logEvent("click_monthly")
                activity.selectedPlan = 1
                activity.updatePlanSelection()

            }
            3 -> {
                App.logEvent("click_continue_purchase")

                try {
                    // forEach is inline, so `return` exits onClick itself. Only the first matching
                    // product launches, and when nothing matches the loop ends with nothing done.
                    activity.purchasedItems.forEach {
                        // Plan 0 picks sub_yearly_trial; any other value picks sub_monthly_trial.
                        if (activity.selectedPlan == 0) {
                            if (it.productId == "sub_yearly_trial") {
                                activity.launchBillingFlow(it)
                                return
                            }
                        } else {
                            if (it.productId == "sub_monthly_trial") {
                                activity.launchBillingFlow(it)
                                return
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions from launchBillingFlow are only printed.
                    e.printStackTrace()
                }
            }
            4 -> {
                App.logEvent("click_privacy")
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.example/view/sampleapps/home"))
                activity.startActivity(browserIntent)
            }
            // Actions 4 and 5 open the same page and differ only in the event name they log.
            5 -> {
                App.logEvent("click_privacy2")
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.example/view/sampleapps/home"))
                activity.startActivity(browserIntent)
            }
            else -> {
                // Any action from 6 up, or a negative one, opens the store's subscription page for
                // this package.
                App.logEvent("click_restore")
                try {
                    val defaultURL = "http://play.google.com/store/account/subscriptions"
                    val url = "$defaultURL?package=${activity.packageName}"
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    // Shown when startActivity throws, such as when no app can handle the view
                    // intent.
                    Toast.makeText(activity, activity.getString(R.string.could_not_find_previous_subscriptions), Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }
        }
    }


}
