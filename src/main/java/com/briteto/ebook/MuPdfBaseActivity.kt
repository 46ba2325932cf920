/*
 * Opens the document whose path arrives in the "filePath" intent extra, and picks a conversion by
 * the intent's MIME type before subclasses display the result. DjVu types go to djvuToPdf on an IO
 * coroutine held by a JobViewModel. The mobi-family types go to EpubConverter.convert. Both report
 * through a ConversionCallback. Any other type, or a file that does not exist, opens the error
 * dialog. The running converter is kept in task so that onDestroy can clear it.
 */
package com.briteto.ebook

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast
import base.BaseActivity
import com.briteto.pdfreader.pdfviewer.R
import androidx.lifecycle.ViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses only supply openDocument, because onCreate and onDestroy are final and the conversion
 * flow cannot be overridden.
 */
abstract class MuPdfBaseActivity : BaseActivity() {
    /**
     * Holds whichever converter onCreate started, or stays null when nothing was converted;
     * onDestroy matches it against JobViewModel and EpubConverter.
     */
    var task: ViewModel? = null
    var fileName: String? = null
    var mimeType: String? = null
    val logTag = "MuPDF"
    /**
     * Created in onCreate; showOpenError dereferences it with !!, so calling that method before
     * onCreate throws.
     */
    var alertBuilder: AlertDialog.Builder? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        alertBuilder = AlertDialog.Builder(this)
        setContentView(R.layout.activity_intermediate)
        // Full-screen immersive system UI
        val decorView = window.decorView
        decorView.systemUiVisibility = 0xf06
        val secondDecorView = window.decorView
        secondDecorView.systemUiVisibility = 0xe06
        decorView.systemUiVisibility = 0x1006
        window.setFlags(0x400, 0x400)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.setFlags(0x200, 0x200)
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // A missing extra only shows a toast, and the activity stays open with no document and no
        // conversion.
        val filePath = intent.getStringExtra("filePath")
        // A null type is in neither list below, so it falls through to showOpenError.
        mimeType = intent.type
        if (filePath == null) {
            val errorMsg = getString(R.string.toast_no_document_uri)
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        } else {
            val file = File(filePath)
            if (!file.exists()) {
                showOpenError()
            } else {
                fileName = file.name
                Log.i(logTag, "  NAME " + fileName)
                Log.i(logTag, "  SIZE -1")

                // Matching is exact string equality against intent.type, so a type written with
                // parameters or in a different case is not matched.
                val djvuMimeTypes = listOf("image/vnd.djvu", "image/djvu", "image/x-djvu")
                val mobiMimeTypes = listOf(
                    "application/x-mobipocket-ebook",
                    "application/x-palm-database",
                    "application/x-mobi8-ebook",
                    "application/x-kindle-application",
                    "application/vnd.amazon.mobi8-ebook",
                    "application/octet-stream",
                )

                if (djvuMimeTypes.contains(mimeType)) {
                    val converter = JobViewModel()
                    task = converter
                    val listener = ConversionCallback(this, 1)
                    // The safe call makes this a no-op when no job was set on the model.
                    converter.job?.cancel()
                    converter.job = CoroutineScope(Dispatchers.IO).launch {
                        // The result, a PDF path or null after an I/O failure, goes straight to
                        // the listener's onResult on the IO thread.
                        listener.onResult(djvuToPdf(this@MuPdfBaseActivity, file, listener))
                    }
                } else if (mobiMimeTypes.contains(mimeType)) {
                    // Within the mobi group the name must also end in mobi, azw or azw3; book.azw3
                    // passes only by the third test, since it does not end in azw.
                    if (fileName != null && (fileName!!.endsWith("mobi") || fileName!!.endsWith("azw") || fileName!!.endsWith("azw3"))) {
                        val converter = EpubConverter()
                        task = converter
                        val listener = ConversionCallback(this, 0)
                        // The flag is cleared before the coroutine starts, and onDestroy's
                        // onCleared is what marks it stopped again.
                        converter.stopped = false
                        CoroutineScope(Dispatchers.IO).launch {
                            converter.convert(this@MuPdfBaseActivity, file, listener)
                        }
                    } else if (fileName == null) {
                        val converter = EpubConverter()
                        task = converter
                        val listener = ConversionCallback(this, 0)
                        converter.stopped = false
                        CoroutineScope(Dispatchers.IO).launch {
                            converter.convert(this@MuPdfBaseActivity, file, listener)
                        }
                    } else {
                        showOpenError()
                    }
                } else {
                    showOpenError()
                }
            }
        }

        // The back button is wired whichever branch ran, including after an error, and the safe
        // call skips a layout without it.
        val backButton = findViewById<ImageButton>(R.id.backButton)
        backButton?.setOnClickListener { finish() }
    }

    fun showOpenError() {
        // Each call builds a new dialog from the shared builder, and its single button finishes
        // the activity.
        val alert = alertBuilder!!.create()
        alert.setTitle(resources.getString(R.string.cannot_open_document_Reason))
        alert.setButton(
            AlertDialog.BUTTON_POSITIVE, this.getString(R.string.dismiss)
        ) { _, _ -> finish() }
        alert.show()
    }

    final override fun onDestroy() {
        // The running converter is cleared: its job is cancelled, or the conversion marked stopped.
        when (val running = task) {
            is JobViewModel -> running.onCleared()
            is EpubConverter -> running.onCleared()
        }
        super.onDestroy()
    }

    abstract fun openDocument(filePath: String, password: String?)
}
