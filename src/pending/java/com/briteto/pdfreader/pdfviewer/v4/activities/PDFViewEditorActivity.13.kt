package com.briteto.pdfreader.pdfviewer.v4.activities

import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.artifex.mupdfdemo.MuPDFCore
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.convert.ConvertActivity
import com.briteto.pdfreader.pdfviewer.convert.task.ConvertType
import com.briteto.pdfreader.pdfviewer.databasehome.AppDatabase
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.mainv3.PreferencesManager
import com.briteto.pdfreader.pdfviewer.model.FilePDF
import com.briteto.pdfreader.pdfviewer.v4.apis.ServerResponseListener
import com.briteto.pdfreader.pdfviewer.v4.apis.V4Retrofit
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4AIFeatureFragment
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4LanguageBottomSheetFragment
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4PasswordFragment
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.v4.models.V4Font
import com.briteto.pdfreader.pdfviewer.v4.utils.AppUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.PDFCompressor
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream

open class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener, PreViewPageAdapter.IOnPagePreviewClick, AIFeatureClickListener,
    ContentClickListener, PaintChangeListener, OnOptionListener {

    var filePath: String? = null

    private var needPassword: Boolean = false

    var pdfPassword: String? = null

    // ==================== Speech Player ====================
    private lateinit var speechPlayer: MediaPlayer

    // ==================== Core & State ====================
    private var muPDFCore: MuPDFCore? = null
    private var mOriginalPath: String? = null
    var mProcessDialog: Dialog? = null
    private var isMinimizing = false

    // ==================== API State ====================
    private lateinit var mApiObserver: MutableLiveData<Int>  // 1=processing, 2=success, 3=error
    private var mApiResult: String? = null
    private var mApiError: String? = null

    var mCompressor: PDFCompressor? = null

    override fun onTranslateButton() {
        App.trackingEvent("pdf_action_translate")
        // State 1 means a translation is running, and while it is, a second request is refused.
        // Null, 2 and 3 allow a new one.
        when (mApiObserver.value) {
            1 -> {
                val message = getString(R.string.please_wait_until_current_process_completes)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }

            else -> {
                val langSheet = V4LanguageBottomSheetFragment()
                langSheet.setCallback { this.translatePDF(it) }
                langSheet.show(supportFragmentManager, langSheet.tag)
            }
        }
    }

    override fun onOpenTranslatedFile() {
        this.goToResult()
    }

    private fun translatePDF(targetLang: String) {
        val dialog = AppUtils.showProcessDialog(this, true)
        mProcessDialog = dialog
        dialog!!.findViewById<View>(R.id.minimize).setOnClickListener {
            // Minimising only hides the dialog. The state stays 1, so the request continues and
            // new ones are still blocked.
            isMinimizing = true

            mProcessDialog?.dismiss()
            mApiObserver.value = 1
        }

        mApiObserver.value = 1
        /// call api translate
        V4Retrofit.translate(this, File(filePath!!), targetLang, object : ServerResponseListener<String, String> {
            override fun onResponse(response: String?) {
                // mProcessDialog is kept after minimising, so dismissing it again when the
                // download ends does no harm.
                downloadFile(mProcessDialog!!, response)
            }

            override fun onError(error: String) {
                // LiveData.value must be set on the main thread.
                runOnUiThread {
                    App.trackingEvent("pdf_translate_fail")
                    mApiError = error
                    mApiObserver.value = 3
                }
            }
        })
    }

    private fun downloadFile(dialog: Dialog, url: String?) {
        if (url == null) {
            return
        }
        // The name is unique per call, e.g. TRANSLATED_PDF_<millis>.pdf in the public Downloads
        // folder.
        val filePath = "TRANSLATED_PDF_" + System.currentTimeMillis() + ".pdf"
        val output = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filePath)
        FileUtils.downloadFile(this@PDFViewEditorActivity, url, output.path) {
            if (it) {
                mApiResult = output.path
                mApiObserver.value = 2
                App.trackingEvent("pdf_translate_success")
            } else {
                mApiError = getString(R.string.save_to_download_failed)
                mApiObserver.value = 3
            }
            dialog.dismiss()
        }
    }

    override fun onDestroy() {
        try {
            // Records the opened document with its page count before teardown. Any failure here,
            // including a null muPDFCore, is caught so the rest of onDestroy still runs.
            AppDatabase.getInstance().documentDao().insertDocument(FilePDF(0, true, false, mOriginalPath, System.currentTimeMillis(), muPDFCore!!.countPages()))

        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()

        // filePath is deleted on teardown, while history and favourites store mOriginalPath.
        filePath?.let { File(it).deleteRecursively() }
        V4AIFeatureFragment.setCurrentProgress(0f)
        // speechPlayer must have been initialised by now; reading an uninitialised lateinit
        // throws.
        speechPlayer.release()
        mProcessDialog?.dismiss()
        mCompressor?.cancel()
        mCompressor = null
    }

    override fun onFontChange(font: V4Font) {
        binding.muPdfMupdfreaderview.setAddingTextTypeface(font.getFont())
    }

    override fun onColorChange(color: Int) {
        binding.muPdfMupdfreaderview.addingTextColor = color
    }

    override fun onBookmark() {
        App.trackingEvent("book_mark")
        val path = mOriginalPath!!
        val gson = Gson()
        // Favourites are stored as a JSON string array. A missing preference gives a null list.
        var listPathFavorite: ArrayList<String>? = gson.fromJson(PreferencesManager.getString(this@PDFViewEditorActivity, "pref_favorite"), Array<String>::class.java)?.toCollection(ArrayList<String>())
        val intent = Intent("FAVORITE")
        intent.putExtra("checkFavPath", path)

        // This is a toggle: add the path if it is absent, otherwise remove it.
        if (!checkFavourite()) {
            intent.putExtra("checkFav", true)
            if (listPathFavorite.isNullOrEmpty()) {
                listPathFavorite = ArrayList()
                listPathFavorite.add(path)
            } else {
                listPathFavorite.add(path)
            }
            Snackbar.make(binding.root, R.string.notification_add_favorite, Snackbar.LENGTH_SHORT).show()
        } else {
            intent.putExtra("checkFav", false)
            if (!listPathFavorite.isNullOrEmpty()) {
                removeData(path, listPathFavorite)
            }
            Snackbar.make(binding.root, R.string.notification_remove_favorite, Snackbar.LENGTH_SHORT).show()
        }
        // EventBus delivers this Intent object to subscribers. It is not sent as a system
        // broadcast.
        EventBus.getDefault().post(intent)
        val json = gson.toJson(listPathFavorite)
        PreferencesManager.setString(this@PDFViewEditorActivity, "pref_favorite", json)
    }

    private fun checkFavourite(): Boolean {
        val gson = Gson()
        val json = PreferencesManager.getString(this@PDFViewEditorActivity, "pref_favorite")
        val listPathFavorite = gson.fromJson(json, Array<String>::class.java)
        return listPathFavorite?.contains(mOriginalPath) ?: false
    }

    /**
     * position ends at the last index equal to absPath, and only that one entry is removed. The
     * caller reaches here only after checkFavourite found the path in the same stored list.
     */
    private fun removeData(absPath: String, categoryList: ArrayList<String>?) {
        var position = 0
        val size: Int = categoryList!!.size
        for (k in 0 until size) {
            if (categoryList[k] == absPath) {
                position = k
            }
        }
        categoryList.removeAt(position)
    }

    override fun onPDFToDocx() {
        App.trackingEvent("pdf_to_docx")
        val intent = Intent(this, ConvertActivity::class.java)
        intent.putExtra("path", filePath)
        // The conversion type is passed through a shared field on App rather than the intent, so
        // it must be set before startActivity.
        App.convertType = ConvertType.PDF_TO_DOC
        startActivity(intent)
    }

    override fun onSetPassword() {
        // Captured when the dialog opens: a file that currently needs a password gets a remove
        // flow, otherwise a set flow.
        val forRemove = needPassword
        val pdFPasswordFragment = V4PasswordFragment()
        pdFPasswordFragment.setForRemove(forRemove)
        pdFPasswordFragment.setOnPasswordConfirm { password ->
            if (forRemove) {
                decryptPdf(filePath!!, password)
            } else {
                encryptPdf(filePath!!, password)
            }
        }
        pdFPasswordFragment.show(supportFragmentManager, pdFPasswordFragment.tag)
    }

    fun encryptPdf(src: String, pass: String, originalFile: String? = null, cache: File? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            // Stamping writes to a temp file in cacheDir first, so src is overwritten only after
            // PdfStamper has closed successfully. On an exception, src is left as it was.
            val tempFile = File(cacheDir, "_temp_protected_${System.currentTimeMillis()}.pdf")
            try {
                val reader = PdfReader(src)
                val stamper = PdfStamper(reader, FileOutputStream(tempFile.path))

                val userPass = pass.toByteArray(Charsets.UTF_8)
                val ownerPass = pass.toByteArray(Charsets.UTF_8)
                // Printing allowed; AES-128 with unencrypted metadata
                stamper.setEncryption(userPass, ownerPass, 2052, 10)
                stamper.close()
                reader.close()

                // These fields are set on the IO thread, before the copy has finished.
                pdfPassword = pass
                needPassword = true

                // With originalFile given, the encrypted result replaces that file and src is left
                // unchanged. Otherwise src itself is replaced.
                if (originalFile == null) FileUtils.copy(tempFile.path, src) else FileUtils.copy(tempFile.path, originalFile)
                tempFile.deleteRecursively()
                withContext(Dispatchers.Main) {
                    // The cache file is deleted only in the originalFile case. When src was
                    // overwritten, it is still the file in use.
                    if (originalFile != null) {
                        cache?.deleteRecursively()
                    }
                    mProcessDialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    mProcessDialog?.dismiss()
                }
            }
        }
    }

}
