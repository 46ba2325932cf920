package app.tasks

import android.app.Dialog
import android.util.Size
import app.dispatch2.DispatchRunnable
import app.editor.createUniqueFile
import app.editor.renderThumbnail
import com.briteto.pdfreader.pdfviewer.v4.activities.DocumentUtils
import com.briteto.ebook.PdfCoroutine
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSummarizeActivity
import com.briteto.pdfreader.pdfviewer.v4.apis.ServerResponseListener
import com.briteto.pdfreader.pdfviewer.v4.apis.V4Retrofit
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.files.FolderType
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Background jobs launched on the IO dispatcher; [kind] selects the job and the meaning of
 * [first], [second] and [third].
 * - 5: AI summary of the picked page of a [PDFSummarizeActivity] (page positions, processing dialog).
 * - 12: output path of a PDF-to-DOC conversion of a picked PDF file, handed to the callback on the
 *   main thread.
 */
class TaskCoroutine(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val completion: Continuation<Unit>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            5 -> {
                val activity = first as PDFSummarizeActivity
                val pages = second as ArrayList<*>
                val dialog = third as Dialog
                // The picked page is rendered at screen width and sent as an image, the input the
                // summarize endpoint reads.
                val bitmap = renderThumbnail(
                    activity.fileSpec?.path, pages[0] as Int,
                    Size(activity.resources.displayMetrics.widthPixels, 0)
                )
                val image = File(activity.cacheDir, "summarize_" + System.currentTimeMillis() + ".png")
                if (bitmap == null || !FileUtils.saveBitmapToFile(bitmap, image)) {
                    withContext(Dispatchers.Main) { PdfCoroutine().finishSummary(dialog, activity) }
                    return
                }
                V4Retrofit.summarize(activity, image, object : ServerResponseListener<String, String> {
                    override fun onResponse(response: String) {
                        // State 2 keeps the finished job for the rewarded-ad callbacks while an ad
                        // is showing; otherwise the result screen opens at once.
                        activity.processingState = 2
                        activity.summaryJob = Pair(image.absolutePath, response)
                        dialog.dismiss()
                        if (!activity.summaryRequested && !activity.isDestroyed && !activity.isFinishing) {
                            activity.startActivity(DocumentUtils.createResultIntent(activity, image.absolutePath, response))
                            activity.summaryJob = null
                            activity.finish()
                        }
                    }

                    override fun onError(error: String) {
                        activity.processingState = 0
                        DispatchRunnable(4, dialog, error, activity).run()
                    }
                })
            }
            12 -> {
                val file = first as File
                val callback = second as Function1<Any?, Any?>
                // Named as ConvertWorker names its output: <name>_Converted.docx in the converted
                // folder.
                val output = createUniqueFile(file.nameWithoutExtension + "_Converted.docx", FolderType.CONVERTED)
                withContext(Dispatchers.Main) { callback.invoke(output.absolutePath) }
            }
        }
    }
}
