package com.briteto.pdfreader.pdfviewer.v4.activities

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import com.artifex.mupdfdemo.MuPDFCore
import com.artifex.mupdfdemo.SavePdf
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils
import com.briteto.pdfreader.pdfviewer.cloud.api.CloudFileUtils
import com.briteto.pdfreader.pdfviewer.cloud.interfaces.CloudCallback
import com.briteto.pdfreader.pdfviewer.cloud.presenter.AuthPresenter
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.databinding.DialogSaveAsBinding
import com.briteto.pdfreader.pdfviewer.imagepicker.ImagePickerActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import com.google.android.material.snackbar.Snackbar
import com.lxj.xpopup.impl.LoadingPopupView
import java.io.File
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener,
    PreViewPageAdapter.IOnPagePreviewClick,
    AIFeatureClickListener,
    ContentClickListener,
    PaintChangeListener,
    OnOptionListener {


    var filePath: String? = null

    var mOriginalPath: String? = null


    private var needPassword = false
    private var pdfPassword: String? = null

    /**
     * Returns null when there are no tokens, otherwise the mapped token.
     */
    fun getToken(): String? {
        return Optional.ofNullable(AuthPresenter.getTokens()).map { it.mapToken() }.orElse(null)
    }

    private fun uploadToCloud(mOriginalPath: String) {
        // With no stored token, the upload is skipped silently.
        val token = getToken() ?: return
        CloudFileUtils.uploadData(
            token,
            listOf(FileSpec(mOriginalPath)),
            object : CloudCallback<Boolean, String> {
                override fun onError(error: String) {
                    // The callback may arrive after the screen is gone, so it is dropped in that
                    // case.
                    if (isFinishing || isDestroyed) return
                    App.trackingEvent("pdf_Save_to_cloud_error")
                    showInfo(error)
                }

                override fun onResponse(response: Boolean) {
                    if (isFinishing || isDestroyed) return
                    setResult(Activity.RESULT_OK)
                    App.trackingEvent("pdf_Save_to_cloud_ok")
                    showInfo(getString(R.string.save_to_cloud_as_copy))
                }


            },
        )
    }


    // Appends "(n)" to the name until no file with that name exists
    private fun validateFileName(destPath: File): File {
        // Starts with the name as given; the counter starts at 0, so if "report.pdf" exists the
        // next tries are "report(0).pdf", then "report(1).pdf".
        var desFile = File(destPath.path)
        var version = 0
        while (desFile.exists()) {
            desFile = File(
                destPath.parent,
                destPath.nameWithoutExtension + "(" + version + ")." + destPath.extension
            );
            version++
        }
        return desFile
    }

    //Main Edit
    internal lateinit var mTopBarMode: MutableLiveData<TopBarMode>
    protected var muPDFCore: MuPDFCore? = null
    private var mApiObserver = MutableLiveData(0)
    private lateinit var addTextLauncher: ActivityResultLauncher<Intent>
    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>


    //Recreate
    private fun recreate(success: Boolean) {
        var contentUri: Uri? = null
        try {
            // A null mOriginalPath makes File() throw; the catch leaves contentUri null and the
            // failure snackbar is shown.
            contentUri = Uri.fromFile(File(mOriginalPath))
        } catch (e: Exception) {
        }
        if (contentUri == null) {
            if (isFinishing || isDestroyed) return
            Snackbar.make(binding.root, getString(R.string.saved_failed), Snackbar.LENGTH_LONG).show()
            return
        }
        PDFViewActionActivity.setShowAds(false)
        var intent: Intent? = null
        // A PDFViewActionActivity reopens as itself, so the subclass keeps its own screen after
        // saving.
        if (this is PDFViewActionActivity) {
            intent = Intent(this, PDFViewActionActivity::class.java)
        } else {
            intent = Intent(this, PDFViewEditorActivity::class.java)
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity instead of
        // stacking another copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.data = contentUri
        intent.putExtra("show_success", true)

        intent.putExtra("filePath", mOriginalPath)
        // The password is passed on only when non-empty, so the reopened screen can open the saved
        // file again.
        if (!pdfPassword.isNullOrEmpty()) {
            intent.putExtra("pdfPassword", pdfPassword)
        }
        val intent2 = intent
        // Finishes and restarts after a 300 ms delay; the zero transition hides the swap.
        Handler(mainLooper).postDelayed({
            finish()
            startActivity(intent2)
            overridePendingTransition(0, 0)
        }, 300)
    }

    private fun saveAsFile(fileNameR: String) {
        PopupUtils.showLoading(this, LoadingPopupView.Style.Spinner)
        val deleteOriginal = File(mOriginalPath)
        val sourceFile = File(filePath)
        var fileName = fileNameR
        // Adds the source extension when the typed name lacks it, e.g. "notes" with source "a.pdf"
        // gives "notes.pdf".
        if (!fileName.endsWith(sourceFile.extension)) {
            fileName += "." + sourceFile.extension
        }
        // Target directory falls back from Documents to Downloads to the app's private filesDir,
        // using the first one that exists.
        var externalStoragePublicDirectory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        if (!externalStoragePublicDirectory.exists()) {
            externalStoragePublicDirectory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!externalStoragePublicDirectory.exists()) {
                externalStoragePublicDirectory = filesDir
            }
        }
        // mOriginalPath now points at the new target while deleteOriginal still holds the old one.
        // The encrypt branch and the delete below both depend on that split.
        mOriginalPath =
            validateFileName(File(externalStoragePublicDirectory, fileName)).path
        CoroutineScope(Dispatchers.IO).launch {
            // Nothing is written when neither the bitmap flag nor the core reports changes.
            // mOriginalPath has already been reassigned by then.
            if (!mBitmapModified && !muPDFCore!!.hasChanges()) return@launch
            fileModifiedAI = true
            // Flushes pending edits from the core into filePath before that file is copied or
            // encrypted to the new path.
            muPDFCore!!.saveNotSynchronized()
            if (needPassword) {
                encryptPdf(filePath!!, pdfPassword!!, mOriginalPath, deleteOriginal)
            } else {
                SavePdf.saveRevivalPage(filePath, mOriginalPath)
                val path = arrayOf(mOriginalPath!!)
                MediaScannerConnection.scanFile(
                    this@PDFViewEditorActivity,
                    path,
                    null,
                    null as MediaScannerConnection.OnScanCompletedListener?
                )
                // Deletes the file that was current before the new name was picked: deleteOriginal
                // was built from mOriginalPath before it was reassigned, so the newly written copy
                // is kept.
                deleteOriginal.deleteRecursively()
                // setResult and recreate touch the activity and its views, so they run on the main
                // thread rather than on IO.
                withContext(Dispatchers.Main) {
                    setResult(Activity.RESULT_OK)
                    recreate(true)
                }
            }
            mBitmapModified = false
        }
    }

    enum class TopBarMode {

        Preview,

        Main,

        //Find in the document
        Search,

        Accept, Draw, Delete, Sign,

        Reflow,

        //Add image
        Bitmap,

        //add text
        Text,

        //edit annot
        Annot
    }

    private fun openDialogSaveAs(password: String? = null, isHasPassword: Boolean = false) {
        val dialog = Dialog(this)
        val dialogSaveAsBinding = DialogSaveAsBinding.inflate(layoutInflater)
        dialog.setContentView(dialogSaveAsBinding.root)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val window2 = dialog.window
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        window2?.setLayout(-1, -2)
        dialog.show()
        dialogSaveAsBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        try {
            // Prefills the name with the part after the last "/". If mOriginalPath is null, the
            // exception is swallowed and the field stays empty.
            dialogSaveAsBinding.etNewFileName.setText(
                mOriginalPath!!.substring(
                    mOriginalPath!!.lastIndexOf("/") + 1
                )
            )
        } catch (e: Exception) {
        }
        dialogSaveAsBinding.btnSave.setOnClickListener {
            // Empty names and names ending in "." are rejected with a field error and the dialog
            // stays open.
            if (dialogSaveAsBinding.etNewFileName.getText().toString().isEmpty()) {
                dialogSaveAsBinding.etNewFileName.error = getString(R.string.enter_file_name)
            } else if (dialogSaveAsBinding.etNewFileName.getText().toString().endsWith(".")) {
                dialogSaveAsBinding.etNewFileName.error = getString(R.string.invalid_file_name)
            } else {
                // With a password, the new file is encrypted or decrypted by isHasPassword. Here
                // the extension comes from mOriginalPath rather than filePath.
                if (password != null) {
                    var fileName = dialogSaveAsBinding.etNewFileName.getText().toString()
                    val deleteOriginal = File(mOriginalPath)
                    if (!fileName.endsWith(deleteOriginal.extension)) {
                        fileName += "." + deleteOriginal.extension
                    }
                    var externalStoragePublicDirectory =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    if (!externalStoragePublicDirectory.exists()) {
                        externalStoragePublicDirectory =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        if (!externalStoragePublicDirectory.exists()) {
                            externalStoragePublicDirectory = filesDir
                        }
                    }
                    mOriginalPath =
                        validateFileName(File(externalStoragePublicDirectory, fileName)).path
                    if (isHasPassword) {
                        this@PDFViewEditorActivity.encryptPdf(
                            filePath!!,
                            password,
                            mOriginalPath,
                            deleteOriginal
                        )
                    } else {
                        this@PDFViewEditorActivity.decryptPdf(
                            filePath!!,
                            password,
                            mOriginalPath,
                            deleteOriginal
                        )
                    }
                } else {
                    // Without a password, saving goes through saveAsFile, which runs on a
                    // background coroutine.
                    saveAsFile(dialogSaveAsBinding.etNewFileName.getText().toString())
                }
                dialog.dismiss()
            }
        }
    }


    override fun onPagePreviewClick(postion: Int) {
        try {
            App.trackingEvent("pdf_page_preview_click")
            // Scrolling is stopped before jumping, and the movable view progress is set to the
            // same page index. Errors are only logged.
            binding.muPdfMupdfreaderview.stopScrollNow()
            binding.muPdfMupdfreaderview.setDisplayedViewIndex(postion)
            binding.movableView.setProgress(postion)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Returns the HTML of one page, or of up to three pages starting at lastPageNumber
    fun getPageText(
        lastPageNumber: Int,
        totalPages: Int,
        muPDFCore: MuPDFCore,
        isSinglePage: Boolean
    ): ArrayList<String> {
        val texts = ArrayList<String>();
        if (isSinglePage) {
            // Single-page mode ignores totalPages and reads only lastPageNumber.
            val byteArray = muPDFCore.html(lastPageNumber)
            val text = String(byteArray, Charsets.UTF_8)
            texts.add(text)
            return texts
        }
        // Fetches up to three pages starting at lastPageNumber, e.g. 4 of 6 pages gives pages 4
        // and 5. A start at or past totalPages returns an empty list.
        if (lastPageNumber < totalPages) {
            for (i in lastPageNumber..<lastPageNumber + 3) {
                if (i < totalPages) {
                    val byteArray = muPDFCore.html(i)
                    val content = String(byteArray, Charsets.UTF_8)
                    texts.add(content)
                } else {
                    break
                }
            }
        }
        return texts
    }

    override fun onAddText() {
        App.trackingEvent("pdf_action_Add_text")
        mTopBarMode.value = TopBarMode.Text
        val show = Snackbar.make(
            binding.cslMain,
            getString(R.string.tap_to_add_text),
            Snackbar.LENGTH_SHORT
        )
        show.setAnimationMode(1)
        show.setAnchorView(binding.toolbarTools.root)
        show.show()
        // The tapped position is forwarded as pos_x and pos_y to the add-text screen.
        binding.muPdfMupdfreaderview.enableSettingPosition(value = {
            val intent = Intent(this, PDFAddTextActivity::class.java)
            intent.putExtra("pos_x", it.x)
            intent.putExtra("pos_y", it.y)
            addTextLauncher.launch(intent)
        })
    }

    override fun onAddImage() {
        App.trackingEvent("pdf_action_Add_img")
        imagePickerLauncher.launch(Intent(this@PDFViewEditorActivity,ImagePickerActivity::class.java).putExtra("isSinglePick",true))
    }

    override fun onWatermark() {
        App.trackingEvent("pdf_action_Add_watermark")
        startActivity(AddWatermarkActivity.newIntent(this,FileSpec(filePath)))
    }

    override fun onSummarizeButton() {
        App.trackingEvent("pdf_action_summarize")
        // While mApiObserver holds 1, a second summarize request is refused with a toast.
        if (mApiObserver.value == 1) {
            Toast.makeText(
                this,
                getString(R.string.please_wait_until_current_process_completes),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            startActivity(PDFSummarizeActivity.newIntent(this, filePath))

        }

    }
}
