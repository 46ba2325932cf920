package com.briteto.pdfreader.pdfviewer.v4.activities

import android.Manifest
import android.app.ActivityManager
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.artifex.mupdfdemo.MuPDFCore
import com.artifex.mupdfdemo.PageView
import com.artifex.mupdfdemo.SavePdf
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.SharedPrefUtils
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.v4.apis.V4Retrofit
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4AIAssistantFragment
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4AIFeatureFragment
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.v4.tts.TextToSpeechHelper
import com.briteto.pdfreader.pdfviewer.v4.utils.AIUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.PDFDownloader
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.FocusShape
import me.toptas.fancyshowcase.listener.DismissListener
import java.io.File

class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener,
    ContentClickListener,
    PaintChangeListener,
    OnOptionListener,
    PreViewPageAdapter.IOnPagePreviewClick,
    AIFeatureClickListener {

    private val writeRequestCode = 0
    private var pdfFileName = ""
    private var mAiPath = ""
    private var mOriginalPath: String? = null
    var notHadPathIntent = false
    var filePath: String? = null
    private var forConvert = false
    private lateinit var speechPlayer: MediaPlayer

    private var muPDFCore: MuPDFCore? = null
    var mTopBarMode = MutableLiveData<TopBarMode>()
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
        Annot,
    }

    private var uri: Uri? = null
    var pageNumber = 0
    var pdfPassword: String? = null
    var forSign = false
    var forLock: String? = null
    var showSuccess = false
    private var cloudFile = false
    private var tempPath: String? = null
    private var downloadedPdfFileContent: ByteArray? = null
    private var isAdsRewardAIShow = false
    private var fileModifiedAI = false

    private fun putDataToFragment() {
        // An empty mAiPath makes showAIAssistant fall back to mOriginalPath until the extracted
        // file's path is set.
        mAiPath = "" // Reset mAiPath

        // mOriginalPath must be non-null here, because File(null) throws.
        if(AIUtils.isExist(this, File(mOriginalPath))){
            V4AIAssistantFragment.aiAssistantObserver.postValue("Done") // Set V4AIAssistantFragment.aiAssistantObserver to "Done"
        } else {
            V4AIAssistantFragment.aiAssistantObserver.postValue("Processing") // Set V4AIAssistantFragment.aiAssistantObserver to "Processing"
            // Extraction and upload block, so they run on IO. mAiPath is then written from that
            // background thread.
            CoroutineScope(Dispatchers.IO).launch {
                val fileToSend = AIUtils.extractTextIfNeed(this@PDFViewEditorActivity, getMOriginalPath()!!, !binding.imgReflow.isEnabled)
                mAiPath = fileToSend.path

                V4Retrofit.putFile(this@PDFViewEditorActivity, fileToSend, putFileResponseListener(fileToSend))
            }
        }
    }

    private fun showAIAssistant() {
        val v4AIAssistantFragment = V4AIAssistantFragment()

        val path = if(mAiPath.isEmpty()) mOriginalPath else mAiPath
        v4AIAssistantFragment.setPath(path!!)
        v4AIAssistantFragment.show(supportFragmentManager, v4AIAssistantFragment.tag)
    }

    private fun OnReflowButton() {
        mTopBarMode.value = TopBarMode.Reflow
        // Both the media player and text-to-speech are stopped before the listen bar is hidden, so
        // no audio keeps playing in reflow mode.
        speechPlayer.stop()
        TextToSpeechHelper.getInstance(this).stop()
        binding.layoutListen.visibility = View.GONE
        binding.muPdfMupdfreaderview.visibility = View.GONE
        binding.movableView.visibility = View.GONE
        loadPageData()
    }

    private fun OnCancelReflowButton() {
        mTopBarMode.value = TopBarMode.Preview
        binding.muPdfMupdfreaderview.visibility = View.VISIBLE
        binding.movableView.visibility = View.VISIBLE
    }

    private fun saveBitmap() {
        binding.savingView.visibility = View.VISIBLE
        // The page is written to a new cache file first and copied over filePath only when
        // addText3 succeeds, so a failed save leaves filePath as it was.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                getMuPDFCore()!!.saveNotSynchronized()
                val path = filePath!!
                tempPath = File(
                    cacheDir,
                    "~tmp_${System.currentTimeMillis()}" + ".pdf"
                ).absolutePath
                val savePdf = SavePdf(path, tempPath)
                // displayedViewIndex is zero-based, while SavePdf takes a one-based page number.
                savePdf.setPageNum(binding.muPdfMupdfreaderview.displayedViewIndex + 1)
                savePdf.setBitmap(binding.muPdfMupdfreaderview.bitmapView.saveBitmap())
                val screenRect = binding.muPdfMupdfreaderview.currentChildScroll
                val bitmapRect = binding.muPdfMupdfreaderview.bitmapView.positionInReaderView
                val scaleX = bitmapRect[0]
                val scaleY = bitmapRect[1]
                val bitmapWidth = screenRect[2]
                val bitmapHeight = screenRect[3]
                // Offsets are the bitmap's position relative to the visible page, as a fraction of
                // page size. For example, bitmap x 300, page left 100 and width 800 give 0.25.
                // Values are capped at 1.0, but negative values pass through.
                var scrollOffsetX = (scaleX - screenRect[0]) / bitmapWidth
                var scrollOffsetY = (scaleY - screenRect[1]) / bitmapHeight
                if (scrollOffsetX > 1.0f) scrollOffsetX = 1.0f
                if (scrollOffsetY > 1.0f) scrollOffsetY = 1.0f
                savePdf.setPositionRatio(scrollOffsetX, scrollOffsetY)
                // The width scale is the reader view's scaleX divided by the displayed page view's
                // width.
                savePdf.setWidthScale(
                    (1.0f * binding.muPdfMupdfreaderview.scaleX
                            / binding.muPdfMupdfreaderview.displayedView.width)
                )
                savePdf.setCurrentScale(binding.muPdfMupdfreaderview.currentScale)
                val isSave = savePdf.addText3()
                if (isSave) {
                    if (FileUtils.copy(tempPath!!, path)) {
                        withContext(Dispatchers.Main) {
                            saveBitmapSuccess()
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            saveBitmapCopyFailure()
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        saveBitmapTextFailure()
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    saveBitmapError()
                }
            }
        }
    }

    private fun setDarkMode() {
        // The same "pdftheme_pref" key drives setDarkLightButton, so the theme and the button icon
        // stay in step.
        if (SharedPrefUtils.getBooleanData(this, "pdftheme_pref")) {
            setTheme(R.style.PDFEditorTheme_Dark)
        } else {
            setTheme(R.style.PDFEditorTheme_Light)
        }
    }

    private fun showUseCaseIfFirstOpen() {
        // The default of true shows the hint on the first open. The flag is cleared before
        // showing, so it appears only once even if skipped.
        if (SharedPrefUtils.getBooleanDataDefaultTrue(
                this,
                "pdf_firstOpen",
            )
        ) {
            SharedPrefUtils.saveData(
                this,
                "pdf_firstOpen",
                false,
            )
            FancyShowCaseView.Builder(this@PDFViewEditorActivity)
                .focusOn(binding.fabEdit)
                .title(
                    getString(R.string.tap_to_edit),
                )
                .titleGravity(Gravity.START or Gravity.CENTER)
                .closeOnTouch(true)
                .focusShape(FocusShape.CIRCLE)
                .dismissListener(object : DismissListener {
                    override fun onDismiss(id: String?) {
                    }

                    override fun onSkipped(id: String?) {
                    }
                })
                .build()
                .show()
        }
    }

    private fun setDarkLightButton() {
        if (SharedPrefUtils.getBooleanData(this, "pdftheme_pref")) {
            binding.imgDarkMode.setImageResource(R.drawable.v4_darkmode)
            // dayNight is a static field on PageView, so it affects every page view.
            PageView.dayNight = "DARK"
            binding.movableView.setBackgroundResource(
                R.drawable.default_scroll_handle_right_darkmode
            )
        } else {
            binding.imgDarkMode.setImageResource(R.drawable.v4_lightmode)
            PageView.dayNight = "LIGHT"
            binding.movableView.setBackgroundResource(com.github.barteksc.pdfviewer.R.drawable.default_scroll_handle_right)
        }
    }


    private fun getIntentData(savedInstanceState: Bundle?) {
        // On recreation the intent is not re-read, so "show_default_time" is only incremented on a
        // fresh open.
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        } else {
            val intent = intent
            val action = intent.action
            val type = intent.type
            // A shared item of any type other than application/pdf leaves uri null, and
            // displayFromUri then only sets the title.
            if (Intent.ACTION_SEND == action && type != null) {
                if ("application/pdf" == type) {
                    this.uri = intent.getParcelableExtra(Intent.EXTRA_STREAM) as Uri?
                }
            } else if (Intent.ACTION_VIEW == action && type != null) {
                uri = getIntent().data
            } else {
                uri = getIntent().data
            }
            forSign = intent.getBooleanExtra("sign_file", false)
            forLock = intent.getStringExtra("lock_file")
            cloudFile = intent.getBooleanExtra("cloud_file", false)
            pdfPassword = intent.getStringExtra("pdfPassword")
            showSuccess = intent.getBooleanExtra("show_success", false)
            isAdsRewardAIShow = false
            fileModifiedAI = false
            SharedPrefUtils.saveData(
                this,
                "show_default_time",
                SharedPrefUtils.getIntData2(this, "show_default_time") + 1
            )
        }
    }

    private fun displayFromUri(uri: Uri?) {
        if (uri == null) {
            title = "PDF"
            return
        }

        // An explicit "filePath" extra takes priority over resolving a path from the uri.
        if (intent.hasExtra("filePath")) {
            notHadPathIntent = false
            mOriginalPath = intent.getStringExtra("filePath")
        } else {
            notHadPathIntent = true
            mOriginalPath =
                FileUtils.getFilePathFromExternalAppsURI(this, uri)?.absolutePath
        }

        forConvert = intent.getBooleanExtra("for_convert", false)
        // Each call creates a new time-stamped cache path, so earlier temp files are not reused.
        filePath = File(
            cacheDir,

            "~temp_${System.currentTimeMillis()}" + ".pdf"
        ).absolutePath
        // If the name can't be read from the uri, the temp file's name is used instead.
        pdfFileName = try {
            FileUtils.getFileName(uri)
        } catch (e: Exception) {
            File(filePath.toString()).name
        }
        V4AIFeatureFragment.fileName = pdfFileName
        setTaskDescription(ActivityManager.TaskDescription(pdfFileName))

        // A check for "http" matches both http and https schemes.
        if (uri.scheme != null && uri.scheme!!.contains("http")) {
            try {
                downloadOrShowDownloadedFile(uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private fun downloadOrShowDownloadedFile(uri: Uri) {
        // Bytes kept across a configuration change are reused so the file is not downloaded again.
        if (downloadedPdfFileContent == null) {
            downloadedPdfFileContent = getLastCustomNonConfigurationInstance() as ByteArray?
        }
        if (downloadedPdfFileContent == null) {
            binding.progressBar.visibility = View.VISIBLE
            val pdfUrl = uri.toString()
            val pdfDownloader = PDFDownloader(this, pdfUrl)
            pdfDownloader.run()
        } else {
            if (isDestroyed) {
                return
            }
        }
    }

    /**
     * These keys mirror the intent extra names read in getIntentData, apart from uri, pageNumber
     * and the two AI flags.
     */
    private fun restoreInstanceState(savedState: Bundle) {
        uri = savedState.getParcelable("uri")
        this.pageNumber = savedState.getInt("pageNumber")
        pdfPassword = savedState.getString("pdfPassword")
        forSign = savedState.getBoolean("sign_file")
        forLock = savedState.getString("lock_file")
        showSuccess = savedState.getBoolean("show_success")
        cloudFile = savedState.getBoolean("cloud_file")
        isAdsRewardAIShow = savedState.getBoolean("reward_ads_show")
        fileModifiedAI = savedState.getBoolean("file_modified_ai")
    }

    fun saveToFileAndDisplay(pdfFileContent: ByteArray) {
        // The download may finish after the activity is gone, so late results are dropped.
        if (isDestroyed) {
            return
        }
        // The bytes are kept here so they survive until storage permission is granted or the
        // activity is recreated.
        downloadedPdfFileContent = pdfFileContent
        saveToDownloadFolderIfAllowed(pdfFileContent)
    }


    private fun saveToDownloadFolderIfAllowed(fileContent: ByteArray) {
        if (FileUtils.canWriteToDownloadFolder(this)) {
            trySaveToDownloadFolder(fileContent, false)
        } else {
            // writeRequestCode (0) identifies this storage request in the permission result.
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                writeRequestCode

            )
        }
    }

}
