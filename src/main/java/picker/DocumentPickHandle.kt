package picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity
import documentpicker.DocumentPickCallback
import filebrowser.FormatType

/**
 * Opens DocumentPickActivity for one file (or, through pickDocuments, several files) of a format
 * group and hands the picked file (or the list) to the callback. Create it in the caller's constructor or onCreate: the result launcher must be
 * registered before the caller starts.
 */
class DocumentPickHandle(caller: ActivityResultCaller) {
    private var callback: DocumentPickCallback? = null
    private var multi = false

    private val launcher = caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val callback = callback
        this.callback = null
        // A cancelled pick or an empty selection calls nothing back.
        val picked = result.data?.getSerializableExtra("key_result") as? ArrayList<*>
        if (result.resultCode == Activity.RESULT_OK && callback != null && !picked.isNullOrEmpty()) {
            callback.accept(if (multi) picked else picked[0])
        }
    }

    /** Mode 0 is the picker's single-file mode. */
    fun pickDocument(context: Context?, group: FormatType, callback: DocumentPickCallback) {
        launch(context!!, group, callback, false)
    }

    /** Mode 1 is the picker's multi-file mode: the callback gets the list of picked files. */
    fun pickDocuments(context: Context, group: FormatType, callback: DocumentPickCallback) {
        launch(context, group, callback, true)
    }

    private fun launch(context: Context, group: FormatType, callback: DocumentPickCallback, multi: Boolean) {
        this.callback = callback
        this.multi = multi
        launcher.launch(
            Intent(context, DocumentPickActivity::class.java)
                .putExtra("args_mode", if (multi) 1 else 0)
                .putExtra("args_group", group)
        )
    }
}
