package appupdate

import android.app.Activity

/**
 * Stand-in for the app store's in-app update check (store services are not rebuilt here): with no
 * store there is never an update to offer.
 */
object UpdateChecker {
    @JvmStatic
    fun check(activity: Activity) {
    }
}
