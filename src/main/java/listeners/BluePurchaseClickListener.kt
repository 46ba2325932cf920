/*
 * Handles taps on the blue purchase screen by `action` code: choosing a plan, closing, continuing
 * to billing, opening a web page and opening the store's subscription page. The plan buttons only
 * set `selectedPlan` and ask the activity to redraw. The continue action later reads
 * `selectedPlan` to pick a product from `purchasedItems`. Closing from onboarding shows a consent
 * dialog whose buttons are BluePurchaseConsiderCallback instances, instead of finishing.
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
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseBlueActivity

class BluePurchaseClickListener(val activity: V4PurchaseBlueActivity, val action: Int) : View.OnClickListener {


    override fun onClick(view: View?) {


        when (action) {
            // The numbers are crossed: action 0 selects plan 1, and action 1 selects plan 0.
            0 -> {
                activity.selectedPlan = 1
                activity.updatePlanSelection()
            }
            1 -> {
                activity.selectedPlan = 0
                activity.updatePlanSelection()
            }
            2 -> {
                App.logEvent("click_close_purchase")
                if (activity.fromOnboard) {
                    // The dialog's continue callback gets code 0 and its cancel callback gets code
                    // 1.
                    val dialog = PremiumConsentDialog().apply {
                        price = this@BluePurchaseClickListener.activity.price
                        onContinue = BluePurchaseConsiderCallback(this@BluePurchaseClickListener.activity, 0)
                        onCancel = BluePurchaseConsiderCallback(this@BluePurchaseClickListener.activity, 1)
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
            3 -> {
                App.logEvent("click_continue_purchase")
                try {
                    // Plan 0 looks for sub_yearly and any other plan for sub_yearly_trial. find
                    // returns the first match, and when nothing matches no billing flow starts.
                    val item = activity.purchasedItems.find {
                        if (activity.selectedPlan == 0) {
                            it.productId == "sub_yearly"
                        } else {
                            it.productId == "sub_yearly_trial"
                        }
                    }
                    item?.also {
                        activity.launchBillingFlow(it)
                    }
                } catch (e: Exception) {
                    // Exceptions from the lookup or from launchBillingFlow are only printed, so
                    // the screen stays as it is.
                    e.printStackTrace()
                }
            }
            // Actions 4 and 5 open the same page and differ only in the event name they log.
            4 -> {
                App.logEvent("click_privacy")
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.example/view/sampleapps/home"))
                activity.startActivity(browserIntent)
            }
            5 -> {
                App.logEvent("click_privacy2")
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.example/view/sampleapps/home"))
                activity.startActivity(browserIntent)
            }
            else -> {
                // Any action from 6 up, or a negative one, opens the store's subscription
                // management with this app's package name as the `package` query parameter.
                App.logEvent("click_restore")
                try {
                    val defaultURL = "http://play.google.com/store/account/subscriptions"
                    val url = "$defaultURL?package=${activity.packageName}"
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    // Reached when startActivity throws, for example ActivityNotFoundException
                    // when no app can handle the view intent.
                    Toast.makeText(activity, activity.getString(R.string.could_not_find_previous_subscriptions), Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }
        }
    }


}
