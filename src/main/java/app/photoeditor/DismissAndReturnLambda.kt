package app.photoeditor

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import ui.binding.RelativeRootBinding

/** Builds the result pages, closes the loading dialog and returns the pages to the caller. */
class DismissAndReturnLambda(
    private val activity: PhotoEditorBaseActivity,
    private val loading: Dialog,
    private val isSingleFile: Boolean,
    private val binding: RelativeRootBinding,
    private val nextMode: Int,
) {
    suspend operator fun invoke() {
        val viewModel = activity.viewModel
        val helper = TemplateFileHelper(isSingleFile, binding, nextMode)
        val pages = viewModel.getPagesList(helper)
        // The dialog stays up until getPagesList has finished building the pages.
        loading.dismiss()
        val resultIntent = Intent()
        resultIntent.putParcelableArrayListExtra("result_pages", ArrayList(pages))
        // The pages are read back under "result_pages" by
        // CompatUtils.getResultPages.
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }
}
