/*
 * Shows a non-cancelable scanning dialog whose loading text and progress bar count up to 99%. The
 * constructor inflates the layout, checks its required children and wraps them in a binding. run()
 * advances the count by reposting itself on the main-thread handler every 100 ms, and the dismiss
 * listener removes pending posts.
 */
package app.scanning

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.databinding.ItemNativeBannerBinding
import app.imagetopdf.DialogShowListener
import app.listener.ClickDispatcher
import com.briteto.pdfreader.pdfviewer.R
import app.util.ImageUtils

class ScanningDialog(context: Context) : Dialog(context), Runnable {

    var progress: Int = 0
    /**
     * Bound to the main looper, so run() updates views on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    val binding: ItemNativeBannerBinding

    // Advances the shown progress by one percent every 100 ms until it reaches 99%.
    override fun run() {
        // From 0, the 99th run shows 99% after about 9.9 s, and the next run posts nothing more,
        // ending the loop.
        if (progress < 99) {
            progress++
            (binding.viewD as TextView).text =
                context.getString(mu.bruno.lib.R.string.loading) + "(" + progress + "%)..."
            (binding.banner as ProgressBar).progress = progress
            handler.postDelayed(this, 100L)
        }
    }

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_scanning, null as ViewGroup?, false)
        // Each required child is looked up by id, and a missing one throws with its resource name.
        val cancel = ImageUtils.findChildViewById(R.id.cancel, view) as TextView?
            ?: view.missingViewFail(R.id.cancel)

        // This view is only checked for presence and is not kept in the binding.
        ImageUtils.findChildViewById(R.id.dsahd, view) as TextView?
            ?: view.missingViewFail(R.id.dsahd)

        val loadingText = ImageUtils.findChildViewById(R.id.loading_text, view) as TextView?
            ?: view.missingViewFail(R.id.loading_text)

        val progressBar = ImageUtils.findChildViewById(R.id.progress_bar, view) as ProgressBar?
            ?: view.missingViewFail(R.id.progress_bar)
        // The inflated root must be a RelativeLayout, or the cast throws.
        val layout = view as RelativeLayout
        binding = ItemNativeBannerBinding(layout, cancel, loadingText, progressBar)
        setContentView(layout)
        if (window != null) {
            // A transparent window background hides the default dialog frame behind the layout.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Back presses and outside touches do not close the dialog.
        setCancelable(false)
        setOnShowListener(DialogShowListener(this, 1))

        (binding.loadingViewBanner as TextView).setOnClickListener(ClickDispatcher(this, 18))
        // Dismissing stops the progress updates.
        setOnDismissListener { handler.removeCallbacks(this) }
    }

    private fun View.missingViewFail(id: Int): Nothing {
        throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
    }
}
