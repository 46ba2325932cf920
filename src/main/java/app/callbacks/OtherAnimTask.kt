/*
 * Runs one step on a HandleOtherActivity picked by kind: 0 and 1 fade the logo or the root layout
 * to full opacity over 300 ms; 2 queues a kind-3 task on the UI thread; 3 or any other value sets
 * navigated and, if the activity is still alive, opens the file and finishes.
 */
package app.callbacks

import android.view.animation.AccelerateInterpolator

import com.briteto.pdfreader.pdfviewer.HandleOtherActivity

class OtherAnimTask(
    val activity: HandleOtherActivity,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.binding.ivLogo.animate().alpha(1f).setDuration(300).setInterpolator(AccelerateInterpolator()).start()
            1 -> activity.binding.layoutRoot.animate().alpha(1f).setDuration(300).setInterpolator(AccelerateInterpolator()).start()
            2 -> {
                HandleOtherActivity.INITIAL_STATE
                activity.runOnUiThread(OtherAnimTask(activity, 3))
            }
            else -> {
                activity.navigated = true
                if (!activity.isFinishing && !activity.isDestroyed) activity.openFileAndFinish()
            }
        }
    }
}
