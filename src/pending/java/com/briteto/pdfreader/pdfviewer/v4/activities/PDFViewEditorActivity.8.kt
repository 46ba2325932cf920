package com.briteto.pdfreader.pdfviewer.v4.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.artifex.mupdfdemo.MuPDFCore
import com.artifex.mupdfdemo.SearchTaskResult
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
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import com.google.android.material.snackbar.Snackbar
import java.io.IOException
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener, PreViewPageAdapter.IOnPagePreviewClick, AIFeatureClickListener,
    ContentClickListener, PaintChangeListener, OnOptionListener {

    /**
     * Declaration order matters: each constant's ordinal selects the switcher child of the same
     * position.
     */
    enum class TopBarMode {
        Preview,
        Main,
        Search,
        Accept,
        Draw,
        Delete,
        Sign,
        Reflow,
        Bitmap,
        Text,
        Annot
    }

    private var muPDFCore: MuPDFCore? = null
    private var mOriginalPath: String? = null
    private var filePath: String? = null
    lateinit var mTopBarMode: MutableLiveData<TopBarMode>
    private var pdfPassword: String? = null
    private var needPassword = false
    private var forSign = false
    private var forLock = ""
    private var cloudFile: Boolean = false
    private var pageNumber = 0
    private var showSuccess = false
    private var fileModifiedAI = false
    private var uri: Uri? = null
    private val writeRequestCode: Int = 0
    private var isAdsRewardAIShow = false
    private var downloadedPdfFileContent: ByteArray? = null
    lateinit var pageSizes: ArrayList<Int>

    private var pdfFileName: String = ""

    init {
        pageSizes = ArrayList()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("uri", uri)
        outState.putInt("pageNumber", pageNumber)
        outState.putString("pdfPassword", pdfPassword)
        outState.putBoolean("sign_file", forSign)
        outState.putString("lock_file", forLock)
        outState.putBoolean("cloud_file", cloudFile)
        outState.putBoolean("show_success", showSuccess)
        outState.putBoolean("reward_ads_show", isAdsRewardAIShow)
        outState.putBoolean("file_modified_ai", fileModifiedAI)
        super.onSaveInstanceState(outState)
    }

    private fun trySaveToDownloadFolder(fileContent: ByteArray, showSuccessMessage: Boolean) {
        try {
            val download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            FileUtils.writeBytesToFile(download, pdfFileName, fileContent)
            // Success can be silent, but a failure always shows a toast.
            if (showSuccessMessage) Toast.makeText(this, R.string.saved_to_download, Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Log.e("TAG", "Error while saving file to download folder", e)
            Toast.makeText(this, R.string.save_to_download_failed, Toast.LENGTH_SHORT).show()
        }
    }

    private fun saveDownloadedFileAfterPermissionRequest(isPermissionGranted: Boolean) {
        if (isPermissionGranted) {
            // downloadedPdfFileContent must be set before the permission is requested, or this
            // throws.
            trySaveToDownloadFolder(downloadedPdfFileContent!!, true)
        } else {
            // User denied the permission.
            Toast.makeText(this, R.string.save_to_download_failed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the write request is handled here. An empty result means the request was
        // interrupted, so nothing is saved or reported.
        if (requestCode == writeRequestCode && grantResults.isNotEmpty()) {
            saveDownloadedFileAfterPermissionRequest(grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pdf_view_editor

    override fun setUpView(savedInstanceState: Bundle?) {
        FullScreencall()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            // Hides the status and navigation bars. This is reapplied every time the window
            // regains focus, for example after a dialog closes.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }

    private fun shareFile() {
        if (uri != null) {
            try {
                // http and https URIs are shared by their string form. Any other scheme is shared
                // as a Uri.
                if (uri!!.scheme?.startsWith("http") == true) {
                    FileUtils.shareFile(this, uri!!.toString())
                } else {
                    FileUtils.shareFile(this, uri!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initViewMuPDF() {
        createPDF()
        mTopBarMode.observe(this) { mode: TopBarMode? ->
            if (!isFinishing && !isDestroyed) {
                // The enum ordinal is used directly as the switcher child index, so the order of
                // TopBarMode constants must match the order of the switcher's children. Reordering
                // or inserting a constant changes which bar is shown, and a null mode throws here.
                binding.switcher.displayedChild = mode?.ordinal!!
                if (mode == TopBarMode.Bitmap || mode == TopBarMode.Text) {
                    if (getMContentFragment().isAdded) {
                        getMContentFragment().setButtonEnable(false)
                    }
                    if (mode == TopBarMode.Text) {
                        binding.toolbarTools.root.visibility = View.GONE
                        binding.paintTools.root.visibility = View.VISIBLE
                    }
                } else {
                    if (getMContentFragment().isAdded) {
                        getMContentFragment().setButtonEnable(true)
                    }
                }

                if (mode != TopBarMode.Text) {
                    if (mode != TopBarMode.Preview) {
                        binding.toolbarTools.root.visibility = View.VISIBLE
                        binding.rllPreview.visibility = View.GONE
                    }
                    binding.paintTools.root.visibility = View.GONE
                }
                if (mode != TopBarMode.Reflow) {
                    binding.rlReflow.visibility = View.GONE
                    if (mode == TopBarMode.Preview) {
                        binding.rllPreview.visibility = View.VISIBLE
                        binding.toolbarTools.root.visibility = View.GONE
                    }
                } else {
                    binding.rlReflow.visibility = View.VISIBLE
                }
            }
        }
        // Only the fifth tab gets the custom view. If there are fewer tabs, getTabAt returns null
        // and this is skipped.
        val tab = binding.toolbarTools.tabLayout.getTabAt(4)
        tab?.setCustomView(R.layout.custom_tab_item)
    }

    private fun createPDF() {
        setMAlertBuilder(AlertDialog.Builder(this))
        muPDFCore = openFile(mOriginalPath)
        // Resets the shared search result before a document is shown.
        SearchTaskResult.set(null)
        if (muPDFCore == null) {
            val alert: AlertDialog = getMAlertBuilder().create()
            alert.setTitle(R.string.cannot_open_document)
            alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dismiss),
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> finish() })
            alert.setOnCancelListener(DialogInterface.OnCancelListener { finish() })
            alert.show()
            return
        }
        // With a saved password, for example one restored from the saved state, the document is
        // reopened with it. Otherwise the user is prompted.
        if (muPDFCore!!.needsPassword()) {
            needPassword = true
            if (pdfPassword.isNullOrEmpty()) {
                askForPdfPassword()
            }else {
                displayFromUri(uri)
                try {
                    reLoadMuPDF(pdfPassword!!)

                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Asking to lock a file that already needs a password only shows a message.
            if (forLock == "lock") Snackbar.make(binding.root, getString(R.string.this_file_is_already_locked), Snackbar.LENGTH_SHORT).show()
        } else {
            // An unprotected document is copied to filePath and reopened from the copy, so later
            // edits act on the copy. Both paths must be non-null here.
            FileUtils.copy(mOriginalPath!!,filePath!!)
            muPDFCore = openFile(filePath)
            if (forSign) {
                openSignMode()
            }
            if (forLock == "unlock"){
                Snackbar.make(binding.root, getString(R.string.this_file_is_not_locked), Snackbar.LENGTH_SHORT).show()
            }else if (forLock == "lock") {
                openLockMode()
            }
            // This checks the core reopened from the copy. The earlier check covered only the
            // original.
            if (muPDFCore == null) {
                App.trackingEvent("pdf_open_error")
                val alert: AlertDialog = getMAlertBuilder().create()
                alert.setTitle(R.string.cannot_open_document)
                alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dismiss),
                    DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> finish() })
                alert.setOnCancelListener(DialogInterface.OnCancelListener { finish() })
                alert.show()
                return
            }
            reloadMuPDF()
            Handler(mainLooper).postDelayed({ showUseCaseIfFirstOpen() }, 500L)
        }
        // Page sizes are read off the main thread, and only the layout call runs on Main.
        // pageSizes gets one height per page, in page order. Width comes from the first page only.
        // For example, three pages of 595 by 842 give width 595 and totalHeight 2526.
        CoroutineScope(Dispatchers.IO).launch {
            var totalHeight = 0f
            var width = 0f
            for (i in 0 until muPDFCore!!.countPages()) {
                val pageSize = muPDFCore!!.getPageSize(i)
                pageSizes.add(pageSize.y.toInt())
                totalHeight += pageSize.y
                if (width == 0f) {
                    width = pageSize.x
                }
            }
            withContext(Dispatchers.Main) {
                createPdfPageLayout(this@PDFViewEditorActivity, width, totalHeight)
            }
        }
    }

    fun openLockMode() {
        Handler(mainLooper).postDelayed({ onSetPassword() }, 500L)
    }

}
