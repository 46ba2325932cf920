/*
 * Acts as a one-argument callback for the template preview screen, and index chooses the behavior.
 * Index 0 handles a template tap; any other index treats the value as an integer progress amount.
 * Both paths return Unit.
 */
package app.alltools

import android.util.Log
import android.widget.ProgressBar
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.PreviewTemplateActivity
import pdf.files.Template

class TemplatePreviewCallback(
    val activity: PreviewTemplateActivity,
    val index: Int
) : Function1<Any?, Any> {

    override fun invoke(value: Any?): Any {
        val unit = Unit
        val act = activity
        when (index) {
            0 -> {
                // Logs the selected template and reloads the preview, then lists only the other
                // templates in the same category, leaving out the selected id. For example,
                // picking one of five templates in a category leaves four.
                val template = value as Template
                act.selectedTemplateId = template.id
                App.logEvent("click_template_" + act.selectedTemplateId)
                act.loadPreviewImage()
                val adapter = act.templateAdapter
                val others = act.templateItems.filter {
                    it.id != act.selectedTemplateId && it.category == act.templateName
                }
                adapter.replaceItems(ArrayList<Any>(others))
                val scrollView = act.binding.scrollView
                // Scrolls back to the top over 500 ms, so the refreshed preview is in view.
                scrollView.smoothScrollTo(0, 0, 500)
                return unit
            }
            else -> {
                val progress = value as Int
                Log.e("TemplateonProgress", "openTemplate: $progress")
                // Progress is written only while the activity is alive. A null dialog or a missing
                // bar skips the update.
                if (!act.isFinishing && !act.isDestroyed) {
                    act.progressDialog?.findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
                }
                return unit
            }
        }
    }
}
