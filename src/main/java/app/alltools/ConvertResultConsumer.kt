/*
 * Routes a file picked by the user to one of three flows chosen by action, given at construction.
 * TO_PDF_FEATURE hands the file to the activity's conversion for the current convertType.
 * PDF_TO_SPEECH_FEATURE opens a language bottom sheet whose listener carries the file. Every other
 * value copies the file into the folder on a background coroutine.
 */
package app.alltools

import com.bririzo.tools.ai.dialog.SetLanguageBottomSheet
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import app.convert.ConvertType
import filebrowser.FileSpec
import com.briteto.ebook.PdfCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.callback.ValueListener
import java.io.File

/**
 * Receives the picked FileSpec. action selects the flow, and any value other than the two
 * constants copies the file into the folder through PdfCoroutine.
 */
class ConvertResultConsumer(
    val activity: FolderActivity,
    val action: Int,
) : ValueListener<FileSpec> {

    /**
     * Each branch builds a java.io.File from t.path, so the path is read again on every call and
     * nothing is cached between calls.
     */
    override fun accept(t: FileSpec) {

        when (action) {
            // The branch taken depends on activity.convertType. Types other than the four listed
            // do nothing.
            TO_PDF_FEATURE ->
                when (activity.convertType) {
                    // DOC and PPT log an event before they start conversion. XLS and HWP start
                    // conversion without logging.
                    ConvertType.DOC_TO_PDF -> {
                        App.logEvent("DOCX2PDF")
                        activity.startConversion(
                            activity.convertType,
                            File(t.path)
                        )
                    }

                    ConvertType.PPT_TO_PDF -> {
                        App.logEvent("PPT2PDF")
                        activity.startConversion(
                            activity.convertType,
                            File(t.path)
                        )
                    }

                    ConvertType.XLS_TO_PDF -> {
                        // The type is set to the value this branch already matched, and then
                        // XLS_TO_PDF is passed directly rather than read back from the activity.
                        activity.convertType = ConvertType.XLS_TO_PDF
                        activity.startConversion(
                            ConvertType.XLS_TO_PDF,
                            File(t.path)
                        )
                    }

                    ConvertType.HWP_TO_PDF -> activity.startConversion(activity.convertType, File(t.path))

                    else -> {}
                }

            PDF_TO_SPEECH_FEATURE -> {
                val filePath = t.path
                val file = File(filePath)
                // Only an existing regular file opens the sheet. A missing path or a directory
                // leaves the screen unchanged.
                if (file.isFile) {
                    val bottomSheet = SetLanguageBottomSheet()
                    // The sheet's listener gets the activity, the chosen file and the constant 0.
                    bottomSheet.listenerX =
                        CallbackDispatcher(
                            activity,
                            file,
                            0
                        )
                    bottomSheet.show(activity.supportFragmentManager, "aiFeatureFragment")
                }
            }

            else -> {

                val filePath = t.path
                // This is the same regular-file check as the speech branch, so directories and
                // missing paths are not copied.
                if (File(filePath).isFile) {
                    filePath?.let {
                        // PdfCoroutine copies the file into the folder on the IO dispatcher, off the main thread.
                        CoroutineScope(Dispatchers.IO).launch {
                            PdfCoroutine().copyIntoFolder(activity, filePath)
                        }
                    }
                }
            }

        }
    }

    companion object {
        /**
         * Any action value other than these two, for example 2, takes the copy branch.
         */
        const val TO_PDF_FEATURE = 0
        const val PDF_TO_SPEECH_FEATURE = 1
    }
}
