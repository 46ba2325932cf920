/*
 * Builds the all-tools screen and routes documents and files from it. onCreate inflates the
 * layout, checks that every required view exists and wraps the tool tiles in the binding. Each
 * tile gets a ClickDispatcher that carries an AllToolsClickHandler with its own numeric code.
 * openDocument sends a path to the PDF kit's document activity with an annotation-first
 * configuration, or to PDFViewerActivity, depending on App.isNewPdfKitEnabled().
 * processFileSignature turns filePath into a Base64 key from the file's path, modification time
 * and size, and looks for it in v4_messages to decide between posting "Done" and starting
 * background processing.
 */
package com.briteto.pdfreader.pdfviewer.v5.activities

import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.database.V4AppDatabase
import com.briteto.pdfreader.pdfviewer.v4.database.V4AppDatabase_Impl
import com.makeramen.roundedimageview.RoundedImageView

import androidx.activity.enableEdgeToEdge

import androidx.room.Room
import androidx.room.RoomSQLiteQuery

import java.io.File
import java.nio.charset.StandardCharsets

import base.BaseActivity

import databinding.ActivityAllToolsBinding

import app.actions.ProgressTask

import app.assistant.AiAssistantBottomSheet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import picker.DocumentPickHandle

import app.alltools.AllToolsClickHandler
import app.listener.ClickDispatcher
import core.PdfNotificationContinuation
import app.util.ImageUtils

class AllToolsActivity : BaseActivity() {

    /**
     * Assigned only inside onCreate's lookup block, after every view has been found; if any lookup
     * fails, onCreate throws before binding is used.
     */
    lateinit var binding: ActivityAllToolsBinding
    /**
     * Created in onCreate from this activity, before the layout is inflated.
     */
    @JvmField
    var helper: DocumentPickHandle? = null
    /**
     * Dismissed in onDestroy if present; the reference itself is not cleared there.
     */
    @JvmField
    var loadingDialog: Dialog? = null
    /**
     * onDestroy sets this task's cancelled flag and then drops the reference.
     */
    @JvmField
    var disposable: ProgressTask? = null
    /**
     * Read by processFileSignature; when it names no existing file, the database check is skipped
     * and processing starts directly.
     */
    @JvmField
    var filePath: String = ""

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * With the new kit, this loads tools_default_configuration.json and applies the same overrides
     * in both branches: annotation view mode, no link or form-field highlighting, extra font
     * subsetting on save and no annotation author. It then opens either the path or, for a null or
     * empty path, the kit with no document. Without the new kit, it starts PDFViewerActivity with
     * the path as an extra.
     */
    fun openDocument(path: String?) {
        if (App.isNewPdfKitEnabled()) {
            if (!TextUtils.isEmpty(path)) {
                // normalConfig can return null; the !! turns that into a NullPointerException
                // rather than opening with no configuration.
                val config =
                    CPDFConfigurationUtils.normalConfig(this, "tools_default_configuration.json")!!
                config.modeConfig.initialViewMode = CPreviewMode.Annotation
                config.readerViewConfig.linkHighlight = false
                config.readerViewConfig.formFieldHighlight = false
                config.globalConfig.fileSaveExtraFontSubset = true
                config.annotationsConfig.annotationAuthor = null
                CPDFDocumentActivity.openSecure(this, path, null, config)
            } else {
                val config =
                    CPDFConfigurationUtils.normalConfig(this, "tools_default_configuration.json")!!
                config.modeConfig.initialViewMode = CPreviewMode.Annotation
                config.readerViewConfig.linkHighlight = false
                config.readerViewConfig.formFieldHighlight = false
                config.globalConfig.fileSaveExtraFontSubset = true
                config.annotationsConfig.annotationAuthor = null
                config.modeConfig.initialViewMode = CPreviewMode.Annotation
                // The casts select the openSecure overload that takes a Uri and a String, since
                // untyped nulls would not pick between overloads.
                CPDFDocumentActivity.openSecure(this, null as Uri?, null as String?, config)
            }
        } else {
            try {
                // The path travels only as the filePath string extra; no data URI is set on the
                // intent.
                Intent(this, PDFViewerActivity::class.java).apply {
                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    data = null
                    putExtra("filePath", path)
                }.also {
                    startActivity(it)
                }
            } catch (e: Exception) {
                // A failed start, such as an unresolvable activity, is only logged and the user
                // stays on this screen.
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        helper = DocumentPickHandle(this)
        // Inflated without a parent, so the root view itself is later cast to RelativeLayout and
        // used as the content view.
        val view: View = layoutInflater.inflate(R.layout.activity_all_tools, null, false)

        // Look up every required view; on the first missing one fall through with its id
        var id = R.id.bottom_sheet
        // A failed lookup exits this labelled block with id still naming the missing view. A full
        // pass returns from onCreate at the end of the block, so the code after it runs only on
        // failure.
        run lookup@{
            // bottom_sheet, label1, label2, rlHeader and tvPdfReader are only checked for
            // presence; the binding does not take them.
            if (ImageUtils.findChildViewById(id, view) as LinearLayout? == null) return@lookup
            id = R.id.ivDrawerMenu
            val ivDrawerMenu = ImageUtils.findChildViewById(id, view) as ImageView? ?: return@lookup
            id = R.id.label1
            if (ImageUtils.findChildViewById(id, view) as ImageView? == null) return@lookup
            id = R.id.label2
            if (ImageUtils.findChildViewById(id, view) as ImageView? == null) return@lookup
            id = R.id.layoutAddPageNumber
            val layoutAddPageNumber =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutAddWatermark
            val layoutAddWatermark =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutAssistantPdf
            val layoutAssistantPdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutCloud
            val layoutCloud =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutCompress
            val layoutCompress =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutDocxToPdf
            val layoutDocxToPdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutExtractPage
            val layoutExtractPage =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutImageToPdf
            val layoutImageToPdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutLockPdf
            val layoutLockPdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutManagePage
            val layoutManagePage =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutMergePdf
            val layoutMergePdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutPptToPdf
            val layoutPptToPdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutPrintPdf
            val layoutPrintPdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutScanToPdf
            val layoutScanToPdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutSignPdf
            val layoutSignPdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutSplitPdf
            val layoutSplitPdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutSummarizePdf
            val layoutSummarizePdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutTranslatePdf
            val layoutTranslatePdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutUnlockPdf
            val layoutUnlockPdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.layoutXlsxToPdf
            val layoutXlsxToPdf =
                ImageUtils.findChildViewById(id, view) as RoundedImageView? ?: return@lookup
            id = R.id.rlHeader
            if (ImageUtils.findChildViewById(id, view) as ConstraintLayout? == null) return@lookup
            id = R.id.tvPdfReader
            if (ImageUtils.findChildViewById(id, view) as TextView? == null) return@lookup

            // Argument order must match the binding's constructor: root first, then the drawer
            // icon, then the twenty tiles in alphabetical order.
            binding = ActivityAllToolsBinding(
                view as RelativeLayout, ivDrawerMenu,
                layoutAddPageNumber, layoutAddWatermark, layoutAssistantPdf, layoutCloud, layoutCompress,
                layoutDocxToPdf, layoutExtractPage, layoutImageToPdf, layoutLockPdf, layoutManagePage,
                layoutMergePdf, layoutPptToPdf, layoutPrintPdf, layoutScanToPdf, layoutSignPdf,
                layoutSplitPdf, layoutSummarizePdf, layoutTranslatePdf, layoutUnlockPdf, layoutXlsxToPdf
            )
            setContentView(binding.root)

            // Because enableEdgeToEdge lets content draw under the system bars, this listener on
            // the root receives the window insets.
            ViewCompat.setOnApplyWindowInsetsListener(
                binding.root,
                converters.InsetsHandler(13)
            )
            // The drawer icon's dispatcher wraps the activity itself with code 20, while every
            // tile's dispatcher uses code 21 and wraps a handler with its own code.
            binding.ivDrawerMenu.setOnClickListener(ClickDispatcher(this, 20))
            // Tile handler codes are distinct and cover 0 through 21 except 13 and 15; code 15 is
            // the one processFileSignature uses for its background callback.
            binding.layoutSummarizePdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 2), 21))
            binding.layoutTranslatePdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 4), 21))
            binding.layoutScanToPdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 5), 21))
            binding.layoutMergePdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 6), 21))
            binding.layoutSplitPdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 7), 21))
            binding.layoutManagePage.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 8), 21))
            binding.layoutExtractPage.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 9), 21))
            binding.layoutAddWatermark.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 10), 21))
            binding.layoutAddPageNumber.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 11), 21))
            binding.layoutCompress.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 12), 21))
            binding.layoutSignPdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 14), 21))
            binding.layoutPrintPdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 16), 21))
            binding.layoutImageToPdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 17), 21))
            binding.layoutDocxToPdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 18), 21))
            binding.layoutPptToPdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 19), 21))
            binding.layoutXlsxToPdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 20), 21))
            binding.layoutLockPdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 21), 21))
            binding.layoutUnlockPdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 0), 21))
            binding.layoutCloud.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 1), 21))
            binding.layoutAssistantPdf.setOnClickListener(ClickDispatcher(AllToolsClickHandler(this, 3), 21))
            // Returning here skips the throw below, which is reached only after an early
            // return@lookup.
            return
        }
        // getResourceName gives the id in package:type/entry form, so the message names the
        // missing view rather than a raw integer.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Cleanup runs after super.onDestroy, and any exception, such as dismissing a dialog whose
     * window is already gone, is swallowed so destruction still completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            loadingDialog?.dismiss()
            disposable?.cancelled = true
            disposable = null
        } catch (_: Exception) {

        }
    }

    /**
     * Example: a file at /sdcard/a.pdf with lastModified 1000 and length 2048 gives
     * "/sdcard/a.pdf-1000-2048", which is then Base64 encoded. Any change to the path, timestamp
     * or size yields a different key, so rows stored for the old version no longer match.
     */
    fun processFileSignature() {
        val file = File(filePath)
        if (file.exists()) {
            // Path, modification time and size identify this version of the file
            val signature = file.path + "-" + file.lastModified() + "-" + file.length()
            val bytes = signature.toByteArray(StandardCharsets.UTF_8)
            // Base64.DEFAULT wraps long output and ends it with a newline, so stored keys only
            // match if they were encoded the same way.
            val fileHash = Base64.encodeToString(bytes, Base64.DEFAULT)
            // The shared V4AppDatabase instance named signature_db is built lazily on first use.
            if (V4AppDatabase.instance == null) {
                val builder = Room.databaseBuilder(
                    this,
                    V4AppDatabase::class.java,
                    "signature_db"
                )
                // When the instance is built here, this setting lets assertNotMainThread below
                // pass even if the method runs on the main thread.
                builder.allowMainThreadQueries()
                V4AppDatabase.instance = builder.build() as V4AppDatabase
            }
            val database = V4AppDatabase.instance!!
            val dao = database.dao
            // The object at dao.first is cast to the generated Room implementation so a raw query
            // can be run on it directly.
            val roomDatabase = dao.first as V4AppDatabase_Impl
            // The query has one positional parameter, which bindString fills with the encoded key.
            val query = RoomSQLiteQuery.acquire("SELECT COUNT (*) FROM v4_messages WHERE _file_hash = ?", 1)
            query.bindString(1, fileHash!!)
            roomDatabase.assertNotMainThread()
            val cursor: Cursor = roomDatabase.query(query)
            // An empty cursor counts as 0, and the finally block closes the cursor and releases
            // the query even if reading throws.
            val count = try {
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                cursor.close()
                query.release()
            }
            // A count above zero posts Done to the assistant sheet and returns without starting
            // any work.
            if (count > 0) {
                AiAssistantBottomSheet.statusLiveData.postValue("Done")
                return
            }
        }

        // Reached when the file does not exist or no row matches the key. postValue is used
        // because it can be called from any thread.
        AiAssistantBottomSheet.statusLiveData.postValue("Processing")
        val callback = AllToolsClickHandler(this, 15)
        // The continuation, built with the handler code 15, runs as the coroutine body on the IO
        // dispatcher. This new scope is independent of the activity's lifecycle, so onDestroy does
        // not cancel it.
        CoroutineScope(Dispatchers.IO).launch(
            block = PdfNotificationContinuation(callback, 0) as suspend CoroutineScope.() -> Unit
        )
    }
}
