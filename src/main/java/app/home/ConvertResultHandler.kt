/*
 * Receives a picked document and acts according to mode. Mode 0 hands PDF files to a background
 * TaskCoroutine and passes any other file straight to the LambdaDispatcher callback. Any other
 * mode queues a document-to-PDF conversion and closes the owning sheet.
 */
package app.home

import app.convert.ConvertType
import app.dispatch.AppHelper
import com.sysafen.ezteditor.LambdaDispatcher
import app.tasks.TaskCoroutine
import filebrowser.FileSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import documentpicker.DocumentPickCallback
import java.io.File

class ConvertResultHandler(
    val sheet: ConverterSheet,
    val mode: Int
) : DocumentPickCallback {
    override fun accept(uri: Any?) {
        when (mode) {
            0 -> {
                val p = uri as FileSpec
                val context = sheet.requireActivity()
                val file = File(p.path)
                val callback = LambdaDispatcher(p, sheet, 8)
                // The comparison is exact, so a file named report.PDF takes the direct-callback
                // branch below.
                if (file.extension == "pdf") {
                    // PDFs are handed to a background task on the IO dispatcher
                    CoroutineScope(Dispatchers.IO).launch(block = TaskCoroutine(file, callback, context, null, 12))
                } else {
                    callback.invoke(null)
                }
            }
            else -> {
                val p = uri as FileSpec
                // The sheet is dismissed only while its activity is neither finishing nor
                // destroyed.
                AppHelper.getConvertInstance().enqueueAndRefresh(ConvertType.DOC_TO_PDF, p.path)
                if (!sheet.requireActivity().isFinishing && !sheet.requireActivity().isDestroyed) {
                    sheet.dismiss()
                }
            }
        }
    }
}
