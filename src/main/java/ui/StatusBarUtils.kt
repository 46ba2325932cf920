package ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.view.WindowCompat

/**
 * Status bar helpers of the screens: its colour and whether its icons are dark (light bar).
 */
object StatusBarUtils {
    /** Colours the status bar when a colour is given and keeps root clear of the system bars. */
    @JvmStatic
    fun setup(activity: Activity, color: Int?, root: View?) {
        if (color != null) {
            activity.window.statusBarColor = color
        }
        root?.fitsSystemWindows = true
    }

    @JvmStatic
    fun setStatusBarWhite(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
    }

    @JvmStatic
    fun setLightStatusBar(light: Boolean, activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }
}
