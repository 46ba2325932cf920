package q5

import android.app.Activity
import androidx.fragment.app.Fragment
import app.ads.RewardedCallback
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity

/**
 * The rewarded-ad callback in front of a tool: [task] runs once the ad is over, whether it was
 * watched, unavailable or failed, as long as [host] is still alive. Kinds 5 and 6 have an
 * AllToolsActivity as host, kind 8 a DiscoverFragment.
 */
class ExportRequest(val host: Any?, val task: Runnable?, val kind: Int) : RewardedCallback {
    private var done = false

    override fun onAdShowed() {
    }

    override fun onAdNotAvailable() {
        App.logEvent("failed_to_Show_reward")
        runTask()
    }

    override fun onRewarded() {
        App.logEvent("earned_reward")
    }

    override fun onAdFailed() {
        runTask()
    }

    override fun onAdClosed() {
        runTask()
    }

    private fun runTask() {
        if (done) {
            return
        }
        val alive = when (val h = host) {
            is Activity -> !h.isFinishing && !h.isDestroyed
            is Fragment -> h.isAdded
            else -> true
        }
        if (alive) {
            done = true
            // Kind 6 is the AI assistant's free try: the picked file's upload starts as it does
            // for a subscriber (AllToolsResultHandler), then the assistant opens.
            if (kind == 6) (host as AllToolsActivity).processFileSignature()
            task?.run()
        }
    }
}
