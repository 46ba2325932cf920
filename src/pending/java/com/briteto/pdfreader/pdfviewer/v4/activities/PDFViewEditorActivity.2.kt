package com.briteto.pdfreader.pdfviewer.v4.activities

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import com.artifex.mupdfdemo.MuPDFCore
import com.artifex.mupdfdemo.SearchTask
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity
import com.briteto.pdfreader.pdfviewer.v4.adapters.V4ComfortModeAdapter
import com.briteto.pdfreader.pdfviewer.v4.crops.CropImageFragment2
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4AIFeatureFragment
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4AnnotateFragment
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4ContentFragment
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4SignatureFragment
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4ToolsFragment
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnToolsCallback
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.v4.utils.AppUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.PDFCompressor
import com.briteto.pdfreader.pdfviewer.viewmodel.DocumentViewModel
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import com.isseiaoki.simplecropview.CropImageView
import com.lxj.xpopup.impl.LoadingPopupView
import java.io.File

open class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener, PreViewPageAdapter.IOnPagePreviewClick, AIFeatureClickListener,
    ContentClickListener, PaintChangeListener, OnOptionListener {
    enum class AcceptMode {
        Highlight,
        Underline,
        StrikeOut,
        Ink,
        CopyText
    }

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

    private var filePath: String? = null
    protected var muPDFCore: MuPDFCore? = null
    private var tempPath: String? = null
    private var isMinimizing: Boolean = false
    private var showSuccess: Boolean = false
    private var forSign: Boolean = false
    private var forLock: String? = null
    private var forConvert: Boolean = false
    var model: DocumentViewModel? = null
    private val writeRequestCode: Int = 66
    private var pdfFileName: String = ""
    private var downloadedPdfFileContent: ByteArray? = null
    private var uri: Uri? = null

    private var mSearchTask: SearchTask? = null
    /**
     * The top bar starts in Preview mode. Other code switches it by setting this value.
     */
    private var mTopBarMode = MutableLiveData(TopBarMode.Preview)
    private var needPassword: Boolean = false
    private var touching: Boolean = false
    private var touching2: Boolean = false

    private var mLastCheck: Long = 0
    private var mPreViewPageAdapter: PreViewPageAdapter? = null
    private var mButtonsVisible = true

    private var isScrollFromUser: Boolean = false

    private var mLastToolbarHeight: Int = 0
    private var mPreviewHeight: Int = 0
    private var mHeaderHeight: Int = 0
    private var mPageSliderRes: Int = 0

    /**
     * The fragments are built on first use, and each listener is attached once inside that lazy
     * block, so every later access reuses the same instance and the same listener.
     */
    private val mAnnotFragment: V4AnnotateFragment by lazy { V4AnnotateFragment() }
    private val mSignatureFragment: V4SignatureFragment by lazy { V4SignatureFragment().apply { setOnSignatureSelect(this@PDFViewEditorActivity::addSignature) } }
    private val mContentFragment: V4ContentFragment by lazy { V4ContentFragment().apply { setOnButtonClick(this@PDFViewEditorActivity) } }
    private val mAIFeatureFragment: V4AIFeatureFragment by lazy { V4AIFeatureFragment().apply { setCallback(this@PDFViewEditorActivity) } }
    private var mToolsBottomSheet: V4ToolsFragment? = null

    private val mTextModeObserver = MutableLiveData<List<String>>()
    private val mTextToSpeechObserver = MutableLiveData<String>()
    private var toolsCallback: OnToolsCallback? = null
    var fontCallback: PaintChangeListener? = null

    var isSpeaking = false
    private var speechPlayer: MediaPlayer? = null
    var lastSelectedTab: Int = 0
    var fileModifiedAI = false

    /**
     * The observer starts at 0 before any API call has reported.
     */
    private var mApiObserver = MutableLiveData(0)

    private var mApiResult = ""
    private var mApiError = ""
    private var mAcceptMode: AcceptMode? = null
    private var mSpeed = 1f
    private var mAiPath: String = ""
    val fontNames = listOf("Roboto", "Sofia", "Plaster", "Smooch Sans", "Bebas Neue", "Dancing", "Iceland", "Josefin Sans", "Quantico", "Sriracha")

    val mColors = ArrayList<CardView>()
    var mColor: Int = Color.parseColor("#2B2D35")

    private val REQUEST_IMAGE_CROP: Int = 8848
    private lateinit var documentPickHandle: DocumentPickActivity.DocumentPickHandle
    var isAdsRewardAIShow = false

    var canEdit: Boolean = true

    var cloudFile = false
    var mOriginalPath: String? = null

    var notHadPathIntent: Boolean = false

    override fun preSetTheme() {
        super.preSetTheme()
        setDarkMode()
    }

    /**
     * These are lateinit, so reading them before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mProcessDialog: Dialog
    protected var mBitmapModified: Boolean = false

    protected lateinit var mAlertBuilder: AlertDialog.Builder
    internal var mCompressor: PDFCompressor? = null

    // Places the text returned by the text editor on the page, or leaves adding mode when cancelled
    private var addTextLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                if (data != null) {
                    // Missing extras fall back to empty text at position 0,0. Blank text places
                    // nothing on the page.
                    val text = data.getStringExtra("result_text") ?: ""
                    val posX = data.getIntExtra("pos_x", 0)
                    val posY = data.getIntExtra("pos_y", 0)
                    if (text.isNotBlank()) {
                        binding.muPdfMupdfreaderview.setAddingText(text, posX, posY, AppUtils.getFont())
                    }
                }
            } else {
                // Any result other than RESULT_OK, including a cancel, turns off bitmap adding and
                // returns the top bar to Main.
                binding.muPdfMupdfreaderview.setOffAddingBitmap()
                mTopBarMode.value = TopBarMode.Main
            }
        }

    private var adapter: V4ComfortModeAdapter? = null

    private val comfortModeItemList = ArrayList<String>()
    private var pageNumber: Int = 0
    private var canLoadMore: Boolean = true

    // Sends the picked image file to the crop screen
    private var imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { resultActivity ->
            val data = resultActivity.data ?: return@registerForActivityResult
            // Results that are not RESULT_OK are ignored. A result with no data has already
            // returned above.
            if (resultActivity.resultCode == RESULT_OK) {
                try {
                    if (data.hasExtra("image_picker")) {
                        val imagePath = data.getStringExtra("image_picker")
                        if (imagePath != null) {
                            try {
                                // FileProvider throws if the file lies outside the paths set up
                                // for the "$packageName.provider" authority. The inner catch keeps
                                // that from escaping, so no crop is started.
                                val uriForFile = FileProvider.getUriForFile(
                                    this,
                                    "$packageName.provider",
                                    File(imagePath)
                                )
                                if (uriForFile != null) {
                                    sendToCrop(uriForFile)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    private var pageSizes: ArrayList<Int> = ArrayList()
    internal var pdfPassword: String? = null

    internal fun addSignature(siu: String) {
        binding.muPdfMupdfreaderview.setAddingBitmap(siu, true)
    }

    private fun sendToCrop(uri: Uri) {
        // FREE mode lets the user crop to any aspect ratio.
        val fragment = CropImageFragment2.newInstance(uri, CropImageView.CropMode.FREE)

        fragment.setCropListener(object : CropImageFragment2.CropListener {
            override fun onStartCrop() {
                PopupUtils.showLoading(this@PDFViewEditorActivity, LoadingPopupView.Style.Spinner)
            }

            override fun onCrop(bitmap: Bitmap) {
                PopupUtils.dismissLoading()
                // This removes the crop fragment that sendToCrop pushed. The top bar then switches
                // to Bitmap before the cropped image is handed to the reader view.
                supportFragmentManager.popBackStack()
                mTopBarMode.value = TopBarMode.Bitmap
                binding.muPdfMupdfreaderview.setAddingBitmap(bitmap, false)
            }
        })

        // The crop screen is added over android.R.id.content so it covers the whole activity.
        // Putting it on the back stack lets Back close it, and lets onCrop remove it with
        // popBackStack.
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment)
            .addToBackStack("crop")
            .commit()
    }

    /**
     * The order matters: displayFromUri reads the uri field, which stays null unless getIntentData
     * or earlier code sets it, so intent data must be read first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar()
        setDarkLightButton()
        getIntentData(savedInstanceState)
        displayFromUri(uri)
        initViewMuPDF()
        initButtonClick()
        initSearch()
        initPreviewPDF()
        initToolbarTab()
        initToolsTab()
        initBannerAds()
        initReflowMode()
        initApiObserver()
        initTextPaint()
        initFavouriteModel()
        initTextToSpeech()
        showToastSuccess()
    }
}
