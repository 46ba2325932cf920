@file:JvmName("AiBottomSheetDialogFragmentKt")

package com.sysafen.ezteditor.feature.smartactions

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun clearViewPadding(views: List<View>) {
    views.forEach { it.setPadding(0, 0, 0, 0) }
}

private fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    // Insets are returned unconsumed so child views still receive them.
    v.setPadding(0, 0, 0, 0)
    return insets
}

/**
 * Makes the dialog window draw edge to edge behind the bars and cutouts. Does nothing when the
 * dialog has no window.
 */
fun Dialog.applyAiImmersiveWindow() {
    val window = this.window ?: return
    @Suppress("DEPRECATION")
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // Transparent bar colors only take effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set above.
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
    // Disables the system's contrast scrim behind the bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
    // Lets the window draw into display cutouts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS exists only from API 30. API 28 and 29 use
        // SHORT_EDGES.
        val cutoutMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        } else {
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // The attributes are reassigned so the window applies the changed cutout mode.
        window.attributes = window.attributes.apply {
            layoutInDisplayCutoutMode = cutoutMode
        }
    }
    androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)

    // The bottom sheet containers drop their system window padding.
    val managedViews = listOfNotNull(
        findViewById<View>(R.id.container),
        findViewById<View>(R.id.coordinator),
        findViewById<View>(R.id.design_bottom_sheet),
    )
    // listOfNotNull skips any of these ids that the sheet layout lacks.
    managedViews.forEach {
        it.fitsSystemWindows = false
        it.setPadding(0, 0, 0, 0)
        // Keep later inset passes from adding the padding back.
        ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets -> onApplyWindowInsets(v, insets) }
    }

    val decor = window.decorView
    // The bars hide and come back for a moment on a swipe.
    val insetsController = WindowCompat.getInsetsController(window, decor)
    insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    insetsController.hide(WindowInsetsCompat.Type.systemBars())
    ViewCompat.requestApplyInsets(window.decorView)
    // Clear the padding again once the posted frame runs.
    decor.post { clearViewPadding(managedViews) }
}
