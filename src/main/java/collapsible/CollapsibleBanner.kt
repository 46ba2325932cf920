package collapsible

import android.app.Activity
import android.view.View
import com.briteto.pdfreader.pdfviewer.R

/**
 * Stand-in for the ad network's collapsible banner (ad services are not rebuilt here): load shows
 * no ad, and hide hides the banner slot.
 */
object CollapsibleBanner {
    @JvmStatic
    fun load(activity: Activity, adUnitId: String) {
    }

    @JvmStatic
    fun hide(activity: Activity) {
        activity.findViewById<View>(R.id.banner_ad)?.visibility = View.GONE
    }
}
