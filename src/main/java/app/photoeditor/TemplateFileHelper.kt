package app.photoeditor

import android.widget.TextView
import ui.binding.RelativeRootBinding

/** Shows the photo editor's save progress as "done/pageCount" in the saving dialog of a multi-page save. */
class TemplateFileHelper(
    private val multipage: Boolean,
    private val binding: RelativeRootBinding,
    private val pageCount: Int,
) : (Int) -> Unit {
    override fun invoke(done: Int) {
        if (multipage) {
            (binding.content as TextView).text = "$done/$pageCount"
        }
    }
}
