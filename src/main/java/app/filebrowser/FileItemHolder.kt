/*
 * Opens a tapped PdfFileItem in a viewer chosen by its extension: ebook formats go to the ebook
 * opener, hwp and hwpx go to DocumentUtils, pdf goes to one of two PDF viewers, and every other
 * extension, or none, goes to the office activity. The holder itself only caches a file row's
 * views from its binding. openFile is static and takes its launch context from the owner adapter's
 * mContext. Each branch logs an event before it launches and then returns, so a call starts at
 * most one screen.
 */
package app.filebrowser

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import documents.DocumentUtils

import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.pdf.config.CPDFConfiguration
import com.bririzo.tools.common.pdf.config.ReaderViewConfig
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.facebook.appevents.ViewerHelpers
import com.evtavo.office.AppActivity2

import app.databinding.ItemPdfListBinding
import app.filelist.PdfFileItem

import java.io.File

/**
 * Caches the views of one file row from ItemPdfListBinding, so binding code reads fields instead
 * of looking views up again.
 */
class FileItemHolder(
    val owner: DocumentListAdapter,
    binding: ItemPdfListBinding,
) : RecyclerView.ViewHolder(binding.root) {
    val iconView: ImageView = binding.ivPdfIcon as ImageView
    val titleView= binding.tvPdfName
    val dateView = binding.tvPdfDate
    val statusView = binding.tvPdfSize
    val starView = binding.ivPdfFav
    val menuView = binding.ivPdfMenu

    companion object {
        /**
         * Nothing opens, and the call returns silently, in two cases: the extension is pdf but the
         * path is not a regular file, or the office route finds no regular file.
         */
        fun openFile(pdfFileItem: PdfFileItem, owner: DocumentListAdapter) {
            val extension = pdfFileItem.extension
            if (extension != null) {
                // Matching is exact on the lowercase strings below. An extension such as "PDF" is
                // not matched here and reaches the office route after the when.
                when (extension) {
                    "azw", "fb2", "rtf", "azw3", "azw4", "djvu", "epub", "mobi" -> {
                        App.logEvent("open_ebook_home")
                        val absolutePath = pdfFileItem.absolutePath
                        // A null path is passed on as an empty string; the call is not skipped.
                        ViewerHelpers.openEbookFile(owner.mContext, absolutePath ?: "", false)
                        return
                    }
                    "hwp", "hwpx" -> {
                        App.logEvent("open_hancom_home")
                        DocumentUtils.openDocument(owner.mContext, pdfFileItem.absolutePath ?: "")
                        return
                    }
                    "pdf" -> {
                        val file = File(pdfFileItem.absolutePath)
                        // The content uri is built before the isFile check because both the
                        // new-kit fallback and the legacy viewer use it. Its authority is the
                        // package name plus ".provider". If getUriForFile throws, for example
                        // because the file lies outside the provider's configured roots, a plain
                        // file uri is used instead.
                        val uri: Uri = try {
                            val packageName = owner.mContext.packageName
                            FileProvider.getUriForFile(owner.mContext, "$packageName.provider", file)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Uri.fromFile(file)
                        }
                        App.logEvent("open_pdf_home")
                        if (file.isFile) {
                            val path = pdfFileItem.absolutePath
                            // With the new kit enabled, the file opens in CPDFDocumentActivity in
                            // annotation mode. Link and form-field highlighting are off, extra
                            // font subsetting is on when saving, and the annotation author is
                            // null. Otherwise the legacy PDFViewerActivity is used.
                            if (App.isNewPdfKitEnabled()) {
                                // A non-empty path is handed over as a path. Only an empty path
                                // falls through to opening by the uri built above.
                                if (!TextUtils.isEmpty(path)) {
                                    val suffix = "tools_default_configuration.json"
                                    // The !! throws if normalConfig returns null, instead of
                                    // opening with some other configuration.
                                    val build: CPDFConfiguration =
                                        CPDFConfigurationUtils.normalConfig(
                                            owner.mContext,
                                            suffix
                                        )!!
                                    val config =
                                        build.modeConfig
                                    config.initialViewMode =
                                        CPreviewMode.Annotation
                                    val config2: ReaderViewConfig = build.readerViewConfig
                                    config2.linkHighlight = false
                                    config2.formFieldHighlight = false
                                    build.globalConfig.fileSaveExtraFontSubset = true
                                    build.annotationsConfig.annotationAuthor = null
                                    CPDFDocumentActivity.startActivity(
                                        owner.mContext,
                                        path,
                                        null,
                                        build
                                    )
                                    return
                                }
                                // Applies the same settings as the path branch above, but gives
                                // the document as a uri.
                                val build2: CPDFConfiguration =
                                    CPDFConfigurationUtils.normalConfig(
                                    owner.mContext,
                                        "tools_default_configuration.json"
                                    )!!
                                val config3 =
                                    build2.modeConfig
                                config3.initialViewMode = CPreviewMode.Annotation
                                val config4: ReaderViewConfig = build2.readerViewConfig
                                config4.linkHighlight = false
                                config4.formFieldHighlight = false
                                build2.globalConfig.fileSaveExtraFontSubset = true
                                build2.annotationsConfig.annotationAuthor = null
                                CPDFDocumentActivity.startActivity(owner.mContext, uri, null, build2)
                                return
                            }
                            try {
                                // The read and write grants let the viewer use the content uri.
                                // The raw path also travels as the filePath extra.
                                val intent = Intent(owner.mContext, PDFViewerActivity::class.java).apply {
                                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    data = uri
                                    putExtra("filePath", path)
                                }
                                owner.mContext.startActivity(intent)
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                                return
                            }
                        }
                        return
                    }
                }
            }
            // Reached for a null extension or for any extension not listed above, e.g. "docx" or
            // "xlsx". The office activity gets the absolute path, and nothing happens when that
            // path is not a regular file.
            val file2 = File(pdfFileItem.absolutePath)
            if (file2.isFile) {
                App.logEvent("open_office_home")
                val intent = Intent().apply {
                    setClass(owner.mContext, AppActivity2::class.java)
                    putExtra("filePath", file2.absolutePath)
                }
                owner.mContext.startActivity(intent)
            }
        }
    }
}
