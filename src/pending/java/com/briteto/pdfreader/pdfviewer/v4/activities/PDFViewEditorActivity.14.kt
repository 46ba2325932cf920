package com.briteto.pdfreader.pdfviewer.v4.activities

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.print.PrintManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.artifex.mupdfdemo.MuPDFCore
import com.artifex.mupdfdemo.ReaderView
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.MyPrintAdapter
import com.briteto.pdfreader.pdfviewer.v4.utils.PDFCompressor
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import com.google.android.material.snackbar.Snackbar
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlin.io.deleteRecursively
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

open class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener, PreViewPageAdapter.IOnPagePreviewClick, AIFeatureClickListener,
    ContentClickListener, PaintChangeListener, OnOptionListener {
    var filePath: String? = null
    private var uri: Uri? = null
    private lateinit var speechPlayer: MediaPlayer
    private var pdfFileName: String = ""
    private var muPDFCore: MuPDFCore? = null
    private var needPassword = false
    var pdfPassword: String? = null
    var canEdit = false
    var mCompressor: PDFCompressor? = null

    /**
     *  Xử lý xóa password PDF bằng iText.
     *
     *  Quy trình:
     *   1. Ghi bản PDF đã bỏ mật khẩu ra file tạm trong cacheDir.
     *   2. Thành công:
     *      - tempoFile != null: copy file tạm → tempoFile, xóa file tạm và thư mục
     *        cache (nếu có).
     *      - tempoFile == null: copy đè file tạm lên file gốc + reset password.
     *   3. Thất bại: tempoFile != null → copy file gốc → tempoFile.
     *      tempoFile == null → Snackbar báo lỗi.
     */
    fun decryptPdf(
        srcFile: String,
        password: String,
        tempoFile: String?,
        cache: File?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // The decrypted copy goes to a separate cache file, so srcFile is never overwritten
            // while PdfReader still has it open. The millisecond suffix keeps repeated calls from
            // sharing one temp file.
            val tempFile = File(cacheDir, "_temp_decrypt_" + System.currentTimeMillis() + ".pdf")
            val tempDecryptedFile = tempFile.path

            var success = false
            try {
                val reader = PdfReader.debugmode.let {
                    PdfReader(srcFile, password.toByteArray(Charsets.UTF_8))
                }
                // No encryption is set on the stamper, so closing it writes the opened document
                // back out without changes.
                val stamper = PdfStamper(reader, FileOutputStream(tempFile))
                stamper.close()
                reader.close()
                // Only reached if opening, writing and both close calls all succeed. Any exception
                // leaves it false and falls through to the failure branches below.
                success = true
            } catch (e: Exception) {
                // mở hoặc ghi file thất bại → xử lý bên dưới
            }

            if (success) {
                if (tempoFile != null) {
                    FileUtils.copy(tempDecryptedFile, tempoFile)
                    tempFile.deleteRecursively()

                    if (cache != null) {
                        cache.deleteRecursively()
                        withContext(Dispatchers.Main) {
                            showSnackBar(
                                this@PDFViewEditorActivity,
                                getStringRemote("Mã khóa file tạm đã xử lý xong. Vui lòng nhấn Lưu lại lần nữa."),
                                1800
                            )
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            showSnackBar(
                                this@PDFViewEditorActivity,
                                getStringRemote("Mã khóa file tạm đã xử lý xong. Vui lòng nhấp vào Lưu lần nữa."),
                                1800
                            )
                        }
                    }
                } else {
                    // Thay file gốc bằng bản đã bỏ mật khẩu
                    FileUtils.copy(tempDecryptedFile, srcFile)
                    tempFile.deleteRecursively()
                    // Cleared together with needPassword, so later operations treat the file as
                    // unprotected. onCompressPDF turns an empty password into null.
                    pdfPassword = ""
                    needPassword = false
                    App.trackingEvent("pdf_remove_password_ok")
                    // The file has been rewritten in place, so it is rescanned to let the media
                    // store see the new content.
                    MediaScannerConnection.scanFile(
                        this@PDFViewEditorActivity,
                        arrayOf(srcFile), null, null
                    )
                    withContext(Dispatchers.Main) {
                        showSnackBar(
                            this@PDFViewEditorActivity,
                            getStringRemote("Xóa bỏ mật khẩu PDF thành công."),
                            1800
                        )
                        // Runs after the snackbar call, on the main thread, once the original has
                        // been replaced.
                        finish()
                    }
                }
                // Stops the success path from falling into the failure handling below.
                return@launch
            }

            // On failure the original, still-protected file is copied to tempoFile, so tempoFile
            // exists whether or not decryption worked.
            if (tempoFile != null) {
                FileUtils.copy(srcFile, tempoFile)
                withContext(Dispatchers.Main) {
                    showSnackBar(
                        this@PDFViewEditorActivity,
                        getStringRemote("Mã khóa file tạm vẫn đang được xử lý. Vui lòng nhấp vào Lưu lần nữa."),
                        1800
                    )
                }
                return@launch
            }

            // Hiển thị thông báo lỗi
            withContext(Dispatchers.Main) {
                showSnackBar(
                    this@PDFViewEditorActivity,
                    getStringRemote("Không thể xóa bỏ mật khẩu PDF, thao tác bị lỗi."),
                    1800
                )
            }
            // Only reached when decryption failed and there is no tempoFile.
            App.trackingEvent("pdf_remove_password_failed")
        }
    }

    override fun onCompressPDF() {
        App.trackingEvent("compress_pdf")
        val path = filePath!!
        // An empty password is passed as null, the same as having no password.
        val pwd = if (!pdfPassword.isNullOrEmpty()) pdfPassword else null
        mCompressor = object : PDFCompressor(this, path, pwd) {}
        mCompressor?.execute()
    }

    override fun onTextToSpeech() {
        App.trackingEvent("text_to_speech_pdf")
        binding.layoutListen.visibility = View.VISIBLE
        binding.progressSpeech.visibility = View.VISIBLE
        binding.btnPlaySpeech.visibility = View.GONE
        // The previous player is stopped and released before a new one is made. A released player
        // cannot be reused, so it is replaced at once.
        speechPlayer.stop()
        speechPlayer.release()
        speechPlayer = createSpeechPlayer()

        CoroutineScope(Dispatchers.IO).launch {
            kotlin.runCatching {
                val mCurrentDisplayedPage = binding.muPdfMupdfreaderview.displayedViewIndex
                // Jsoup strips the markup from the page text, leaving plain text to speak. If
                // nothing comes back, first() throws and onFailure runs.
                val text  = Jsoup.parse(getPageText(mCurrentDisplayedPage, -1, getMuPDFCore()!!, true).first()).text()
                withContext(Dispatchers.Main) {
                    speakPageText(this@PDFViewEditorActivity,text)
                }
            }.onFailure {
                // Restores the controls hidden at the start, so the play button comes back after
                // any failure.
                withContext(Dispatchers.Main) {
                    binding.layoutListen.visibility = View.GONE
                    binding.progressSpeech.visibility = View.GONE
                    binding.btnPlaySpeech.visibility = View.VISIBLE
                }
                runCatching { speechPlayer.release() }
                    .onFailure { it.printStackTrace() }
            }
        }
    }

    override fun onTextMode() {
        App.trackingEvent("text_mode_pdf")
        binding.imgReflow.callOnClick()
    }

    override fun setUpData() {

    }

    override fun onTextSizeChange(value: Float) {
    }

    override fun onAutoScrollView() {
        App.trackingEvent("auto_scroll_pdf")
        binding.muPdfMupdfreaderview.startAutoScroll()
    }

    override fun onGotoPage() {
        App.trackingEvent("go_to_page")
        showGoToPageDialog()
    }

    override fun onHorizontalView() {
        App.trackingEvent("horizontal_view_pdf")
        // The reader is reset before the scroll direction flips.
        binding.muPdfMupdfreaderview.resetAll()
        // The edit button comes back only when canEdit is set. Horizontal mode hides it and the
        // movable view.
        if (ReaderView.isHorizontalScrolling()) {
            binding.muPdfMupdfreaderview.setHorizontalScrolling(false)
            if (canEdit) binding.fabEdit.visibility = View.VISIBLE
            binding.movableView.visibility = View.VISIBLE
        } else {
            binding.muPdfMupdfreaderview.setHorizontalScrolling(true)
            binding.fabEdit.visibility = View.GONE
            binding.movableView.visibility = View.GONE
        }
    }

    override fun onPrint() {
        App.trackingEvent("print_pdf")
        printDocument()
    }

    override fun onShare() {
        App.trackingEvent("share_pdf")
        shareFile()
    }

    fun hideProgressBar() {}

    fun setStatusBar() {}

    private fun printDocument() {
        // Printing only happens once uri is set, although the adapter is given filePath.
        uri?.let {
            try {
                (getSystemService(PRINT_SERVICE) as PrintManager).print(
                    pdfFileName,
                    MyPrintAdapter(filePath, false, null),
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showGoToPageDialog() {
        val context = this@PDFViewEditorActivity
        val dialogView = LayoutInflater.from(context).inflate(R.layout.only_integers_input_layout_main, null)

        val dialogBuilder = AlertDialog.Builder(this@PDFViewEditorActivity).setView(dialogView)
        val editText = dialogView.findViewById<EditText>(R.id.editText)
        val btnCancel = dialogView.findViewById<View>(R.id.btnCancel)
        val btnGoTo = dialogView.findViewById<View>(R.id.btnGoTo)

        editText.hint = resources.getString(R.string.enter_page_no)

        val alertDialog = dialogBuilder.show()
        // A transparent background lets the inflated layout show its own shape instead of the
        // default dialog frame.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(0))

        btnCancel.setOnClickListener { alertDialog.dismiss() }

        btnGoTo.setOnClickListener {
            // The dialog closes before the input is checked, so bad input means opening it again.
            alertDialog.dismiss()
            val inputText = editText?.text?.toString()?.lowercase(Locale.getDefault())?.trim()
                ?: return@setOnClickListener

            // Input that is neither empty nor all digits is ignored without a message.
            when {
                inputText.isEmpty() -> {
                    Snackbar.make(it, getString(R.string.no_input), Snackbar.LENGTH_SHORT).show()
                }

                TextUtils.isDigitsOnly(inputText) -> {
                    // The user enters a 1-based page and the view index is 0-based, so "5" becomes
                    // 4.
                    val pageNumber = inputText.toInt() - 1

                    try {
                        binding.muPdfMupdfreaderview.displayedViewIndex = pageNumber
                        binding.movableView.setProgress(pageNumber)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun getViewModel(): Class<HomeViewModel> = HomeViewModel::class.java

    enum class AcceptMode {
        Highlight, Underline, StrikeOut, Ink, CopyText
    }

    enum class TopBarMode {
        Preview, Main, Search, Accept, Draw, Delete, Sign, Reflow, Bitmap ,Text, Annot
    }
}
