package home

import com.briteto.pdfreader.pdfviewer.v3.MainActivity

/**
 * Delayed tasks of the v3 home screen, chosen by kind. 0 refreshes the collapsible native ad when
 * its countdown ends; any other kind runs once the bottom navigation is laid out and drops its
 * window-inset padding.
 */
class MainRunnable(val activity: MainActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> if (!activity.isFinishing && !activity.isDestroyed) {
                activity.loadNativeCollapse()
                activity.scheduleNativeRefresh(activity.nativeRefreshDelay)
            }
            else -> {
                activity.binding.bottomNav.setOnApplyWindowInsetsListener(null)
                activity.binding.bottomNav.setPadding(0, 0, 0, 0)
            }
        }
    }
}
