/*
 * Handles the clicks on the purchase screen, with kind choosing which button this listener belongs
 * to. Kinds 0 and 1 switch planIndex and redraw the plans. Kind 2 closes the screen, or first
 * offers PremiumConsentDialog when the screen came from the intro. Kind 3 starts checkout for the
 * selected plan, kinds 4 and 5 open the privacy page, and any other kind opens the Play
 * subscription page. Checkout loops over the products list that PurchaseBillingListener fills, so
 * kind 3 launches nothing before product details have arrived.
 */
package app.alltools

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity
import app.ads.AppLifecycleTracker
import app.assistant.PremiumConsentDialog

class PurchaseClickListener(private val activity: V5PurchaseActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(source: View) {
        val `this` = activity
        when (kind) {
            0 -> {
                // Kind 0 selects planIndex 1, which kind 3 maps to a trial product. Kind 1 selects
                // index 0, which maps to sub_yearly.
                `this`.planIndex = 1
                `this`.refreshPlans()
            }
            1 -> {
                `this`.planIndex = 0
                `this`.refreshPlans()
            }
            2 -> {
                App.logEvent("click_close_purchase")
                if (`this`.fromIntro) {
                    val dialog = PremiumConsentDialog()
                    // The dialog shows trialText unless the monthly flag is exactly true, so a
                    // null flag also gives trialText.
                    dialog.price = if (App.getSubMonthFlag() != true) `this`.trialText else `this`.monthlyText
                    // Continue runs PurchaseDialogAction kind 0, which buys the offered plan.
                    // Cancel runs kind 1, which leaves the screen.
                    dialog.onContinue = PurchaseDialogAction(`this`, 0)
                    dialog.onCancel = PurchaseDialogAction(`this`, 1)
                    dialog.show(`this`.supportFragmentManager, "consider")
                } else {
                    if (`this`.fromIntro) {
                        `this`.startActivity(Intent(`this`, MainActivity::class.java))
                    } else {
                        `this`.setResult(0)
                    }
                    `this`.finish()
                }
            }
            3 -> {
                App.logEvent("click_continue_purchase")
                try {
                    for (product in `this`.products) {
                        // For India users no product id is compared: each product in the list is
                        // passed to purchaseWithOffer with priceFor at the current planIndex.
                        if (V5PurchaseActivity.Companion.isIndiaUser()) {
                            `this`.purchaseWithOffer(product, V5PurchaseActivity.Companion.priceFor(product, `this`.planIndex))
                            continue
                        }
                        val id = product.productId
                        // Example: planIndex 0 targets sub_yearly. planIndex 1 targets
                        // sub_monthly_trial when the monthly flag is true, and sub_yearly_trial
                        // otherwise.
                        val targetId = if (`this`.planIndex == 0) "sub_yearly" else if (App.getSubMonthFlag() == true) "sub_monthly_trial" else "sub_yearly_trial"
                        if (id == targetId) {
                            `this`.launchPurchase(product)
                            // Stops at the first matching product, so at most one flow is launched
                            // in this branch.
                            break
                        }
                    }
                } catch (e: Exception) {
                    // Any exception is only printed, and the screen stays open.
                    e.printStackTrace()
                }
            }
            4 -> {
                App.logEvent("click_privacy")
                val privacyIntent = Intent("android.intent.action.VIEW")
                privacyIntent.setData(Uri.parse("https://policy.example/home"))
                AppLifecycleTracker.skipNextStart = true
                `this`.startActivity(privacyIntent)
            }
            5 -> {
                App.logEvent("click_privacy2")
                val privacyIntent2 = Intent("android.intent.action.VIEW")
                privacyIntent2.setData(Uri.parse("https://policy.example/home"))
                AppLifecycleTracker.skipNextStart = true
                `this`.startActivity(privacyIntent2)
            }
            else -> {
                App.logEvent("click_restore")
                try {
                    // The query carries this app's package name, so the Play subscriptions page
                    // opens for this app.
                    val url = "http://play.google.com/store/account/subscriptions?package=" + `this`.packageName
                    val restoreIntent = Intent()
                    restoreIntent.setAction("android.intent.action.VIEW")
                    restoreIntent.setData(Uri.parse(url))
                    `this`.startActivity(restoreIntent)
                } catch (e: Exception) {
                    // startActivity throws when no app can handle the view intent. The user then
                    // sees this toast, and the screen stays open.
                    Toast.makeText(`this`, `this`.getString(R.string.could_not_find_previous_subscriptions), 0).show()
                    e.printStackTrace()
                }
            }
        }
    }
}
