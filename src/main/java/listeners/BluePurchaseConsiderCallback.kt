package listeners

import android.content.Intent
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseBlueActivity

/**
 * The consent dialog's answers on the blue paywall: code 0 (continue) buys the trial plan, code 1
 * (cancel) leaves for the main screen.
 */
class BluePurchaseConsiderCallback(val activity: V4PurchaseBlueActivity, val code: Int) : () -> Unit {
    override fun invoke() {
        if (code == 0) {
            activity.selectedPlan = 1
            activity.updatePlanSelection()
            BluePurchaseClickListener(activity, 3).onClick(null)
        } else {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }
}
