package ads

import android.app.Activity

/**
 * Stand-in for the ad network's preloader (ad services are not rebuilt here): it loads nothing,
 * so the screens take their no-ad path.
 */
object AdPreloader {
    @JvmStatic
    fun load(kind: Int, activity: Activity, callback: Any?) {
    }
}
