/*
 * Handles the media scanner's completion callback for a file from CollagePDFActivity. It first
 * broadcasts the updated file on EventBus, then opens the file in a viewer. When
 * App.isNewPdfKitEnabled() is true, the document activity is launched with a configuration loaded
 * from a bundled JSON and set up for annotation. Otherwise PDFViewerActivity is started with the
 * scanned uri as its data and the absolute path as an extra.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.text.TextUtils

import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.pdf.config.CPDFConfiguration
import com.bririzo.tools.common.pdf.config.ReaderViewConfig
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.CollagePDFActivity
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import pdf.files.UpdatedFile
import org.greenrobot.eventbus.EventBus

import java.io.File

class ScanResultOpener(
    val activity: CollagePDFActivity,
    val file: File
) : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        val context: Context = activity
        // Posted before any viewer is launched, so subscribers hear about the file whichever
        // branch runs.
        EventBus.getDefault().post(UpdatedFile(file))
        val filePath = file.absolutePath
        if (App.isNewPdfKitEnabled()) {
            // An empty path falls back to opening by the scanned uri; the else branch opens by
            // path with an identical configuration.
            if (TextUtils.isEmpty(filePath)) {
                val configuration: CPDFConfiguration = CPDFConfigurationUtils.normalConfig(context, "tools_default_configuration.json")
                // Both branches open in annotation mode with link and form-field highlighting off,
                // extra font subsetting on save, and no preset annotation author.
                configuration.modeConfig.initialViewMode = CPreviewMode.Annotation

                val readerViewConfig: ReaderViewConfig = configuration.readerViewConfig
                readerViewConfig.linkHighlight = false
                readerViewConfig.formFieldHighlight = false

                configuration.globalConfig.fileSaveExtraFontSubset = true
                configuration.annotationsConfig.annotationAuthor = null
                CPDFDocumentActivity.startActivity(context, uri, null, configuration)
            } else {
                val configuration: CPDFConfiguration = CPDFConfigurationUtils.normalConfig(context, "tools_default_configuration.json")
                configuration.modeConfig.initialViewMode = CPreviewMode.Annotation

                val readerViewConfig: ReaderViewConfig = configuration.readerViewConfig
                readerViewConfig.linkHighlight = false
                readerViewConfig.formFieldHighlight = false

                configuration.globalConfig.fileSaveExtraFontSubset = true
                configuration.annotationsConfig.annotationAuthor = null
                CPDFDocumentActivity.startActivity(context, filePath, null, configuration)
            }
        } else {
            try {
                val intent = Intent(context, PDFViewerActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses a viewer instance already in the task and drops
                // the activities above it; the grant flags pass read and write access on the data
                // uri to the viewer.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.data = uri
                intent.putExtra("filePath", filePath)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
