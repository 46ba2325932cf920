/*
 * Runs one HandlePDFActivity step chosen by an action code: 0 and 1 open the PDF, 2 and 3 fade the
 * logo or the root layout in, and any other code reposts itself as 1 on the UI thread.
 */
package app.callbacks

import android.util.Log
import android.view.animation.AccelerateInterpolator
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity

class SplashTaskRunnable(
    private val activity: HandlePDFActivity,
    private val action: Int,
) : Runnable {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun run() {
        when (action) {
            // Unlike code 1, this opens the PDF without checking whether the activity is finishing
            // or destroyed.
            DEFAULT_FLAG -> {
                HandlePDFActivity.Companion
                Log.w("SplashScreen", "PDF open watchdog elapsed; bypassing pending startup callback")
                activity.isDestroyedFlag = true
                activity.openPdf()
            }
            1 -> {
                activity.isDestroyedFlag = true
                if (activity.isFinishing || activity.isDestroyed) return
                activity.openPdf()
            }
            2 -> {
                // Both fades go to full opacity over 300 ms, so a view already at alpha 1 shows no
                // change.
                activity.binding.ivLogo.animate()
                    .alpha(1.0f)
                    .setDuration(300L)
                    .setInterpolator(AccelerateInterpolator())
                    .start()
            }
            3 -> {
                activity.binding.layoutRoot.animate()
                    .alpha(1.0f)
                    .setDuration(300L)
                    .setInterpolator(AccelerateInterpolator())
                    .start()
            }
            else -> {
                HandlePDFActivity.Companion
                activity.runOnUiThread(
                    SplashTaskRunnable(activity, 1)
                )
            }
        }
    }
}
