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
 * Opens DocumentPickActivity for one file of a format group and hands the picked file to the
 * callback. Create it in the caller's constructor or onCreate: the result launcher must be
 * registered before the caller starts.
 */
class DocumentPickHandle(caller: ActivityResultCaller) {
    private var callback: DocumentPickCallback? = null

    private val launcher = caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val callback = callback
        this.callback = null
        // A cancelled pick or an empty selection calls nothing back.
        val picked = result.data?.getSerializableExtra("key_result") as? ArrayList<*>
        if (result.resultCode == Activity.RESULT_OK && callback != null && !picked.isNullOrEmpty()) {
            callback.accept(picked[0])
        }
    }

    /** Mode 0 is the picker's single-file mode. */
    fun pickDocument(context: Context, group: FormatType, callback: DocumentPickCallback) {
        this.callback = callback
        launcher.launch(
            Intent(context, DocumentPickActivity::class.java)
                .putExtra("args_mode", 0)
                .putExtra("args_group", group)
        )
    }
}
