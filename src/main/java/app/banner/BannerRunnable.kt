package app.banner

import android.view.View
import com.sysafen.ezteditor.core.ui.BannerAdSlotView
import java.util.ArrayList

// kind 0 hides the banners, 1 removes them once ads are turned off, anything else posts kind 0 to the UI thread
class BannerRunnable(private val manager: BannerAdManager, private val kind: Int) : Runnable {

    /**
     * kind is fixed per instance; kinds 0 and 1 change views, so they run only when posted to the
     * UI thread.
     */
    override fun run() {
        when (kind) {
            0 -> {
                manager.hidden = true
                // Iterates over a copy of the entries, so changes to the map during the loop do
                // not disturb it.
                for (entry in manager.activeSlots.values.toList()) {
                    if (!entry.finished) {
                        // INVISIBLE, so the banner keeps its layout space; finished
                        // entries are left as they are.
                        entry.view.visibility = View.INVISIBLE
                    }
                }
            }
            1 -> {
                // Premium is read again when the task runs, so a change undone after posting
                // leaves the banners alone.
                if (!manager.isPremium()) {
                    return
                }
                val map = manager.activeSlots
                val slots = ArrayList<View>()
                BannerAdManager.collectSlots(manager.activity.window.decorView, slots)
                for (slot in slots) {
                    (slot as BannerAdSlotView).clear()
                }
                for (entry in map.values.toList()) {
                    entry.cancel()
                }
                map.clear()
            }
            else -> {
                manager.activity.runOnUiThread(BannerRunnable(manager, 0))
            }
        }
    }
}
