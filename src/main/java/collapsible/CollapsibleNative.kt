package collapsible

import android.app.Activity
import android.view.View
import collapsecallbacks.NativeCollapseCallback

/**
 * Stand-in for the ad network's collapsible native ad (ad services are not rebuilt here): no ad
 * loads, so the callback hears of the failure at once.
 */
object CollapsibleNative {
    @JvmStatic
    fun load(activity: Activity, container: View, callback: NativeCollapseCallback) {
        callback.onAdFailed()
    }
}
