/*
 * Runs one step on a HandleHancomActivity picked by kind: 0 sets navigated and, if the activity is
 * still alive, opens the file and finishes; 1 and 2 fade the logo or the root layout to full
 * opacity over 300 ms; any other kind queues a kind-0 task on the UI thread.
 */
package app.callbacks

import android.view.animation.AccelerateInterpolator

import com.briteto.pdfreader.pdfviewer.HandleHancomActivity

class HancomAnimTask(
    val activity: HandleHancomActivity,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                activity.navigated = true
                if (!activity.isFinishing && !activity.isDestroyed) activity.openFileAndFinish()
            }
            1 -> activity.binding.ivLogo.animate().alpha(1f).setDuration(300).setInterpolator(AccelerateInterpolator()).start()
            2 -> activity.binding.layoutRoot.animate().alpha(1f).setDuration(300).setInterpolator(AccelerateInterpolator()).start()
            else -> {
                HandleHancomActivity.INITIAL_STATE
                activity.runOnUiThread(HancomAnimTask(activity, 0))
            }
        }
    }
}
