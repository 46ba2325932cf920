/*
 * Hosts the PDF viewer and editor. The incoming Uri, or a filePath extra, names the original file.
 * Its content goes into a cache working copy that MuPDFCore opens and that every annotation,
 * drawing or placed bitmap changes. Saving hands the working copy and the original path to SavePdf
 * or to the iText encrypt and decrypt helpers. The mTopBarMode LiveData decides which top bar the
 * switcher shows and which panels are visible, and the bottom tabs swap the annotate, sign,
 * content and AI fragments in one container. Long jobs run on IO coroutines and switch back to the
 * main thread to touch views, and translation progress flows through the integer LiveData
 * mApiObserver.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import kotlin.jvm.internal.Ref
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
import app.actions.BaseActivity
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity
import com.briteto.pdfreader.pdfviewer.v4.adapters.V4ComfortModeAdapter
import com.briteto.pdfreader.pdfviewer.tools.fragments.CropImageFragment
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
import app.filelist.FavoriteViewModel
import viewmodels.DiscoverViewModel
import com.isseiaoki.simplecropview.CropImageView
import com.lxj.xpopup.impl.LoadingPopupView
import java.io.File
import android.Manifest
import android.media.AudioAttributes
import android.os.Build
import android.os.Handler
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudIntroActivity
import com.briteto.pdfreader.pdfviewer.convert.ConvertActivity
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec
import com.briteto.pdfreader.pdfviewer.data.files.QueryParams
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ExtractPageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ManagePageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.PagePickActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.SplitPdfActivity
import com.briteto.pdfreader.pdfviewer.v4.tts.TextToSpeechHelper
import com.briteto.pdfreader.pdfviewer.v4.utils.selectTab
import com.google.android.material.snackbar.Snackbar
import com.gun0912.tedpermission.rx3.TedPermission
import android.graphics.Typeface
import android.widget.SeekBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ProcessDoneActivity
import com.briteto.pdfreader.pdfviewer.v4.adapters.V4FontAdapter
import com.briteto.pdfreader.pdfviewer.v4.models.V4Font
import com.briteto.pdfreader.pdfviewer.v4.utils.PdfTextExtractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.artifex.mupdfdemo.SearchTaskResult
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils
import com.briteto.pdfreader.pdfviewer.model.FilePDF
import com.google.android.material.tabs.TabLayout
import java.io.IOException
import android.graphics.drawable.ColorDrawable
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.briteto.pdfreader.pdfviewer.Utils.Prefs
import com.briteto.pdfreader.pdfviewer.Utils.SharedPrefUtils
import com.briteto.pdfreader.pdfviewer.ads.RewardAds
import com.briteto.pdfreader.pdfviewer.databinding.DialogV4AiAssistantBinding
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4OptionFragment
import com.briteto.pdfreader.pdfviewer.v4.utils.AIUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.readableByteCount
import java.text.SimpleDateFormat
import android.app.ActivityManager
import android.view.Gravity
import com.artifex.mupdfdemo.PageView
import com.artifex.mupdfdemo.SavePdf
import com.briteto.pdfreader.pdfviewer.v4.apis.V4Retrofit
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4AIAssistantFragment
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.PDFDownloader
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.FocusShape
import me.toptas.fancyshowcase.listener.DismissListener
import android.content.pm.PackageManager
import android.os.Environment
import android.util.Log
import java.util.ArrayList
import android.widget.ImageButton
import com.artifex.mupdfdemo.MuPDFPageAdapter
import com.artifex.mupdfdemo.OutlineActivityData
import com.briteto.pdfreader.pdfviewer.databinding.PasswordDialogBinding
import com.briteto.pdfreader.pdfviewer.v4.utils.KeyboardUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.MotionEvent
import androidx.core.view.isVisible
import com.artifex.mupdfdemo.Hit
import com.artifex.mupdfdemo.MuPDFReaderView
import com.artifex.mupdfdemo.MuPDFReaderViewListener
import com.artifex.mupdfdemo.MuPDFView
import kotlin.math.max
import android.media.MediaScannerConnection
import android.widget.EditText
import com.artifex.mupdfdemo.Annotation
import com.briteto.pdfreader.pdfviewer.ads.InterAds
import com.briteto.pdfreader.pdfviewer.v4.fragments.SetAsDefaultBottomSheet
import android.app.Activity
import com.briteto.pdfreader.pdfviewer.cloud.api.CloudFileUtils
import com.briteto.pdfreader.pdfviewer.cloud.interfaces.CloudCallback
import com.briteto.pdfreader.pdfviewer.cloud.presenter.AuthPresenter
import com.briteto.pdfreader.pdfviewer.databinding.DialogSaveAsBinding
import com.briteto.pdfreader.pdfviewer.imagepicker.ImagePickerActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity
import java.util.Optional
import app.convert.ConvertType
import com.briteto.pdfreader.pdfviewer.databasehome.AppDatabase
import com.briteto.pdfreader.pdfviewer.mainv3.PreferencesManager
import com.briteto.pdfreader.pdfviewer.v4.apis.ServerResponseListener
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4LanguageBottomSheetFragment
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4PasswordFragment
import com.google.gson.Gson
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import org.greenrobot.eventbus.EventBus
import java.io.FileOutputStream
import android.print.PrintManager
import android.text.TextUtils
import android.view.LayoutInflater
import com.artifex.mupdfdemo.ReaderView
import app.print.PdfPrintAdapter
import java.util.Locale
import kotlin.io.deleteRecursively
import kotlin.text.Charsets
import org.jsoup.Jsoup

/**
 * Status codes numbered like the literal states that mApiObserver carries: 0 before any request, 1
 * while a translation runs, 2 when a result file is saved, 3 on failure.
 */
private const val STATUS_IDLE = 0
private const val STATUS_PROCESSING = 1
private const val STATUS_SUCCESS = 2
private const val STATUS_FAILED = 3


/**
 * The listener interfaces implemented here let the page preview adapter and the bottom panels call
 * straight back into the editor, and BaseActivity supplies the data binding and the layout and
 * setup hooks overridden below.
 */
open class PDFViewEditorActivity : BaseActivity<ActivityPdfViewEditorBinding, DiscoverViewModel>(),
    OnModeChangeListener, PreViewPageAdapter.IOnPagePreviewClick, AIFeatureClickListener,
    ContentClickListener, PaintChangeListener, OnOptionListener {
    /**
     * Tells OnAcceptButtonClick what to apply to the current selection or drawing. The annotate
     * buttons set it, and it stays null until one of them is used.
     */
    enum class AcceptMode {
        Highlight,
        Underline,
        StrikeOut,
        Ink,
        CopyText
    }

    /**
     * The order of the entries matters: the mTopBarMode observer shows switcher child number
     * mode.ordinal, so this order must match the order of the switcher's children. For example,
     * Search (ordinal 2) shows the third child.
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

    /**
     * Path of the cache working copy that MuPDFCore opens and edits. displayFromUri sets it to
     * cacheDir/~temp_<millis>.pdf, it stays null when no Uri arrived, and onDestroy deletes the
     * file.
     */
    @JvmField
    var filePath: String? = null
    /**
     * The open document. It is null until an open succeeds, and every failed open shows a dialog
     * that finishes the activity.
     */
    protected var muPDFCore: MuPDFCore? = null
    /**
     * Output file of the last saveBitmap pass, which is copied back over filePath when the
     * stamping succeeds.
     */
    private var tempPath: String? = null
    /**
     * Set when the user minimizes the translate progress dialog. The mApiObserver handler then
     * reports to the AI feature fragment instead of opening the result screen.
     */
    private var isMinimizing: Boolean = false

    /**
     * Comes from the show_success extra or saved state. showToastSuccess shows the saved snackbar
     * once and then clears it.
     */
    internal var showSuccess: Boolean = false
    var forSign = false
    /**
     * Value of the lock_file extra: "lock" opens the password sheet after loading, and "unlock"
     * only warns when the file has no password.
     */
    var forLock: String? = null
    private var forConvert: Boolean = false
    var model: FavoriteViewModel? = null
    /**
     * Request code that onRequestPermissionsResult matches for the storage permission asked before
     * a downloaded PDF is written.
     */
    private val writeRequestCode: Int = 66
    private var pdfFileName: String = ""
    /**
     * Bytes of a PDF fetched from an http Uri. They are kept so that the save after a permission
     * grant can still write them.
     */
    private var downloadedPdfFileContent: ByteArray? = null
    private var uri: Uri? = null

    private var mSearchTask: SearchTask? = null

    /**
     * Current top bar mode, starting in Preview. Every write runs the observer set up in
     * initViewMuPDF, which switches the bar and the panel visibility, so views should be changed
     * through this value.
     */
    internal var mTopBarMode = MutableLiveData(TopBarMode.Preview)
    /**
     * Set when the opened file reports that it needs a password. It decides whether saves
     * re-encrypt, whether lock or unlock is offered, and whether the AI button shows in edit mode.
     */
    private var needPassword: Boolean = false

    /**
     * Animation guards for hideButtons and showButtons. touching clears when the preview or
     * toolbar animation ends, and touching2 clears when the header animation ends. While either
     * one is set, further toggles are ignored.
     */
    private var touching: Boolean = false

    private var touching2: Boolean = false

    /**
     * Time of the last accepted hide or show, used to drop toggles that come less than 400 ms
     * apart.
     */
    private var mLastCheck = 0L
    private var mPreViewPageAdapter: PreViewPageAdapter? = null
    /**
     * Whether the header and bars are expanded; each hide or show flips it.
     */
    private var mButtonsVisible = true

    private var isScrollFromUser: Boolean = false

    /**
     * Heights measured on the first toggle, used as the full size of the open and close
     * animations. Once set, the preview and header heights are not measured again.
     */
    private var mLastToolbarHeight: Int = 0

    private var mPreviewHeight: Int = 0
    private var mHeaderHeight: Int = 0
    private var mPageSliderRes: Int = 0

    /**
     * Each panel fragment is created once, on first use, and the same instance is swapped back
     * into the container on every tab change.
     */
    private val mAnnotFragment: V4AnnotateFragment by lazy { V4AnnotateFragment() }
    private val mSignatureFragment: V4SignatureFragment by lazy { V4SignatureFragment().apply { onSignatureSelect = SignatureSelectedAction(this@PDFViewEditorActivity) } }
    private val mContentFragment: V4ContentFragment by lazy { V4ContentFragment().apply { onButtonClick = this@PDFViewEditorActivity } }
    private val mAIFeatureFragment: V4AIFeatureFragment by lazy { V4AIFeatureFragment().apply { callback = this@PDFViewEditorActivity } }

    /**
     * Assigned in initToolsTab, which therefore has to run before any tools tab tap calls
     * showToolFragment.
     */
    private lateinit var mToolsBottomSheet: V4ToolsFragment

    /**
     * Receives batches of page HTML posted from IO coroutines. The observer in initReflowMode
     * appends them to the reflow list.
     */
    private val mTextModeObserver = MutableLiveData<List<String>>()

    /**
     * Text posted here is turned into an audio file by TextToSpeechHelper, and the listen bar then
     * appears through ShowSpeechControlsAction.
     */
    internal val mTextToSpeechObserver: MutableLiveData<String> = MutableLiveData()
    private var toolsCallback: OnToolsCallback? = null
    var fontCallback: PaintChangeListener? = null

    var isSpeaking = false

    /**
     * Replaced by a fresh player every time onTextToSpeech runs, and released in onDestroy.
     */
    private lateinit var speechPlayer: MediaPlayer
    var lastSelectedTab: Int = 0

    /**
     * Set after a save writes changes. It forces the next AI request to upload the file again
     * instead of reusing the earlier upload.
     */
    private var fileModifiedAI = false

    /**
     * Translation state, using the same numbers as the STATUS_ constants. Button handlers read
     * value 1 to refuse starting a second job.
     */
    private var mApiObserver = MutableLiveData(0)

    /**
     * Path of the downloaded translation that goes to goToResult, and the error text shown in the
     * failure toast. Both are cleared after use.
     */
    private var mApiResult = ""
    private var mApiError = ""

    private var mAcceptMode: AcceptMode? = null
    /**
     * Playback speed, stepped by the speed button between 0.25 and 2.0.
     */
    private var mSpeed = 1f
    /**
     * Path of the file last uploaded for the AI assistant. It is empty when the original was
     * reused, in which case showAIAssistant falls back to mOriginalPath.
     */
    private var mAiPath: String = ""

    /**
     * Each name must match an asset fonts/<name>.ttf. getFontList loads them in this order, and
     * the name becomes the V4Font display name that AppUtils.setFont stores and the font adapter
     * compares.
     */
    private val fontNames = mutableListOf(
        "Arial_Unicode_MS",
        "Calibri",
        "CarroisGothic",
        "Comfortaa",
        "Courgette",
        "DeliusSwashCaps",
        "ElsieSwashCaps",
        "FleurDeLeah",
        "FlowerRounds",
        "Georgia",
        "GreatVibes",
        "LibreBaskerville",
        "Lobster",
        "Oswald",
        "Roboto",
        "SairaCondensed",
        "SairaExtraCondensed",
        "SawarabiMincho",
        "SawarabiGothic",
        "SedgwickAve",
        "Times_New_Roman",
        "Ubuntu",
    )

    /**
     * The seven paint color cards, filled in initColor. The background color of each card is its
     * color value.
     */
    val mColors = ArrayList<CardView>()
    /**
     * Currently selected paint color. One card in mColors must have exactly this background,
     * because updateColorState finds it with first.
     */
    var mColor: Int = Color.parseColor("#2B2D35")

    private val REQUEST_IMAGE_CROP: Int = 8848
    /**
     * Set in initToolsTab; onMerge uses it to pick the other PDFs.
     */
    private lateinit var documentPickHandle: picker.DocumentPickHandle

    /**
     * True once AI access is granted for this document, whether by reward, premium, or after a
     * modified file is uploaded again. Later taps then skip the premium dialog. Saved state keeps
     * it across recreation, and a fresh intent resets it.
     */
    var isAdsRewardAIShow = false

    var canEdit: Boolean = true

    /**
     * From the cloud_file extra. When set, saving goes through Save As instead of overwriting
     * mOriginalPath.
     */
    var cloudFile = false
    /**
     * Path of the file the user opened. Saves write here, Save As replaces it with the new path,
     * and the tools, bookmark and history act on it.
     */
    var mOriginalPath: String? = null

    /**
     * True when mOriginalPath was resolved from the Uri rather than given as a filePath extra.
     * Saving then asks for a new name instead of overwriting.
     */
    var notHadPathIntent: Boolean = false

    override fun preSetTheme() {
        super.preSetTheme()
        setDarkMode()
    }

    var mProcessDialog: Dialog? = null
    /**
     * Counted as an unsaved change alongside muPDFCore.hasChanges, and cleared after a save writes
     * the file.
     */
    var mBitmapModified: Boolean = false

    /**
     * Created again on every document open and reused for the cannot-open and unsaved-changes
     * dialogs.
     */
    protected lateinit var mAlertBuilder: AlertDialog.Builder
    /**
     * Running compression job, if any. onDestroy cancels it.
     */
    internal var mCompressor: PDFCompressor? = null

    // Places the text returned by the text editor on the page, or leaves adding mode when cancelled
    private var addTextLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                if (data != null) {
                    val text = data.getStringExtra("result_text") ?: ""
                    // Both position extras fall back to 0 when absent.
                    val posX = data.getIntExtra("pos_x", 0)
                    val posY = data.getIntExtra("pos_y", 0)
                    // Blank text places nothing but leaves the current mode as it is.
                    if (text.isNotBlank()) {
                        binding.muPdfMupdfreaderview.setAddingText(text, posX, posY, AppUtils.getFont())
                    }
                }
            } else {
                // Any result that is not OK, including backing out of the editor, turns adding
                // mode off and returns the bar to Main.
                binding.muPdfMupdfreaderview.setOffAddingBitmap()
                mTopBarMode.value = TopBarMode.Main
            }
        }

    private lateinit var adapter: V4ComfortModeAdapter

    /**
     * One entry per page of HTML, in page order, so its size is also the index of the next page
     * that loadPageData fetches.
     */
    private val comfortModeItemList = ArrayList<String>()
    /**
     * Page to open at. It is restored from saved state or set before recreate, and reloadMuPDF
     * uses it when no page is passed.
     */
    var pageNumber = 0
    /**
     * Cleared once every page is in comfortModeItemList, which stops scroll-triggered loads.
     */
    private var canLoadMore: Boolean = true

    // Sends the picked image file to the crop screen
    private var imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { resultActivity ->
            val data = resultActivity.data ?: return@registerForActivityResult
            // Only the image_picker path extra is used. It is turned into a content Uri through
            // this app's FileProvider authority so that the crop fragment can open it; any failure
            // is only logged.
            if (resultActivity.resultCode == RESULT_OK) {
                try {
                    if (data.hasExtra("image_picker")) {
                        val imagePath = data.getStringExtra("image_picker")
                        if (imagePath != null) {
                            try {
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

    /**
     * Height of each page in document order, appended by the page-size loops after each open.
     */
    lateinit var pageSizes: ArrayList<Int>
    /**
     * Password used for the current file. It comes from the intent, saved state or the password
     * dialog, and it is passed on to a recreated activity and to compression.
     */
    internal var pdfPassword: String? = null

    /**
     * Puts the signature at siu into bitmap placement mode; accepting later goes through
     * saveBitmap.
     */
    internal fun addSignature(siu: String) {
        binding.muPdfMupdfreaderview.setAddingBitmap(siu, true)
    }

    /**
     * Adds the crop fragment over the content, on the back stack under the name "crop". When
     * cropping finishes, the loading popup closes, the fragment is popped, and the bitmap enters
     * placement mode under TopBarMode.Bitmap, ready for the accept button and saveBitmap.
     */
    private fun sendToCrop(uri: Uri) {
        val fragment = CropImageFragment.newInstance(uri, CropImageView.CropMode.FREE)

        fragment.setCropListener(object : CropImageFragment.CropListener {
            override fun onStartCrop() {
                PopupUtils.showLoading(this@PDFViewEditorActivity, LoadingPopupView.Style.Spinner)
            }

            override fun onCrop(bitmap: Bitmap) {
                PopupUtils.dismissLoading()
                supportFragmentManager.popBackStack()
                mTopBarMode.value = TopBarMode.Bitmap
                binding.muPdfMupdfreaderview.setAddingBitmap(bitmap, false)
            }
        })

        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment)
            .addToBackStack("crop")
            .commit()
    }

    /**
     * The init calls depend on each other. getIntentData must set uri before displayFromUri fixes
     * mOriginalPath and filePath, and that must happen before initViewMuPDF opens the document.
     * initSearch, initPreviewPDF, initReflowMode and the other init steps then read the core and
     * the working copy that this open produced.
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

    /**
     * Enters edit mode with the tool tabs showing. It does nothing but stop scrolling when no
     * document is open.
     */
    internal fun openSignMode() {
        binding.muPdfMupdfreaderview.stopScrollNow()
        if (muPDFCore != null) {
            mTopBarMode.value = TopBarMode.Main
            binding.fabEdit.visibility = View.GONE
            binding.rllPreview.visibility = View.GONE
            binding.toolbarTools.root.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the tools callback and the tools bottom sheet that tab 3 opens. It also creates
     * documentPickHandle, which onMerge needs.
     */
    private fun initToolsTab() {
        documentPickHandle = picker.DocumentPickHandle(this)
        toolsCallback = object : OnToolsCallback {
            override fun onSummarize() {
                onSummarizeButton()
            }

            override fun onTranslate() {
                onTranslateButton()
            }

            override fun onMerge() {
                // mOriginalPath!! throws if no path is set: the open file leads the merge list,
                // before the picked ones. documentPickHandle must already exist, which
                // initToolsTab guarantees.
                documentPickHandle.pickDocuments(
                    this@PDFViewEditorActivity, filebrowser.DocumentFormats.pdf
                ) { lstUri ->
                    startActivity(
                        MergePdfActivity.newIntent(
                            this@PDFViewEditorActivity,
                            arrayListOf<Any?>(filebrowser.FileSpec(mOriginalPath!!)).apply { addAll(lstUri as ArrayList<*>) }
                        )
                    )
                }
            }

            // Split, extract, manage pages and add page numbers are given the original file, not
            // the working copy, so unsaved edits are not part of their input.
            override fun onSplit() {
                startActivity(
                    PagePickActivity.createIntent(
                        this@PDFViewEditorActivity, filebrowser.FileSpec(mOriginalPath), SplitPdfActivity::class.java
                    )
                )
            }

            override fun onManagePage() {
                startActivity(
                    Intent(this@PDFViewEditorActivity, ManagePageActivity::class.java)
                        .putExtra("args_file_spec", filebrowser.FileSpec(mOriginalPath))
                )
            }

            override fun onExtractPage() {
                startActivity(
                    PagePickActivity.createIntent(
                        this@PDFViewEditorActivity, filebrowser.FileSpec(mOriginalPath), ExtractPageActivity::class.java
                    )
                )
            }

            override fun onAddWatermark() {
                onWatermark()
            }

            override fun onAddPageNumbers() {
                startActivity(
                    Intent(this@PDFViewEditorActivity, AddPageNumberActivity::class.java)
                        .putExtra("args_file_spec", filebrowser.FileSpec(mOriginalPath))
                )
            }

            // Tab 1 is the signature tab; selecting it runs the tab listener, which loads the
            // signature fragment.
            override fun onSign() {
                binding.toolbarTools.tabLayout.selectTab(1)
            }

            override fun onPrint() {
                this@PDFViewEditorActivity.onPrint()

            }

            override fun onImageToPDF() {
                // Android 13 and later ask for READ_MEDIA_IMAGES, older versions for external
                // storage read and write. The converter opens only when everything is granted, and
                // errors are dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    TedPermission.create()
                        .setPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES,

                            )
                        .request()
                        .subscribe(
                            { result ->
                                if (result.isGranted) {
                                    startActivity(Intent(this@PDFViewEditorActivity, ImageToPDFActivity::class.java))
                                }
                            },
                            { }
                        )

                } else {
                    TedPermission.create()
                        .setPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .request()
                        .subscribe(
                            { result ->
                                if (result.isGranted) {
                                    startActivity(Intent(this@PDFViewEditorActivity, ImageToPDFActivity::class.java))
                                }
                            },
                            { }
                        )

                }
            }

            override fun onDocxToPDF() {

                val intent = Intent(this@PDFViewEditorActivity, ConvertActivity::class.java)
                // The convert_type extra selects the conversion that ConvertActivity performs; the
                // three converters differ only in this value.
                intent.putExtra("convert_type", "docx_to_pdf") // Send key-value data
                startActivity(intent)
            }

            override fun onPPTToPDF() {

                val intent = Intent(this@PDFViewEditorActivity, ConvertActivity::class.java)
                intent.putExtra("convert_type", "ppt_to_pdf") // Send key-value data
                startActivity(intent)

            }

            override fun onXLSXToPDF() {
                val intent = Intent(this@PDFViewEditorActivity, ConvertActivity::class.java)
                intent.putExtra("convert_type", "excel_to_pdf")
                startActivity(intent)

            }

            override fun onLockPDF() {
                // Lock and unlock both open onSetPassword, which picks adding or removing from
                // needPassword. These guards stop a locked file being locked again and an unlocked
                // file being unlocked.
                if (!needPassword) {
                    onSetPassword()
                } else {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.this_file_is_already_locked),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onUnlockPDF() {
                if (needPassword) {
                    onSetPassword()
                } else {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.this_file_is_not_locked),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onCloud() {
                startActivity(Intent(this@PDFViewEditorActivity, CloudIntroActivity::class.java))

            }
        }
        mToolsBottomSheet = V4ToolsFragment()
        // The sheet reports tool taps through this callback for as long as the activity lives.
        mToolsBottomSheet.callback = toolsCallback
    }

    /**
     * Opens the image-to-PDF screen with the message as its ActivityAction extra.
     */
    fun StartMergeActivity(message: String?) {
        val intent = Intent(this, ImageToPDFActivity::class.java)
        intent.putExtra("ActivityAction", message)
        startActivity(intent)
    }

    /**
     * The 100 ms delay lets the layout settle before the snackbar attaches. The flag is cleared
     * even when the activity has already gone, so the message shows at most once.
     */
    private fun showToastSuccess() {
        if (showSuccess) {
            Handler(mainLooper).postDelayed({
                if (!isFinishing && !isDestroyed) {

                    Snackbar.make(
                        binding.root, getString(R.string.saved_successfully),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                showSuccess = false
            }, 100L)
        }
    }

    private fun initTextToSpeech() {
        // Playback state is kept in isSpeaking next to the player's own state, because the speed
        // button needs to know whether to apply a new speed at once.
        speechPlayer = createSpeechPlayer()
        binding.btnSpeedSpeech.setOnClickListener {

            // Cycles 1.0, 1.25 … 2.0 and then wraps to 0.25. For example, at 1.75 a tap gives 2.0
            // and the next tap gives 0.25.
            if (mSpeed < 2.0f) {
                mSpeed += 0.25F
            } else if (mSpeed >= 2.0f) {
                mSpeed = 0.25F
            }
            binding.btnSpeedSpeech.text = "${mSpeed}x"
            try {
                // A new speed is pushed to the player only while speaking; otherwise it waits in
                // mSpeed, which the prepared listener applies.
                if (isSpeaking) {
                    speechPlayer.playbackParams =
                        speechPlayer.playbackParams.setSpeed(mSpeed)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Each posted text is rendered to an audio file. When that is done,
        // ShowSpeechControlsAction takes over, while cancel or error hide the listen bar on the UI
        // thread, since those callbacks may arrive off it.
        mTextToSpeechObserver.observe(this) {
            it?.let { text ->
                TextToSpeechHelper.getInstance(this)
                    .registerLifecycle(this)
                    .saveAsAudio(text)
                    .onDone(ShowSpeechControlsAction(this))
                    .onCancel { runOnUiThread { binding.layoutListen.visibility = View.GONE } }
                    .onError { _ -> runOnUiThread { binding.layoutListen.visibility = View.GONE } }
            }
        }

        // Stops both the player and any rendering still in progress, then hides the bar.
        binding.btnCloseSpeech.setOnClickListener {
            speechPlayer.stop()
            TextToSpeechHelper.getInstance(this).stop()
            binding.layoutListen.visibility = View.GONE
        }

        // Play and pause are toggled from the player's own state, and the icon and isSpeaking are
        // kept in step with it.
        binding.btnPlaySpeech.setOnClickListener {
            if (speechPlayer.isPlaying) {
                speechPlayer.pause()
                isSpeaking = false
                binding.btnPlaySpeech.setImageResource(R.drawable.v4_play_speech)
            } else {
                speechPlayer.start()
                isSpeaking = true
                binding.btnPlaySpeech.setImageResource(R.drawable.v4_pause_speech)
            }
        }
    }

    private fun createSpeechPlayer(): MediaPlayer {
        // Returns a fresh player with media audio attributes. Its listeners reset the play icon
        // and isSpeaking when playback ends or fails. Returning false from the error listener lets
        // MediaPlayer also call the completion listener.
        return MediaPlayer().apply {
            setOnCompletionListener {
                binding.btnPlaySpeech.setImageResource(R.drawable.v4_play_speech)
                isSpeaking = false
            }
            setOnPreparedListener {
                // Applies the chosen speed as soon as the player is prepared, so a speed picked
                // while paused or idle takes effect.
                speechPlayer.playbackParams = speechPlayer.playbackParams.setSpeed(mSpeed)

            }
            setOnErrorListener { _, _, _ ->
                binding.btnPlaySpeech.setImageResource(R.drawable.v4_play_speech)
                isSpeaking = false
                false
            }
            setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(
                    AudioAttributes.USAGE_MEDIA
                ).build()
            )
        }
    }

    /**
     * stop() puts the player in the stopped state, so it has to be prepared again before another
     * start.
     */
    override fun onPause() {
        super.onPause()
        binding.muPdfMupdfreaderview.stopScrollNow()
        if (speechPlayer.isPlaying) {
            speechPlayer.stop()
        }
    }

    /**
     * Plays the WAV file that TextToSpeechHelper wrote under filesDir/pdfAudio. setDataSource
     * needs an idle player, which the fresh player from onTextToSpeech provides.
     */
    internal fun playAudio() {
        binding.btnPlaySpeech.setImageResource(R.drawable.v4_pause_speech)

        val uri = Uri.fromFile(File("${filesDir.absolutePath}/pdfAudio/audio.wav"))
        speechPlayer.setDataSource(this, uri)
        speechPlayer.prepare()
        speechPlayer.start()
        isSpeaking = true
    }

    private fun initFavouriteModel() {
        model = ViewModelProvider(
            this,
        ).get(FavoriteViewModel::class.java)
    }

    /**
     * Points fontCallback at this activity, so size, color and font picks in the paint tools reach
     * the reader view, and restores the saved choices.
     */
    private fun initTextPaint() {
        fontCallback = this
        initSize()
        initColor()
        initFont()
    }

    /**
     * The seek bar starts at the saved size. A new size is stored and reported only when the drag
     * ends, so a single gesture causes one change.
     */
    private fun initSize(){
        binding.paintTools.sizeSeekbar.progress = AppUtils.getFontSize().toInt()
        binding.paintTools.sizeSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                AppUtils.setFontSize(seekBar.progress.toFloat())
                fontCallback?.onTextSizeChange(seekBar.progress.toFloat())
            }
        })
    }

    private fun initColor(){
        mColors.addAll(listOf(
            binding.paintTools.color0,
            binding.paintTools.color1,
            binding.paintTools.color2,
            binding.paintTools.color3,
            binding.paintTools.color4,
            binding.paintTools.color5,
            binding.paintTools.color6,
        ))

        // Each card reports its own background color, which becomes mColor and the saved brush
        // color.
        mColors.forEach {
            it.setOnClickListener {view ->
                updateColorState(it.cardBackgroundColor.defaultColor)
                fontCallback?.onColorChange(mColor)
                AppUtils.setBrushColor(mColor)
            }
        }

        // Shows the check mark on the saved color; that color must match one of the seven cards.
        updateColorState(AppUtils.getFontColor())
    }

    private fun initFont(){
        // The adapter starts with the saved font name highlighted, and a tap stores the new name
        // for the next open.
        binding.paintTools.rvFont.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        binding.paintTools.rvFont.adapter = V4FontAdapter(getFontList(),{ i ->
            fontCallback?.onFontChange(i)
            AppUtils.setFont(i.displayName)
        }).also {
            it.selected = AppUtils.getFont()
        }
    }

    /**
     * Loads one Typeface per entry of fontNames, in order. createFromAsset throws when a font file
     * is missing.
     */
    private fun getFontList() : ArrayList<V4Font> {
        val list = ArrayList<V4Font>()
        fontNames.forEach { fName ->
            val typeface = Typeface.createFromAsset(assets, "fonts/$fName.ttf")
            val item = V4Font(typeface, fName)
            list.add(item)
        }

        return list
    }

    /**
     * Hides the check mark, which is the first child of a card, on the card of the old color and
     * shows it on the card of the new one. first throws NoSuchElementException when either color
     * has no card, so the colors passed in must come from the cards.
     */
    private fun updateColorState(color: Int){
        mColors.first {
            it.cardBackgroundColor.defaultColor == mColor
        }.getChildAt(0).visibility = View.GONE
        mColor = color
        mColors.first {
            it.cardBackgroundColor.defaultColor == mColor
        }.getChildAt(0).visibility = View.VISIBLE
    }

    private fun initApiObserver(){
        // 1 = started, 2 = finished, 3 = failed
        mApiObserver!!.observe(this) { state ->
            if (isFinishing || isDestroyed) return@observe
            // On success the progress UI closes. A minimized job only notifies the AI feature
            // fragment, or stores 100 in currentProgress for the fragment to read when it is
            // added; otherwise the result screen opens.
            if (state == 2) {
                binding.progressBar.visibility = View.GONE
                if (mProcessDialog != null && mProcessDialog!!.isShowing()) {
                    mProcessDialog!!.dismiss()
                }
                if (isMinimizing) {
                    isMinimizing = false
                    if (mAIFeatureFragment.isAdded) {
                        mAIFeatureFragment.processDone()
                    } else {
                        V4AIFeatureFragment.currentProgress = 100f
                    }
                } else {
                    goToResult()
                }
            } else if (state == 1) {
                // State 1 is set again by the minimize button, so that the fragment can show its
                // progress view.
                if (isMinimizing) {
                    if (mAIFeatureFragment.isAdded) {
                        mAIFeatureFragment.processStart()
                    }
                }
            } else if (state == 3) {
                // A failure closes the dialog, resets the minimized progress to 0 and shows the
                // error text next to the failure message.
                if (mProcessDialog != null && mProcessDialog!!.isShowing()) {
                    mProcessDialog!!.dismiss()
                }
                if (isMinimizing) {
                    if (mAIFeatureFragment.isAdded) {
                        mAIFeatureFragment.processFail()
                    } else {
                        V4AIFeatureFragment.currentProgress = 0f
                    }
                }
                Toast.makeText(
                    this,
                    getString(R.string.translate_failed) + " " + mApiError, Toast.LENGTH_SHORT
                ).show()
                // Cleared so that the next failure starts with an empty message.
                mApiError = ""
            }
        }
    }

    /**
     * Does nothing while no result path is stored. The path is cleared before the screen starts,
     * so a second call, for example from onOpenTranslatedFile, does nothing until a new result
     * arrives.
     */
    private fun goToResult() {
        if (mApiResult.isEmpty()) return
        // Flags the main screen that a new file exists before the done screen opens for the
        // translated path.
        MainActivity.newFile = true
        val intent = ProcessDoneActivity.createIntent(
            this, 7,
            filebrowser.FileSpec(mApiResult)
        )
        mApiResult = ""
        startActivity(intent)
    }

    /**
     * Sets up text mode: a list of page HTML that grows three pages at a time as the user scrolls
     * to the end.
     */
    private fun initReflowMode() {
        binding.reflowRcv.layoutManager = LinearLayoutManager(this@PDFViewEditorActivity)
        adapter = V4ComfortModeAdapter(comfortModeItemList)
        binding.reflowRcv.adapter = adapter

        binding.reflowRcv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // canScrollVertically(1) being false means the bottom has been reached. Each such
                // scroll event loads the next pages until canLoadMore turns off.
                if (!recyclerView.canScrollVertically(1) && canLoadMore) {
                    loadPageData()
                }
            }
        })

        // Empty batches add nothing, but the list is still refreshed and the end check still runs.
        mTextModeObserver.observe(this) { newText ->
            if (newText.isNotEmpty()) comfortModeItemList.addAll(newText)
            adapter.notifyDataSetChanged()

            // For example, with 7 pages the batches hold 3, 3 and 1, and after the third batch the
            // size 7 stops further loads.
            if(comfortModeItemList.size >= muPDFCore!!.countPages()) canLoadMore = false
        }

        checkReflowModeAvailable()
    }

    /**
     * When the first page yields no text, for example a scanned image, the reflow button is
     * disabled on the main thread; otherwise nothing changes.
     */
    private fun checkReflowModeAvailable(){
        CoroutineScope(Dispatchers.IO).launch {
            val originalText = PdfTextExtractor.extractTextFromFirstPage(filePath)
            if (originalText!= null && originalText.isNotBlank()) {
                return@launch
            } else {
                withContext(Dispatchers.Main) {
                    disableReflowImage()
                }

            }
        }
    }

    /**
     * Fetches the pages that start at the current list size. For example, with 6 entries loaded,
     * it asks for pages 6 to 8 and posts whatever exists to mTextModeObserver.
     */
    private fun loadPageData(){
        CoroutineScope(Dispatchers.IO).launch {
            val page = getPageText(comfortModeItemList.size, muPDFCore!!.countPages(), muPDFCore!!, false)
            mTextModeObserver.postValue(page)
        }
    }

    /**
     * Banner setup errors are ignored so that a failed ad never stops the editor from opening;
     * onResume tries again.
     */
    private fun initBannerAds() {
        try {
            initBanner(binding.banner)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            initBanner(binding.banner)
        } catch (e: Exception) {

        }
    }

    /**
     * A sign request opens straight on the signature tab. lastSelectedTab is set here too, so that
     * a later tab 3 tap returns to it.
     */
    private fun initToolbarTab(){
        if(forSign){
            loadFragment(1)
            binding.toolbarTools.tabLayout.selectTab(1)
            lastSelectedTab = 1
        } else{
            loadFragment(0)
        }

        binding.toolbarTools.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Tab 3 opens the tools sheet and keeps the previous tab selected
                    if (tab.position == 3) {
                        binding.toolbarTools.tabLayout.selectTab(lastSelectedTab)
                        showToolFragment()
                        return@onTabSelected
                    }

                    // Leaving the sign tab while a signature is still being placed asks for
                    // confirmation, and yes switches the reader back to normal mode. The dialog
                    // answers later, and the new fragment below loads without waiting for it.
                    if(tab.position != 1 && binding.muPdfMupdfreaderview.isAddBitmapMode != -1 && lastSelectedTab == 1){
                        showDialogConfirm {
                            if (!it) {
                                return@showDialogConfirm
                            } else {
                                binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.MODE.NORMAL)
                            }
                        }
                    }

                    // Tab 4 uses a custom view, so its text color is set by hand on select and
                    // unselect.
                    if(tab.position == 4){
                        tab.customView?.findViewById<TextView>(android.R.id.text1)?.setTextColor(getColor(R.color.v4_color_tab_selected))
                    }

                    try {
                        if(tab.position == 0){
                            App.trackingEvent("click_annotate")
                        }
                    } catch (e: Exception) {}

                    // Positions other than 0, 1, 2 and 4 load nothing in loadFragment.
                    loadFragment(tab.position)
                    lastSelectedTab = tab.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    if (tab.position == 4) {
                        tab.customView?.findViewById<TextView>(android.R.id.text1)?.setTextColor(getColor(R.color.v4_color_tab_unselected))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Reports through the dismiss listener, so every way out of the dialog calls the callback
     * exactly once. isOk starts as true, so closing without pressing a button counts as yes.
     */
    private fun showDialogConfirm(callback: (Boolean) -> Unit) {
        var isOk = true
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.are_you_sure))
            .setMessage(getString(R.string.he_signature_will_be_lost_if_you_switch_to_another_tab))
            .setPositiveButton(R.string.yes) { di, _ ->
                isOk = true
                di.dismiss()
            }
            .setNegativeButton(R.string.no) { di, _ ->
                isOk = false
                di.dismiss()
            }.setOnDismissListener {
                callback.invoke(isOk)
            }.show()
    }

    /**
     * Skips when a sheet with the tag is already added, which prevents a second sheet on quick
     * repeated taps.
     */
    private fun showToolFragment() {
        val tag = "all_tools"
        val toolsBottomSheet = supportFragmentManager.findFragmentByTag(tag)
        if (toolsBottomSheet?.isAdded == true) return
        mToolsBottomSheet.show(supportFragmentManager, tag)
    }

    /**
     * commitNow attaches the fragment at once, so the code after a tab change sees it added.
     * Position 3 opens the tools sheet instead and has no case here.
     */
    private fun loadFragment(position: Int) {
        when (position) {
            0 -> supportFragmentManager.beginTransaction().replace(R.id.fragment_container, mAnnotFragment).commitNow()
            1 -> {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, mSignatureFragment).commitNow()
                App.trackingEvent("click_sign")
            }
            2 -> {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, mContentFragment).commitNow()
                App.trackingEvent("click_add_content")
            }
            4 -> {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, mAIFeatureFragment).commitNow()
                App.trackingEvent("click_ai_pdf")
            }
        }
    }

    /**
     * Counts pages with PdfRenderer and builds one preview entry per page, each holding the
     * working copy. An unreadable file shows an invalid-format dialog that finishes the activity.
     */
    private fun initPreviewPDF() {
        if(filePath == null) return
        binding.rcvPreview.scheduleLayoutAnimation()
        val listImage: ArrayList<FilePDF> = ArrayList()
        val filePDF = FilePDF()
        val file = File(filePath!!)
        filePDF.setPageNo(0)
        filePDF.setFile(file)
        if (file.exists()) {
            var fileDescriptor: ParcelFileDescriptor? = null
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            if (fileDescriptor != null) {
                try {
                    @SuppressLint("NewApi") val pdfRenderer = PdfRenderer(fileDescriptor)
                    for (i in 0 until pdfRenderer.pageCount) {
                        val pageFilePDF = FilePDF()
                        pageFilePDF.setPageNo(0)
                        pageFilePDF.setFile(file)
                        listImage.add(pageFilePDF)
                    }
                    // The renderer owns the descriptor once constructed, so closing the renderer
                    // closes the file too; only the failure path closes the descriptor by hand.
                    pdfRenderer.close()
                    mPreViewPageAdapter = PreViewPageAdapter(listImage, this, filePDF, this)
                    mPreViewPageAdapter!!.isV4 = true
                    binding.rcvPreview.adapter = mPreViewPageAdapter
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    runCatching { fileDescriptor.close() }
                    AlertDialog.Builder(this)
                        .setTitle(getString(R.string.invalid_pdf_format))
                        .setMessage(getString(R.string.file_not_in_pdf_format_or_corrupted))
                        .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            finish()
                        }.show()
                }
            }
        }
    }

    private fun initSearch() {
        // The search task works on the core open at this point. Back and forward stay disabled
        // until there is query text.
        mSearchTask = PdfSearchTask(this, muPDFCore)
        binding.searchBack.isEnabled = false
        binding.searchForward.isEnabled = false
        binding.searchBack.alpha = 0.4f
        binding.searchForward.alpha = 0.4f
        binding.searchText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                val haveText = s.toString().isNotEmpty()
                setButtonEnabled(binding.searchBack, haveText)
                setButtonEnabled(binding.searchForward, haveText)
                // Editing the query drops the highlighted result and redraws the pages, so the
                // next search starts fresh instead of continuing from an old hit.
                if (SearchTaskResult.get() != null && binding.searchText.text.toString() != SearchTaskResult.get()!!.txt) {
                    SearchTaskResult.set(null)
                    binding.muPdfMupdfreaderview.resetupChildren()
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        binding.searchText.imeOptions = EditorInfo.IME_ACTION_DONE
        // Both the IME done action and a hardware Enter key start a forward search. Returning
        // false lets the default handling go on.
        binding.searchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) search(1)
            false
        }

        binding.searchText.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
                search(1)
            false
        }
        ViewUtils.singleClick(binding.searchForward) { search(1) }
        ViewUtils.singleClick(binding.searchBack) { search(-1) }
        binding.cancelSearch.setOnClickListener { OnCancelSearchButtonClick(it) }
    }

    private val mAdapter = PreViewPageAdapter(this)

    /**
     * Wires the scroll handle, toolbar buttons and mode accept and cancel buttons. Each accept or
     * cancel button ends by writing the mode it returns to into mTopBarMode.
     */
    private fun initButtonClick() {
        binding.muPdfMupdfreaderview.setScrollListener { v: Float ->
            binding.movableView.setProgress(v)
            // While the reader reports that it is scrolling, only the handle follows; the bars are
            // left as they are.
            if (binding.muPdfMupdfreaderview.isScrolling) {
                return@setScrollListener
            }
            // v is scroll progress from 0 to 1. Within 2% of either end the bars come back,
            // elsewhere they hide; for example, 0.99 shows them and 0.5 hides them. This happens
            // only in Main or Preview mode.
            if (v > 0.98 || v < 0.02) { // is top or bottom
                if (mTopBarMode.value == TopBarMode.Main || mTopBarMode.value == TopBarMode.Preview) {
                    if (!mButtonsVisible) {
                        showButtons()
                    }
                }
            } else {
                if (mTopBarMode.value == TopBarMode.Main || mTopBarMode.value == TopBarMode.Preview) {
                    if (mButtonsVisible) {
                        hideButtons()
                    }
                }
            }
        }

        binding.fabAiAssistant.setOnClickListener {
            App.trackingEvent("click_button_ai_assistant")
            binding.fabAiAssistant.toggleButtonSize()
            showDialogPremium(initButtonClickCallback())
        }

        // Dragging the side handle scrolls the reader by the same progress fraction, bracketed by
        // start and end calls.
        binding.movableView.onProgressChanged = { p: Float ->
            binding.muPdfMupdfreaderview.scrollByOutsideScroller(
                p
            )
        }
        binding.movableView.onEndScroll = { binding.muPdfMupdfreaderview.endOutsideScroll() }
        binding.movableView.onStartScroll = { binding.muPdfMupdfreaderview.startOutsideScroll() }

        binding.imgUndo.setOnClickListener {
            App.trackingEvent("undo_draw")
            binding.muPdfMupdfreaderview.undoDrawPage()
        }
        binding.imgRedo.setOnClickListener {
            App.trackingEvent("redo_draw")
            binding.muPdfMupdfreaderview.redoDrawPage()
        }
        binding.imgIconBack.setOnClickListener {
            binding.muPdfMupdfreaderview.stopScrollNow()
            onBackPressed()
        }
        binding.imgSync.setOnClickListener {
            App.trackingEvent("pdf_to_cloud")
            startActivity(Intent(this@PDFViewEditorActivity, CloudIntroActivity::class.java))
        }
        // Flips the stored theme flag and recreates the activity, and preSetTheme applies the new
        // theme before the layout inflates. Ads are suppressed for the relaunch.
        binding.imgDarkMode.setOnClickListener {
            binding.muPdfMupdfreaderview.stopScrollNow()
            App.trackingEvent("action_enable_darkmode_pdf")
            SharedPrefUtils.saveData(
                this@PDFViewEditorActivity,
                "pdftheme_pref",
                !SharedPrefUtils.getBooleanData(this@PDFViewEditorActivity, "pdftheme_pref")
            )
            PDFViewActionActivity.setShowAds(false)
            recreate()
        }

        binding.imgCloseBitmap.setOnClickListener {
            App.trackingEvent("pdf_close_bitmap")
            binding.muPdfMupdfreaderview.setOffAddingBitmap()
            mTopBarMode.value = TopBarMode.Main
        }
        binding.imgCloseText.setOnClickListener {
            App.trackingEvent("pdf_close_text")
            binding.muPdfMupdfreaderview.setOffAddingBitmap()
            mTopBarMode.value = TopBarMode.Main
        }
        // Needs mOriginalPath to be set. The sheet shows the file's name, its last modified date
        // and its size, plus the bookmark and lock state.
        binding.imgIconMore.setOnClickListener {
            App.trackingEvent("pdf_more_option_click")
            binding.muPdfMupdfreaderview.stopScrollNow()
            val file = File(mOriginalPath!!)
            val optionFragment = V4OptionFragment()
            optionFragment.callback = this@PDFViewEditorActivity
            optionFragment.fav = checkFavourite()
            optionFragment.needPassword = needPassword
            optionFragment.fileName = file.name
            optionFragment.fileDes =
                getString(R.string.last_modified) + ": " +
                        SimpleDateFormat("dd MMM yyyy").format(file.lastModified()) +
                        " | " + file.length().readableByteCount()
            optionFragment.show(supportFragmentManager, optionFragment.tag)
        }
        // saveBitmap stamps the placed item on the IO thread while the bar goes back to Main
        // straight away. Text and signature accept run the same path.
        binding.imgAcceptBitmap.setOnClickListener {
            App.trackingEvent("accept_bitmap_click")
            saveBitmap()
            mTopBarMode.value = TopBarMode.Main
        }
        binding.imgAcceptText.setOnClickListener {
            App.trackingEvent("accept_text_click")
            saveBitmap()
            mTopBarMode.value = TopBarMode.Main
        }

        binding.imgShare.setOnClickListener {
            App.trackingEvent("share_pdf")
            binding.muPdfMupdfreaderview.stopScrollNow()
            if (uri != null) {
                shareFile()
            }
        }
        binding.imgCloseSign.setOnClickListener {
            App.trackingEvent("close_sign_click")
            binding.muPdfMupdfreaderview.setOffAddingBitmap()
            mTopBarMode.value = TopBarMode.Main
        }
        binding.imgAcceptSign.setOnClickListener {
            App.trackingEvent("accept_sign_click")
            saveBitmap()
            mTopBarMode.value = TopBarMode.Main
        }
        // Saves, drops any pending selection, and returns to the preview layout. The edit button
        // comes back only when the file is not being converted and editing is allowed.
        binding.tvSaveEdit.setOnClickListener {
            App.trackingEvent("action_save_pdf")
            saveFilePDF()
            OnCancelAcceptButtonClick()
            mTopBarMode.value = TopBarMode.Preview
            binding.toolbarTools.getRoot().visibility = GONE
            if (!forConvert && canEdit) {
                binding.fabEdit.visibility = VISIBLE
                binding.fabAiAssistant.visibility = GONE
            }
            binding.rllPreview.visibility = VISIBLE
            binding.toolbarTools.getRoot().visibility = GONE
        }
        // Enters edit mode. The AI button is offered only for files without a password.
        binding.fabEdit.setOnClickListener {
            binding.muPdfMupdfreaderview.stopScrollNow()
            App.trackingEvent("action_edit_pdf")
            if (muPDFCore != null) {
                mTopBarMode.value = TopBarMode.Main
                binding.fabEdit.visibility = GONE
                if (!needPassword) {
                    binding.fabAiAssistant.visibility = VISIBLE
                }
                binding.rllPreview.visibility = GONE
                binding.toolbarTools.getRoot().visibility = VISIBLE
            }
        }
        binding.imgCloseEdit.setOnClickListener {
            App.trackingEvent("action_close_edit")
            binding.muPdfMupdfreaderview.stopScrollNow()
            onBackPressed()
        }
        // Search mode needs an open document; the tool tabs stay visible under the search bar.
        binding.imgSearch.setOnClickListener {
            App.trackingEvent("action_search_pdf")
            binding.muPdfMupdfreaderview.stopScrollNow()
            if (muPDFCore != null) {
                mTopBarMode.value = TopBarMode.Main
                binding.toolbarTools.getRoot().visibility = VISIBLE
                binding.fabEdit.visibility = GONE
                searchModeOn()
            }
        }

        binding.imgAcceptAnnot.setOnClickListener {
            App.trackingEvent("accept_annotate_click")
            OnAcceptButtonClick(null)
        }
        binding.imgCloseAnnot.setOnClickListener {
            App.trackingEvent("close_annotate_click")
            OnCancelAcceptButtonClick()
        }
        binding.imgAcceptDraw.setOnClickListener {
            App.trackingEvent("accept_annotate_click")
            OnAcceptButtonClick(null)
        }
        binding.imgCloseDraw.setOnClickListener {
            App.trackingEvent("close_annotate_click")
            OnCancelAcceptButtonClick()
        }
        binding.imgCloseDelete.setOnClickListener {
            App.trackingEvent("close_delete_click")
            OnCancelDeleteButtonClick(null)
        }
        binding.imgAcceptDelete.setOnClickListener {
            App.trackingEvent("accept_delete_click")
            OnDeleteButtonClick(it)
        }
        binding.imgReflow.setOnClickListener {
            App.trackingEvent("action_reflow_pdf")
            binding.muPdfMupdfreaderview.stopScrollNow()
            OnReflowButton()
        }
        binding.imgCloseReflow.setOnClickListener {
            App.trackingEvent("close_reflow_click")
            OnCancelReflowButton()
        }
    }

    /**
     * Returns the action for the AI button's current position: 0 opens a summary, 1 key takeaways,
     * 2 the chat titled with the file name, 3 the chat. Any other position runs the premium check
     * again.
     */
    private fun initButtonClickCallback(): (() -> Unit){
        return {
            when (binding.fabAiAssistant.position) {
                0 -> {
                    App.trackingEvent("click_button_summarize")

                    // The file is uploaded only when nothing has been sent yet (isPdfRequest is 0)
                    // or it changed since. The forSummarize flag is raised just for the duration
                    // of the call.
                    if (AIUtils.isPdfRequest == 0 || fileModifiedAI){
                        AIUtils.forSummarize = true
                        putDataToFragment()
                        AIUtils.forSummarize = false
                    }
                    val intent = Intent(this@PDFViewEditorActivity, PDFSummarizeResultActivity::class.java)
                    intent.putExtra(RESULT_SUM_QUIZ, AIUtils.getSummarizedTextEndly(filePath?:"", this))
                    intent.putExtra(Constant.PDF_NAME_KEY, File(filePath?:"").nameWithoutExtension)
                    intent.putExtra(Constant.PDF_PATH_KEY, filePath)
                    intent.putExtra(Constant.PDF_PAGES_KEY, mPreViewPageAdapter?.itemCount ?: 0)
                    startActivity(intent)
                }

                1 -> {
                    App.trackingEvent("click_button_key_take")

                    if (AIUtils.isPdfRequest == 0 || fileModifiedAI){
                        AIUtils.forKeyTake = true
                        putDataToFragment()
                        AIUtils.forKeyTake = false
                    }
                    val intent =
                        Intent(this@PDFViewEditorActivity, PDFSummarizeResultActivity::class.java)
                    intent.putExtra(RESULT_SUM_QUIZ, AIUtils.getSummarizedTextEndly(filePath?:"", this))
                    startActivity(intent)
                }

                2 -> {
                    App.trackingEvent("click_button_qa")
                    val dialogFragmentChat = V4AIAssistantFragment()
                    dialogFragmentChat.setTitle(File(filePath?:"").nameWithoutExtension)
                    dialogFragmentChat.path = filePath?:""
                    dialogFragmentChat.show(supportFragmentManager, dialogFragmentChat.getTag())
                }

                3 -> {
                    val qaFragment = V4AIAssistantFragment().also { it.path = filePath }
                    qaFragment.show(supportFragmentManager, qaFragment.getTag())
                }

                else -> showDialogPremium(initButtonClickCallback())

            }
        }
    }

    // Called after a rewarded ad grants access to the AI assistant
    private fun showDialogPremiumRewardCallback(callback: (() -> Unit)): RewardAds.RewardCallback {
        return object : RewardAds.RewardCallback {
            override fun onRewardEarned() {
                putDataToFragment()
                isAdsRewardAIShow = true
                callback()
            }
        }
    }

    /**
     * Checks in order. A modified file is uploaded again and passes. An earlier grant passes.
     * Premium users upload and pass. Otherwise, with no free uses left, the purchase screen opens;
     * with uses left, a dialog offers a rewarded ad or an upgrade.
     */
    private fun showDialogPremium(callback: (() -> Unit)) {
        if (fileModifiedAI) {
            putDataToFragment()
            fileModifiedAI = false
            isAdsRewardAIShow = true
            callback()
            return
        }

        if (isAdsRewardAIShow) {
            callback()
            return
        } else {
            if (Prefs(this).premium == 1) {
                putDataToFragment()
                isAdsRewardAIShow = true
                callback()
                return
            }
        }

        val context = this
        if (AIUtils.getPutFileRemain(context) <= 0) {
            startActivity(Intent(context, V4PurchaseActivity::class.java))
        } else {
            val dialog = Dialog(context)
            val localBinding = DialogV4AiAssistantBinding.inflate(dialog.layoutInflater)
            dialog.setContentView(localBinding.getRoot())
            // A transparent window background and full width make the dialog's own card layout the
            // visible frame.
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
            }
            if (dialog.window != null) dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            localBinding.tryAiAssistant.setOnClickListener {
                App.trackingEvent("click_button_show_reward")
                dialog.dismiss()
                RewardAds.loadAndShowAds(
                    this@PDFViewEditorActivity, showDialogPremiumRewardCallback(
                        callback
                    )
                )
            }
            localBinding.cancel.setOnClickListener { dialog.dismiss() }
            localBinding.upgradePdfPro.setOnClickListener {
                App.trackingEvent("click_button_upgrade_pro")
                dialog.dismiss()
                startActivity(Intent(this@PDFViewEditorActivity, V4PurchaseActivity::class.java))
            }
            dialog.show()
        }
    }

    /**
     * If AIUtils already knows this file, it reports Done at once. Otherwise it reports Processing
     * and uploads on an IO coroutine, recording the uploaded file's path in mAiPath. The third
     * argument passes whether the reflow button is disabled.
     */
    fun putDataToFragment() {
        mAiPath = "" // Reset mAiPath

        if(AIUtils.isExist(this, File(mOriginalPath))){
            V4AIAssistantFragment.aiAssistantObserver.postValue("Done") // Set V4AIAssistantFragment.aiAssistantObserver to "Done"
        } else {
            V4AIAssistantFragment.aiAssistantObserver.postValue("Processing") // Set V4AIAssistantFragment.aiAssistantObserver to "Processing"
            CoroutineScope(Dispatchers.IO).launch {
                val fileToSend = AIUtils.extractTextIfNeed(this@PDFViewEditorActivity, mOriginalPath!!, !binding.imgReflow.isEnabled)
                mAiPath = fileToSend.path

                V4Retrofit.putFile(this@PDFViewEditorActivity, fileToSend, PutDataToFragmentListener(this@PDFViewEditorActivity, fileToSend))
            }
        }
    }

    /**
     * Opens the assistant on the uploaded file when there is one, otherwise on the original path,
     * which must then be set.
     */
    fun showAIAssistant() {
        val v4AIAssistantFragment = V4AIAssistantFragment()

        val path = if(mAiPath.isEmpty()) mOriginalPath else mAiPath
        v4AIAssistantFragment.path = path!!
        v4AIAssistantFragment.show(supportFragmentManager, v4AIAssistantFragment.tag)
    }

    /**
     * Switches to text mode. Speech is stopped and the reader and handle are hidden, and the first
     * batch of pages is loaded; further batches follow on scroll.
     */
    private fun OnReflowButton() {
        mTopBarMode.value = TopBarMode.Reflow
        speechPlayer.stop()
        TextToSpeechHelper.getInstance(this).stop()
        binding.layoutListen.visibility = View.GONE
        binding.muPdfMupdfreaderview.visibility = View.GONE
        binding.movableView.visibility = View.GONE
        loadPageData()
    }

    /**
     * Returns to the page view. The loaded text list is kept, so going back into text mode
     * continues from where it stopped.
     */
    private fun OnCancelReflowButton() {
        mTopBarMode.value = TopBarMode.Preview
        binding.muPdfMupdfreaderview.visibility = View.VISIBLE
        binding.movableView.visibility = View.VISIBLE
    }

    /**
     * Writes pending core changes to filePath, stamps the placed bitmap onto the displayed page
     * into a new cache file, and copies that file back over filePath. Each outcome (success,
     * failed copy, failed stamp, exception) runs its own result task on the main thread.
     */
    private fun saveBitmap() {
        binding.savingView.visibility = View.VISIBLE
        CoroutineScope(Dispatchers.IO).launch {
            try {
                muPDFCore!!.saveNotSynchronized()
                val path = filePath!!
                tempPath = File(
                    cacheDir,
                    "~tmp_${System.currentTimeMillis()}" + ".pdf"
                ).absolutePath
                val savePdf = SavePdf(path, tempPath)
                // SavePdf takes a 1-based page number while the reader index is 0-based.
                savePdf.setPageNum(binding.muPdfMupdfreaderview.displayedViewIndex + 1)
                savePdf.setBitmap(binding.muPdfMupdfreaderview.bitmapView.saveBitmap())
                val screenRect = binding.muPdfMupdfreaderview.currentChildScroll
                val bitmapRect = binding.muPdfMupdfreaderview.bitmapView.positionInReaderView
                val scaleX = bitmapRect[0]
                val scaleY = bitmapRect[1]
                val bitmapWidth = screenRect[2]
                val bitmapHeight = screenRect[3]
                // The offset is the bitmap's position minus the page's left or top edge, divided
                // by the page's size on screen. For example, a bitmap at 300 over a page starting
                // at 100 and 800 wide gives 0.25. Values above 1 are capped at 1.
                var scrollOffsetX = (scaleX - screenRect[0]) / bitmapWidth
                var scrollOffsetY = (scaleY - screenRect[1]) / bitmapHeight
                if (scrollOffsetX > 1.0f) scrollOffsetX = 1.0f
                if (scrollOffsetY > 1.0f) scrollOffsetY = 1.0f
                savePdf.setPositionRatio(scrollOffsetX, scrollOffsetY)
                // The scale is the reader's scaleX divided by the width of the displayed page
                // view.
                savePdf.setWidthScale(
                    (1.0f * binding.muPdfMupdfreaderview.scaleX
                            / binding.muPdfMupdfreaderview.displayedView.width)
                )
                savePdf.setCurrentScale(binding.muPdfMupdfreaderview.currentScale)
                val isSave = savePdf.addText3()
                if (isSave) {
                    if (FileUtils.copy(tempPath!!, path)) {
                        withContext(Dispatchers.Main) {
                            SaveBitmapSuccessTask(this@PDFViewEditorActivity).run()
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            SaveBitmapFailTaskOne(this@PDFViewEditorActivity).run()
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        SaveBitmapFailTaskTwo(this@PDFViewEditorActivity).run()
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    SaveBitmapFailTaskThree(this@PDFViewEditorActivity).run()
                }
            }
        }
    }

    /**
     * Must run before the layout inflates, which is why preSetTheme calls it.
     */
    private fun setDarkMode() {
        if (SharedPrefUtils.getBooleanData(this, "pdftheme_pref")) {
            setTheme(R.style.PDFEditorTheme_Dark)
        } else {
            setTheme(R.style.PDFEditorTheme_Light)
        }
    }

    /**
     * The flag defaults to true, so the first call ever shows the hint on the edit button and
     * stores false, and later calls show nothing.
     */
    private fun showUseCaseIfFirstOpen() {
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

    /**
     * Sets the icon, the page render mode and the handle background from the same theme flag that
     * setDarkMode reads, so both match after a toggle.
     */
    private fun setDarkLightButton() {
        if (SharedPrefUtils.getBooleanData(this, "pdftheme_pref")) {
            binding.imgDarkMode.setImageResource(R.drawable.v4_darkmode)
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

    /**
     * A restored activity takes everything from the saved bundle. A fresh one reads the Uri, where
     * ACTION_SEND carries it as EXTRA_STREAM and other actions as data, and reads the mode flags,
     * password and success flag from extras.
     */
    private fun getIntentData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        } else {
            val intent = intent
            val action = intent.action
            val type = intent.type
            if (Intent.ACTION_SEND == action && type != null) {
                // A shared item is taken only when its type is application/pdf; other shared types
                // leave uri null.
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
            // Counts how many times the editor has been opened fresh; restored instances are not
            // counted.
            SharedPrefUtils.saveData(
                this,
                "show_default_time",
                SharedPrefUtils.getIntData2(this, "show_default_time") + 1
            )
        }
    }

    /**
     * A null Uri only sets the title, leaving mOriginalPath and filePath null.
     */
    private fun displayFromUri(uri: Uri?) {
        if (uri == null) {
            title = "PDF"
            return
        }

        // A filePath extra is taken as the original as it is; otherwise the path is resolved from
        // the Uri, which can yield null.
        if (intent.hasExtra("filePath")) {
            notHadPathIntent = false
            mOriginalPath = intent.getStringExtra("filePath")
        } else {
            notHadPathIntent = true
            mOriginalPath =
                FileUtils.getFilePathFromExternalAppsURI(this, uri)?.absolutePath
        }

        forConvert = intent.getBooleanExtra("for_convert", false)
        // Each call picks a new name from the current time, so calling this again, as the password
        // paths do, moves filePath to a new file.
        filePath = File(
            cacheDir,

            "~temp_${System.currentTimeMillis()}" + ".pdf"
        ).absolutePath
        // The display name comes from the Uri, or falls back to the working copy's file name. The
        // AI fragment and the recents task label use it.
        pdfFileName = try {
            FileUtils.getFileName(uri)
        } catch (e: Exception) {
            File(filePath.toString()).name
        }
        V4AIFeatureFragment.fileName = pdfFileName
        setTaskDescription(ActivityManager.TaskDescription(pdfFileName))

        // Only http or https Uris are downloaded; local Uris are opened straight from
        // mOriginalPath.
        if (uri.scheme != null && uri.scheme!!.contains("http")) {
            try {
                downloadOrShowDownloadedFile(uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Content kept across a configuration change is reused. Otherwise PDFDownloader fetches the
     * URL, with the progress bar showing meanwhile.
     */
    private fun downloadOrShowDownloadedFile(uri: Uri) {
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
     * The keys must match those written in onSaveInstanceState.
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

    /**
     * Keeps the downloaded bytes and offers them to the Downloads folder. Nothing happens once the
     * activity is destroyed.
     */
    fun saveToFileAndDisplay(pdfFileContent: ByteArray) {
        if (isDestroyed) {
            return
        }
        downloadedPdfFileContent = pdfFileContent
        saveToDownloadFolderIfAllowed(pdfFileContent)
    }

    /** Shows [message] over the activity's content for [duration] ms. */
    private fun showSnackBar(activity: android.app.Activity, message: String, duration: Int) {
        Snackbar.make(activity.window.decorView, message, duration).show()
    }

    /** The remote-config text under [text] as key, or [text] itself when none is set. */
    private fun getStringRemote(text: String): String =
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString(text).ifEmpty { text }

    /**
     * Writes at once when allowed; otherwise asks for the storage permission, and
     * onRequestPermissionsResult finishes the job.
     */
    private fun saveToDownloadFolderIfAllowed(fileContent: ByteArray) {
        if (FileUtils.canWriteToDownloadFolder(this)) {
            trySaveToDownloadFolder(fileContent, false)
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                writeRequestCode

            )
        }
    }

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

    /**
     * Writes pdfFileName into the public Downloads folder. An IOException is logged and shown as a
     * toast, and the success toast shows only when asked for.
     */
    private fun trySaveToDownloadFolder(fileContent: ByteArray, showSuccessMessage: Boolean) {
        try {
            val download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            FileUtils.writeBytesToFile(download, pdfFileName, fileContent)
            if (showSuccessMessage) Toast.makeText(this, R.string.saved_to_download, Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Log.e("TAG", "Error while saving file to download folder", e)
            Toast.makeText(this, R.string.save_to_download_failed, Toast.LENGTH_SHORT).show()
        }
    }

    private fun saveDownloadedFileAfterPermissionRequest(isPermissionGranted: Boolean) {
        if (isPermissionGranted) {
            // Only reached through the permission request made while saving downloaded bytes, so
            // the content is set by then.
            trySaveToDownloadFolder(downloadedPdfFileContent!!, true)
        } else {
            // User denied the permission.
            Toast.makeText(this, R.string.save_to_download_failed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults means the request was cancelled, which is ignored.
        if (requestCode == writeRequestCode && grantResults.isNotEmpty()) {
            saveDownloadedFileAfterPermissionRequest(grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pdf_view_editor

    override fun setUpView(savedInstanceState: Bundle?) {
        putFullScreen()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The second assignment replaces the first. Hidden bars and immersive mode are applied
        // again each time the window regains focus, for example after a dialog closes.
        if (hasFocus) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }

    /**
     * Web Uris are shared as their URL text, other Uris as the file itself. Errors are only
     * logged.
     */
    private fun shareFile() {
        if (uri != null) {
            try {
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

    /**
     * Opens the document and then installs the mode observer. The observer runs at once with
     * Preview, which makes the initial layout the preview layout.
     */
    private fun initViewMuPDF() {
        createPDF()
        mTopBarMode.observe(this) { mode: TopBarMode? ->
            if (!isFinishing && !isDestroyed) {
                // Picks the top bar whose switcher index equals the mode's ordinal.
                binding.switcher.displayedChild = mode?.ordinal!!
                // Placing a bitmap or text disables the content buttons until the mode changes.
                // Text mode swaps the tool tabs for the paint tools.
                if (mode == TopBarMode.Bitmap || mode == TopBarMode.Text) {
                    if (mContentFragment.isAdded) {
                        mContentFragment.setButtonEnable(false)
                    }
                    if (mode == TopBarMode.Text) {
                        binding.toolbarTools.root.visibility = View.GONE
                        binding.paintTools.root.visibility = View.VISIBLE
                    }
                } else {
                    if (mContentFragment.isAdded) {
                        mContentFragment.setButtonEnable(true)
                    }
                }

                // Any mode other than Text and Preview is an editing mode, which shows the tool
                // tabs and hides the page preview strip.
                if (mode != TopBarMode.Text) {
                    if (mode != TopBarMode.Preview) {
                        binding.toolbarTools.root.visibility = View.VISIBLE
                        binding.rllPreview.visibility = View.GONE
                    }
                    binding.paintTools.root.visibility = View.GONE
                }
                // Leaving Reflow hides the text-mode layout, and Preview brings back the preview
                // strip instead of the tools.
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
        // Tab 4 gets a custom view so that its text color can be set on select and unselect.
        val tab = binding.toolbarTools.tabLayout.getTabAt(4)
        tab?.setCustomView(R.layout.custom_tab_item)
    }

    /**
     * Opens the original first to learn whether it needs a password. Without one, the original is
     * copied to filePath and opened there, so edits never touch the original. With one, either the
     * password dialog appears or the known password decrypts the original into the working copy.
     * Page sizes are then gathered on IO.
     */
    private fun createPDF() {
        mAlertBuilder = AlertDialog.Builder(this)
        muPDFCore = openFile(mOriginalPath)
        SearchTaskResult.set(null)
        if (muPDFCore == null) {
            val alert: AlertDialog = mAlertBuilder.create()
            alert.setTitle(R.string.cannot_open_document)
            alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dismiss),
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> finish() })
            alert.setOnCancelListener(DialogInterface.OnCancelListener { finish() })
            alert.show()
            return
        }
        if (muPDFCore!!.needsPassword()) {
            needPassword = true
            if (pdfPassword.isNullOrEmpty()) {
                askForPdfPassword()
            }else {
                // Called again so that the decrypted copy gets its own new working path before
                // reLoadMuPDF writes to it.
                displayFromUri(uri)
                try {
                    reLoadMuPDF(pdfPassword!!)

                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // A lock request on a file that already has a password only shows a warning.
            if (forLock == "lock") Snackbar.make(binding.root, getString(R.string.this_file_is_already_locked), Snackbar.LENGTH_SHORT).show()
        } else {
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
            if (muPDFCore == null) {
                App.trackingEvent("pdf_open_error")
                val alert: AlertDialog = mAlertBuilder.create()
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
        // Sums the page heights and takes the width of the first page that has a non-zero width.
        // For example, pages 600 and 800 tall give a total of 1400.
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
                applyOpenedPdfLayout(Ref.FloatRef().also { it.element = width }, Ref.FloatRef().also { it.element = totalHeight })
            }
        }
    }

    /**
     * The 500 ms delay lets the first layout finish before the password sheet opens.
     */
    fun openLockMode() {
        Handler(mainLooper).postDelayed({ onSetPassword() }, 500L)
    }

    /**
     * change false throws away edits by copying the original over the working copy again; true
     * opens the working copy as it is, keeping changes written to it.
     */
    protected fun recreatePDF(change: Boolean) {
        if (!change) {
            FileUtils.copy(mOriginalPath!!, filePath!!)
        }
        muPDFCore = openFile(filePath)

        if (muPDFCore == null) {
            val alert = mAlertBuilder.create()
            alert.setTitle(R.string.cannot_open_document)
            alert.setButton(
                AlertDialog.BUTTON_POSITIVE, getString(R.string.dismiss)
            ) { _, _ -> finish() }
            alert.setOnCancelListener {
                finish()
            }
            alert.show()
            return
        }

        reloadMuPDF()
        CoroutineScope(Dispatchers.IO).launch {
            var resize = 0.0f;
            var resizeHeight = 0.0f
            for (i in 0..<muPDFCore!!.countPages()) {
                val pdfPageHeight = muPDFCore!!.getPageSize(i)
                pageSizes.add(pdfPageHeight.y.toInt())
                resizeHeight += pdfPageHeight.y
                if (resize == 0.0f) {
                    resize = pdfPageHeight.x
                }
            }
            // Page sizes are applied on the main thread because applyReopenedPdfLayout runs there.
            withContext(Dispatchers.Main) {
                applyReopenedPdfLayout(Ref.FloatRef().also { it.element = resize }, Ref.FloatRef().also { it.element = resizeHeight })
            }
        }
        binding.movableView.pageCount = muPDFCore!!.countPages()
    }

    /**
     * Opens an arbitrary file, such as a processed output, in place, landing on page unless it is
     * -1. A password-protected file goes through the same password flow as createPDF.
     */
    fun createPDF(tempoFile: String, page: Int = -1) {
        mAlertBuilder = AlertDialog.Builder(this)

        muPDFCore = openFile(tempoFile)
        SearchTaskResult.set(null)
        if (muPDFCore == null) {
            val alert = mAlertBuilder.create()
            alert.setTitle(R.string.cannot_open_document)
            alert.setButton(
                AlertDialog.BUTTON_POSITIVE, getString(R.string.dismiss)
            ) { _, _ -> finish() }
            alert.setOnCancelListener {
                finish()
            }
            alert.show()
            return
        }

        if (muPDFCore!!.needsPassword()) {
            needPassword = true
            if (pdfPassword.isNullOrEmpty()) {
                askForPdfPassword()
            } else {
                displayFromUri(uri)
                try {
                    reLoadMuPDF(pdfPassword!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            reloadMuPDF(page)
        }

        CoroutineScope(Dispatchers.IO).launch {
            var resize = 0.0f;
            var resizeHeight = 0.0f
            for (i in 0..<muPDFCore!!.countPages()) {
                val pdfPageHeight = muPDFCore!!.getPageSize(i)
                pageSizes.add(pdfPageHeight.y.toInt())
                resizeHeight += pdfPageHeight.y
                if (resize == 0.0f) {
                    resize = pdfPageHeight.x
                }
            }
            withContext(Dispatchers.Main) {
                applyReopenedPdfLayout(Ref.FloatRef().also { it.element = resize }, Ref.FloatRef().also { it.element = resizeHeight })
            }
        }
        binding.movableView.pageCount = muPDFCore!!.countPages()
    }

    /**
     * Gives the reader a fresh page adapter for the current core and restores the page. Every open
     * path ends here, which is also where setListener installs the reader callbacks.
     */
    private fun reloadMuPDF(page: Int = -1) {
        binding.muPdfMupdfreaderview.adapter = MuPDFPageAdapter(this, muPDFCore!!)
        binding.movableView.pageCount = muPDFCore!!.countPages()
        val max: Int = Math.max(
            muPDFCore!!.countPages() - 1,
            1
        )
        // Works out mPageSliderRes from the last page index (at least 1). For example, 5 pages
        // give max 4, so (10+3)/4 = 3 and the result is 6; 1 page gives 10 × 2 = 20; 20 pages give
        // 28/19 = 1 and the result is 2.
        mPageSliderRes = ((10 + max - 1) / max) * 2

        try {
            if (page == -1) {
                // The handle update is posted so that it runs after layout, when the handle has a
                // size. Errors from an index out of range are only logged.
                binding.muPdfMupdfreaderview.displayedViewIndex = pageNumber
                binding.movableView.post { binding.movableView.setProgress(pageNumber) }

            } else {
                binding.muPdfMupdfreaderview.displayedViewIndex = page
                binding.movableView.post { binding.movableView.setProgress(page) }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (page == -1) {
            binding.tvPageCount.text =
                String.format("%d / %d", pageNumber + 1, muPDFCore!!.countPages())
        } else {
            binding.tvPageCount.text =
                String.format("%d / %d", page + 1, muPDFCore!!.countPages())
        }

        binding.muPdfMupdfreaderview.setBackgroundColor(Color.LTGRAY)
        binding.muPdfMupdfreaderview.setHorizontalScrolling(false)
        setListener()
    }

    /**
     * The dialog ignores outside taps. Its OK button stores the typed password and retries. A
     * wrong password shows a toast and opens this dialog again, so the loop repeats until the
     * password is accepted.
     */
    private fun askForPdfPassword() {

        val binding = PasswordDialogBinding.inflate(layoutInflater)

        val protectedDialog = androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(R.string.protected_pdf)
            .setView(binding.root)
            .setPositiveButton(R.string.ok) { _, _ ->
                pdfPassword = binding.passwordInput.text.toString()
                displayFromUri(uri)
                try {
                    reLoadMuPDF(pdfPassword!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .setIcon(R.drawable.lock_icon)
            .create()

        protectedDialog.setCanceledOnTouchOutside(false)
        protectedDialog.show()
    }

    /**
     * A correct password decrypts the original into the working copy and schedules the first-open
     * hint.
     */
    private fun reLoadMuPDF(pdfPassword: String) {
        try {
            val isAuthenticated: Boolean = muPDFCore!!.authenticatePassword(pdfPassword)
            if (!isAuthenticated) {
                Toast.makeText(this, getString(R.string.incorrect_password), Toast.LENGTH_SHORT)
                    .show()
                askForPdfPassword()
            } else {
                decryptPdf(
                    mOriginalPath!!,
                    pdfPassword, filePath
                )
                Handler(mainLooper).postDelayed({
                    showUseCaseIfFirstOpen()
                }, 500L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets muPDFCore as a side effect and returns it, or null when the core cannot be created,
     * including when memory runs out. The outline cache is cleared for the new document.
     */
    private fun openFile(path: String?): MuPDFCore? {
        Log.e("TAG", "Trying to open " + path)
        try {
            muPDFCore = MuPDFCore(this, path)
            OutlineActivityData.set(null)
        } catch (e: Exception) {
            Log.e("TAG", "openFile catch:" + e)
            return null
        } catch (e: OutOfMemoryError) {
            //  out of memory is not an Exception, so we catch it separately.
            Log.e("TAG", "openFile catch: OutOfMemoryError " + e)
            return null
        }
        return muPDFCore
    }

    /**
     * Text mode is offered only for unencrypted PDFs that were opened from a file, not from a
     * buffer; otherwise the button is hidden.
     */
    private fun setListener() {
        setMuPDFReaderViewListener()

        val fileFormat: String = muPDFCore!!.fileFormat()
        if (!fileFormat.startsWith("PDF") || !muPDFCore!!.isUnencryptedPDF() || muPDFCore!!.wasOpenedFromBuffer()) {
            binding.imgReflow.visibility = View.GONE
        } else {
            binding.imgReflow.setOnClickListener {
                App.trackingEvent("action_reflow_pdf")
                binding.muPdfMupdfreaderview.stopScrollNow()
                OnReflowButton()
            }
        }
    }

    /////////////////// Search /////////////////
    private fun search(direction: Int) {
        KeyboardUtils.hideSoftInput(binding.searchText)

        val displayPage: Int = binding.muPdfMupdfreaderview.displayedViewIndex
        val r: SearchTaskResult? = SearchTaskResult.get()
        val searchPage = r?.pageNumber ?: -1

        mSearchTask?.go(
            binding.searchText.text.toString(), direction, displayPage, searchPage
        )
    }

    /**
     * Switches to Search only once; repeated taps do not refocus the field or reopen the keyboard.
     */
    private fun searchModeOn() {
        if (mTopBarMode.value != TopBarMode.Search) {
            mTopBarMode.value = TopBarMode.Search
            //Focus on EditTextWidget
            binding.searchText.requestFocus()
            showKeyboard()
        }
    }

    private fun showKeyboard() {
        KeyboardUtils.showSoftInput(binding.searchText)
    }

    /**
     * Disabled buttons are dimmed to 40% alpha, matching the undo and redo buttons.
     */
    private fun setButtonEnabled(button: ImageButton, enabled: Boolean) {
        button.isEnabled = enabled
        button.alpha = if (enabled) 1.0f else 0.4f
    }

    private fun setMuPDFReaderViewListener() {
        binding.muPdfMupdfreaderview.setListener(object : MuPDFReaderViewListener {
            // Keeps the page counter and the preview selection on the page the reader has moved
            // to.
            override fun onMoveToChild(i: Int) {
                if (muPDFCore == null) {
                    return
                }

                binding.tvPageCount.text = String.format("%d / %d", i + 1, muPDFCore!!.countPages())
                mPreViewPageAdapter?.setSelectPosition(i)
            }

            override fun onTapMainDocArea() {
            }

            // Any document motion shrinks or grows the AI button through its toggle, and taps do
            // the same.
            override fun onDocMotion() {
                if (binding.fabAiAssistant.isVisible) {
                    binding.fabAiAssistant.toggleButtonSize()
                }
            }

            // A tap toggles the bars when the reader is not scrolling. In Main, a tap on an
            // annotation enters Delete mode; in Delete, any tap deselects and returns to Main; in
            // other modes it only deselects.
            override fun onHit(item: Hit, motionEvent: MotionEvent) {
                if(binding.fabAiAssistant.isVisible){
                    binding.fabAiAssistant.toggleButtonSize()
                }
                if (!binding.muPdfMupdfreaderview.scrolling) {
                    if (!mButtonsVisible) {
                        if (mTopBarMode.value == TopBarMode.Main || mTopBarMode.value == TopBarMode.Preview) {
                            showButtons()
                        }
                    } else {
                        if (mTopBarMode.value == TopBarMode.Main || mTopBarMode.value == TopBarMode.Preview) {
                            hideButtons()
                        }
                    }
                }
                when (mTopBarMode.value) {
                    TopBarMode.Main -> {
                        if (item == Hit.Annotation) {
                            mTopBarMode.value = TopBarMode.Delete
                        }
                    }

                    TopBarMode.Delete -> {
                        mTopBarMode.value = TopBarMode.Main
                        (binding.muPdfMupdfreaderview.displayedView as MuPDFView).deselectAnnotation()
                    }

                    else -> {
                        (binding.muPdfMupdfreaderview.displayedView as MuPDFView).deselectAnnotation()
                    }
                }
            }

            override fun onUndoStateChange(canUndo: Boolean) {
                binding.imgUndo.isEnabled = canUndo
                binding.imgUndo.alpha = if (canUndo) 1f else 0.4f
            }

            override fun onRedoStateChange(canRedo: Boolean) {
                binding.imgRedo.isEnabled = canRedo
                binding.imgRedo.alpha = if (canRedo) 1f else 0.4f
            }

            // Switches back to Main when the reader leaves bitmap placement by itself.
            override fun onBitmapModeOff() {
                mTopBarMode.value = TopBarMode.Main
            }

            // Tapping placed text while in bitmap mode opens the text editor, and the result goes
            // through addTextLauncher.
            override fun onTextEdit() {
                if (mTopBarMode.value == TopBarMode.Bitmap) {
                    val intent = Intent(this@PDFViewEditorActivity, PDFAddTextActivity::class.java)
                    addTextLauncher.launch(intent)
                }
            }

            // Auto scroll hides the edit button and the handle while it runs. The edit button
            // comes back only when editing is allowed.
            override fun onStartAutoScroll() {
                binding.fabEdit.visibility = View.GONE
                binding.movableView.visibility = View.GONE
            }

            override fun onStopAutoScroll() {
                if (canEdit) binding.fabEdit.visibility = View.VISIBLE
                binding.movableView.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Collapses the preview strip and toolbar (when visible) and the header to height 0 over 200
     * ms. For example, a hide at 1000 ms blocks the next toggle until 1400 ms and until its
     * animations end.
     */
    private fun hideButtons() {
        if (touching || touching2 || MuPDFReaderView.isHorizontalScrolling()) return
        if (System.currentTimeMillis() - mLastCheck < 400) return
        mLastCheck = System.currentTimeMillis()
        touching = true
        touching2 = true

        if (mPreviewHeight == 0) mPreviewHeight = binding.rllPreview.height
        // The toolbar height is measured again whenever it differs, because the paint tools and
        // the tab bar have different heights.
        if (mLastToolbarHeight == 0 || mLastToolbarHeight != binding.toolbarTools.root.height) {
            mLastToolbarHeight =
                binding.toolbarTools.root.height
        }
        if (mHeaderHeight == 0) mHeaderHeight = binding.header.height
        if (binding.rllPreview.isVisible) {
            val preView = ValueAnimator.ofInt(mPreviewHeight, 0)
            preView.addUpdateListener { valueAnimator ->
                try {
                    val value = valueAnimator.animatedValue as Int
                    val layoutParams = binding.rllPreview.layoutParams
                    layoutParams.height = max(0, value)
                    binding.rllPreview.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            preView.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    touching = false
                }
            })
            preView.setDuration(200)
            preView.start()
        }
        if (binding.toolbarTools.root.isVisible) {
            // Hide toolbar.
            val tool = ValueAnimator.ofInt(mLastToolbarHeight, 0)
            tool.addUpdateListener { valueAnimator ->
                try {
                    val value = valueAnimator.animatedValue as Int
                    val layoutParams = binding.toolbarTools.root.layoutParams
                    layoutParams.height = max(0, value)
                    binding.toolbarTools.root.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            tool.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    touching = false
                }
            })
            tool.setDuration(200)
            tool.start()
        }

        // Hide header.
        val header = ValueAnimator.ofInt(mHeaderHeight, 0)
        header.addUpdateListener { valueAnimator ->
            try {
                val value = valueAnimator.animatedValue as Int
                val layoutParams = binding.header.layoutParams
                layoutParams.height = max(0, value)
                binding.header.layoutParams = layoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        header.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                touching2 = false
            }
        })
        mButtonsVisible = false
        header.setDuration(200)
        header.start()
    }

    /**
     * Grows the same views from 0 back to their cached heights over 200 ms, under the same guards
     * and the same 400 ms gap as hideButtons.
     */
    private fun showButtons() {
        if (touching || touching2 || MuPDFReaderView.isHorizontalScrolling()) return
        if (System.currentTimeMillis() - mLastCheck < 400) return
        mLastCheck = System.currentTimeMillis()
        touching = true
        if (mPreviewHeight == 0) mPreviewHeight = binding.rllPreview.height
        if (mLastToolbarHeight == 0) mLastToolbarHeight =
            binding.toolbarTools.root.height
        if (mHeaderHeight == 0) mHeaderHeight =
            binding.header.height

        if (binding.rllPreview.isVisible) {
            val preView = ValueAnimator.ofInt(0, mPreviewHeight)
            preView.addUpdateListener { valueAnimator ->
                try {
                    val value = valueAnimator.animatedValue as Int
                    val layoutParams: ViewGroup.LayoutParams = binding.rllPreview.layoutParams
                    layoutParams.height = value
                    binding.rllPreview.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            preView.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    touching = false
                }
            })
            preView.setDuration(200)
            preView.start()
        }
        if (binding.toolbarTools.root.isVisible) {
            // Show toolbar.
            val tool = ValueAnimator.ofInt(0, mLastToolbarHeight)
            tool.addUpdateListener { valueAnimator ->
                try {
                    val value = valueAnimator.animatedValue as Int
                    val layoutParams: ViewGroup.LayoutParams = binding.toolbarTools.root.layoutParams
                    layoutParams.height = value
                    binding.toolbarTools.root.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            tool.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    try {
                        val layoutParams: ViewGroup.LayoutParams = binding.toolbarTools.root.layoutParams
                        // After growing, the toolbar goes back to WRAP_CONTENT, so that a later
                        // content change can resize it.
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        binding.toolbarTools.root.layoutParams = layoutParams
                        touching = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            tool.setDuration(200)
            tool.start()
        }
        // The header guard is set only here, just before the header animation that clears it.
        touching2 = true
        // Show header.
        val header = ValueAnimator.ofInt(0, mHeaderHeight)
        header.addUpdateListener { valueAnimator ->
            try {
                val value = valueAnimator.animatedValue as Int
                val layoutParams: ViewGroup.LayoutParams = binding.header.layoutParams
                layoutParams.height = value
                binding.header.layoutParams = layoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        header.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                touching2 = false
            }
        })
        mButtonsVisible = true
        header.setDuration(200)
        header.start()
    }

    /**
     * Maps the annotate panel's modes: 0 copy text, 1 highlight, 2 underline, 3 strike out, 4 ink,
     * and -1 cancel. Other values are ignored.
     */
    override fun onModeChange(mode: Int) {
        when (mode) {
            0 -> {
                OnCopyTextButtonClick(null)
            }
            1 -> {
                OnHighlightButtonClick(null)
            }
            2 -> {
                OnUnderlineButtonClick(null)
            }
            3 -> {
                OnStrikeOutButtonClick(null)
            }
            4 -> {
                OnInkButtonClick(null)
            }
            -1 -> {
                OnCancelAcceptButtonClick()
            }
        }
    }

    /**
     * Each markup button sets the accept mode and puts the reader into text selection. The choice
     * is applied later by OnAcceptButtonClick.
     */
    private fun OnHighlightButtonClick(v: View?) {
        mTopBarMode.value = TopBarMode.Accept
        mAcceptMode = AcceptMode.Highlight
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Selecting)
    }

    private fun showInfo(message: String) {
        Snackbar.make(binding.root, message, 0).show()
    }

    fun OnUnderlineButtonClick(v: View?) {
        mTopBarMode.value = TopBarMode.Accept
        mAcceptMode = AcceptMode.Underline
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Selecting)
    }

    fun OnStrikeOutButtonClick(v: View?) {
        mTopBarMode.value = TopBarMode.Accept
        mAcceptMode = AcceptMode.StrikeOut
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Selecting)
    }

    fun OnInkButtonClick(v: View?) {
        mTopBarMode.value = TopBarMode.Draw
        mAcceptMode = AcceptMode.Ink
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Drawing)
    }

    /**
     * Deletes the annotation chosen by a tap in Main mode, then resets the mode and clears the
     * annotate panel's selection.
     */
    fun OnDeleteButtonClick(v: View) {
        val pageView = binding.muPdfMupdfreaderview.displayedView as MuPDFView?
        pageView!!.deleteSelectedAnnotation()
        mTopBarMode.setValue(TopBarMode.Main)
        mAnnotFragment!!.selectMode(-1)
    }

    fun OnCancelDeleteButtonClick(v: View?) {
        val pageView = binding.muPdfMupdfreaderview.displayedView as MuPDFView?
        pageView!!.deselectAnnotation()
        mTopBarMode.setValue(TopBarMode.Main)
        mAnnotFragment!!.selectMode(-1)
    }

    /**
     * Drops any text selection and unsaved drawing on the displayed page, and returns the reader
     * and the bar to normal.
     */
    fun OnCancelAcceptButtonClick() {
        val pageView = binding.muPdfMupdfreaderview.displayedView as MuPDFView?
        if (pageView != null) {
            pageView.deselectText()
            pageView.cancelDraw()
        }
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Viewing)
        mTopBarMode.value = TopBarMode.Main
        mAnnotFragment!!.selectMode(-1)
    }

    /**
     * Applies the pending mode to the displayed page. Copy always reports its result; the other
     * modes report only a failure, with "nothing to save" for ink and "no text selected"
     * otherwise. The reader is put back into viewing either way.
     */
    fun OnAcceptButtonClick(v: View?) {
        val pageView = binding.muPdfMupdfreaderview.displayedView as MuPDFView?
        var success = false
        when (mAcceptMode) {
            AcceptMode.CopyText -> if (pageView != null) {
                success = pageView.copySelection()
            }
            AcceptMode.Highlight -> if (pageView != null) {
                success = pageView.markupSelection(Annotation.Type.HIGHLIGHT)
            }
            AcceptMode.Underline -> if (pageView != null) {
                success = pageView.markupSelection(Annotation.Type.UNDERLINE)
            }
            AcceptMode.StrikeOut -> if (pageView != null) {
                success = pageView.markupSelection(Annotation.Type.STRIKEOUT)
            }
            AcceptMode.Ink -> if (pageView != null) {
                success = pageView.saveDraw()
            }
            else -> {}
        }
        if (mAcceptMode != null) {
            mTopBarMode.value = TopBarMode.Main
            if (AcceptMode.CopyText == mAcceptMode) {
                showInfo(if (success) getString(R.string.copied_to_clipboard) else getString(R.string.no_text_selected))
            } else if (!success)
                showInfo(
                    if (mAcceptMode != AcceptMode.Ink) getString(R.string.no_text_selected) else getString(
                        R.string.nothing_to_save
                    )
                )
        }
        mAnnotFragment!!.selectMode(-1)
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Viewing)
    }

    fun OnEditAnnotButtonClick(v: View?) {
        mTopBarMode.setValue(TopBarMode.Main)
        mAnnotFragment!!.selectMode(-1)
    }

    fun OnCopyTextButtonClick(v: View?) {
        mTopBarMode.setValue(TopBarMode.Accept)
        mAcceptMode = AcceptMode.CopyText
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Selecting)
        showInfo(getString(R.string.select_text))
    }

    fun OnCancelSearchButtonClick(v: View?) {
        searchModeOff()
    }

    /**
     * Only acts in Search mode. It clears the stored result and redraws the pages so that the
     * highlights disappear.
     */
    private fun searchModeOff() {
        if (mTopBarMode.value == TopBarMode.Search) {
            mTopBarMode.setValue(TopBarMode.Preview)
            val searchText: EditText  = binding.searchText
            KeyboardUtils.hideSoftInput(searchText)
            mAnnotFragment!!.selectMode(-1)
            SearchTaskResult.set(null)
            binding.muPdfMupdfreaderview.resetupChildren()
        }
    }

    fun OnCancelMoreButtonClick(v: View?) {
        mTopBarMode.setValue(TopBarMode.Main)
    }

    /**
     * Handles back in stages. Without a document, it leaves. While a bitmap position is being set,
     * it cancels placement. In edit mode with changes, it asks whether to save or discard. In edit
     * mode without changes, it returns to preview. Otherwise it leaves, offering the
     * set-as-default sheet first when this app is not the default.
     */
    override fun onBackPressed() {
        try {
            val count = SharedPrefUtils.getIntData(this, "count")
            SharedPrefUtils.saveData(this, "count", count + 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (muPDFCore == null) {
            if (!FileUtils.isOurAppDefault(this)) {
                val setAsDefaultBottomSheet = SetAsDefaultBottomSheet()
                SetAsDefaultBottomSheet.onDismissCallback = { goBackMan() }
                setAsDefaultBottomSheet.show(supportFragmentManager, "set_as_default")
            } else {
                goBackMan()
            }
            return
        }
        if (binding.muPdfMupdfreaderview.isSettingPosition && mTopBarMode.value == TopBarMode.Bitmap) {
            binding.muPdfMupdfreaderview.setOffAddingBitmap()
            mTopBarMode.value = TopBarMode.Main
            return
        }

        // Yes saves and no discards by copying the original over the working copy again; both then
        // return to the preview layout.
        if ((muPDFCore!!.hasChanges() || mBitmapModified) && binding.toolbarTools.root.visibility == View.VISIBLE) {
            val listener =DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    AlertDialog.BUTTON_POSITIVE -> {
                        App.trackingEvent("action_save_pdf")
                        saveFilePDF()
                    }
                    AlertDialog.BUTTON_NEGATIVE -> {
                        binding.muPdfMupdfreaderview.setOffAddingBitmap()
                        binding.muPdfMupdfreaderview.resetAll()
                        recreatePDF(false)
                    }
                }
                OnCancelAcceptButtonClick()
                mTopBarMode.value = TopBarMode.Preview
                binding.toolbarTools.root.visibility = View.GONE
                if (!forConvert && canEdit) {
                    binding.fabEdit.visibility = View.VISIBLE
                    binding.fabAiAssistant.visibility = View.GONE
                }
                binding.rllPreview.visibility = View.VISIBLE
                binding.toolbarTools.root.visibility = View.GONE
            }
            val alert = mAlertBuilder.create()
            alert.setTitle(R.string.dialog_title)
            alert.setMessage(getString(R.string.document_has_changes_save_them))
            alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), listener)
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), listener)
            alert.show()
        } else {
            if (binding.toolbarTools.root.visibility == View.VISIBLE) {
                OnCancelAcceptButtonClick()
                mTopBarMode.value = TopBarMode.Preview
                binding.toolbarTools.root.visibility = View.GONE
                if (!forConvert && canEdit) {
                    binding.fabEdit.visibility = View.VISIBLE
                    binding.fabAiAssistant.visibility = View.GONE
                }
                binding.rllPreview.visibility = View.VISIBLE
                binding.toolbarTools.root.visibility = View.GONE
            } else {
                if (!FileUtils.isOurAppDefault(this)) {
                    val setAsDefaultBottomSheet = SetAsDefaultBottomSheet()
                    SetAsDefaultBottomSheet.onDismissCallback = { goBackMan() }
                    setAsDefaultBottomSheet.show(supportFragmentManager, "set_as_default")
                } else {
                    goBackMan()
                }
            }
        }
    }

    /**
     * Leaves through an interstitial break. super.onBackPressed runs only from the ad callback and
     * only while the activity is alive.
     */
    open fun goBackMan(){
        if (!isFinishing && !isDestroyed) {
            InterAds.showAdsBreak(this@PDFViewEditorActivity) {
                super.onBackPressed()
            }
        }
    }

    /**
     * The original is overwritten only when it has a real path and is not a cloud file; otherwise
     * the Save As dialog opens. With no changes, the loading popup just closes.
     */
    private fun saveFilePDF() {
        if (!cloudFile && !notHadPathIntent) {
            PopupUtils.showLoading(this@PDFViewEditorActivity, LoadingPopupView.Style.Spinner)
            CoroutineScope(Dispatchers.IO).launch {
                if (mBitmapModified || muPDFCore!!.hasChanges()) {
                    fileModifiedAI = true
                    muPDFCore!!.saveNotSynchronized()
                    // Protected files are written through encryptPdf, so the saved original keeps
                    // its password.
                    if (needPassword) {
                        encryptPdf(filePath!!, pdfPassword!!, mOriginalPath)
                    } else {
                        SavePdf.saveRevivalPage(filePath, mOriginalPath)
                        MediaScannerConnection.scanFile(this@PDFViewEditorActivity, arrayOf(mOriginalPath), null, null)
                        withContext(Dispatchers.Main) {
                            onSavePdfSucceeded()
                        }
                    }
                    mBitmapModified = false
                } else {
                    withContext(Dispatchers.Main) {
                        onSavePdfNothingToSave()
                    }
                }
            }
        } else {
            openDialogSaveAs()
        }
    }

    /**
     * Returns the stored access token, or null when not signed in.
     */
    fun getToken(): String? {
        return Optional.ofNullable(AuthPresenter.getTokens()).map { it.accessToken }.orElse(null)
    }

    /**
     * Sign-in is needed; without a token nothing is uploaded. Both callbacks ignore results that
     * arrive after the activity is gone.
     */
    fun uploadToCloud(mOriginalPath: String) {
        val token = getToken() ?: return
        CloudFileUtils.uploadData(
            token,
            listOf(FileSpec(mOriginalPath)),
            object : CloudCallback<Boolean, String> {
                override fun onError(error: String) {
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
        // For example, when doc.pdf exists it tries doc(0).pdf, then doc(1).pdf, and returns the
        // first name that is free.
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

    //Recreate
    fun recreate(success: Boolean) {
        var contentUri: Uri? = null
        try {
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
        if (this is PDFViewActionActivity) {
            intent = Intent(this, PDFViewActionActivity::class.java)
        } else {
            intent = Intent(this, PDFViewEditorActivity::class.java)
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.data = contentUri
        intent.putExtra("show_success", true)

        intent.putExtra("filePath", mOriginalPath)
        if (!pdfPassword.isNullOrEmpty()) {
            intent.putExtra("pdfPassword", pdfPassword)
        }
        val intent2 = intent
        Handler(mainLooper).postDelayed({
            finish()
            startActivity(intent2)
            overridePendingTransition(0, 0)
        }, 300)
    }

    /**
     * Writes the working copy under a new name in Documents, falling back to Downloads and then to
     * app storage, and then deletes the previous original, so Save As moves the file rather than
     * copying it.
     */
    private fun saveAsFile(fileNameR: String) {
        PopupUtils.showLoading(this, LoadingPopupView.Style.Spinner)
        val deleteOriginal = File(mOriginalPath)
        val sourceFile = File(filePath)
        var fileName = fileNameR
        // For example, "report" becomes "report.pdf".
        if (!fileName.endsWith(sourceFile.extension)) {
            fileName += "." + sourceFile.extension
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
        val previousPath = mOriginalPath
        // mOriginalPath moves to the new free name before the IO work, and it is restored when
        // there turns out to be nothing to save.
        mOriginalPath =
            validateFileName(File(externalStoragePublicDirectory, fileName)).path
        CoroutineScope(Dispatchers.IO).launch {
            // Nothing is written when neither the bitmap flag nor the core reports changes.
            // mOriginalPath is then set back to the previous path.
            if (!mBitmapModified && !muPDFCore!!.hasChanges()) {
                mOriginalPath = previousPath
                withContext(Dispatchers.Main) { PopupUtils.dismissLoading() }
                return@launch
            }
            fileModifiedAI = true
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
                // Removes the file at the previous path once the new copy is written and scanned.
                deleteOriginal.deleteRecursively()
                withContext(Dispatchers.Main) {
                    setResult(Activity.RESULT_OK)
                    SaveAsFileTask(this@PDFViewEditorActivity).run()
                }
            }
            mBitmapModified = false
        }
    }

    /**
     * Asks for a new file name that defaults to the current one. Without a password, the name goes
     * to saveAsFile. With one, the working copy is encrypted or decrypted into the new file, and
     * the old file is removed by those helpers.
     */
    fun openDialogSaveAs(password: String? = null, isHasPassword: Boolean = false) {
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
            dialogSaveAsBinding.etNewFileName.setText(
                mOriginalPath!!.substring(
                    mOriginalPath!!.lastIndexOf("/") + 1
                )
            )
        } catch (e: Exception) {
        }
        dialogSaveAsBinding.btnSave.setOnClickListener {
            if (dialogSaveAsBinding.etNewFileName.getText().toString().isEmpty()) {
                dialogSaveAsBinding.etNewFileName.error = getString(R.string.enter_file_name)
            } else if (dialogSaveAsBinding.etNewFileName.getText().toString().endsWith(".")) {
                dialogSaveAsBinding.etNewFileName.error = getString(R.string.invalid_file_name)
            } else {
                // The same target folder choice and extension rule as saveAsFile apply here.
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
                    saveAsFile(dialogSaveAsBinding.etNewFileName.getText().toString())
                }
                dialog.dismiss()
            }
        }
    }

    /**
     * Jumps the reader and the handle to the tapped thumbnail. An index out of range is only
     * logged.
     */
    override fun onPagePreviewClick(postion: Int) {
        try {
            App.trackingEvent("pdf_page_preview_click")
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
            val byteArray = muPDFCore.html(lastPageNumber)
            val text = String(byteArray, Charsets.UTF_8)
            texts.add(text)
            return texts
        }
        // For example, lastPageNumber 4 and totalPages 6 return pages 4 and 5, stopping at 6. In
        // single-page mode totalPages is not read, so callers may pass -1.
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

    /**
     * Enters text placement. The next tap on the page gives the position that PDFAddTextActivity
     * receives, and the typed text is placed there through addTextLauncher.
     */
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
        binding.muPdfMupdfreaderview.enableSettingPosition {
            val intent = Intent(this, PDFAddTextActivity::class.java)
            intent.putExtra("pos_x", it.x)
            intent.putExtra("pos_y", it.y)
            addTextLauncher.launch(intent)
        }
    }

    /**
     * Picks one image; the result goes through cropping before placement.
     */
    override fun onAddImage() {
        App.trackingEvent("pdf_action_Add_img")
        imagePickerLauncher.launch(Intent(this@PDFViewEditorActivity,ImagePickerActivity::class.java).putExtra("isSinglePick",true))
    }

    /**
     * Unlike the page tools, the watermark screen gets the working copy, so unsaved edits are
     * included.
     */
    override fun onWatermark() {
        App.trackingEvent("pdf_action_Add_watermark")
        startActivity(Intent(this, AddWatermarkActivity::class.java).putExtra("args_file_spec", filebrowser.FileSpec(filePath)))
    }

    /**
     * Refuses to start while a translation is running, which is state 1.
     */
    override fun onSummarizeButton() {
        App.trackingEvent("pdf_action_summarize")
        if (mApiObserver.value == 1) {
            Toast.makeText(
                this,
                getString(R.string.please_wait_until_current_process_completes),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            startActivity(PagePickActivity.createIntent(this, filebrowser.FileSpec(filePath), PDFSummarizeActivity::class.java))

        }

    }

    override fun onTranslateButton() {
        App.trackingEvent("pdf_action_translate")
        when (mApiObserver.value) {
            1 -> {
                val message = getString(R.string.please_wait_until_current_process_completes)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }

            else -> {
                val langSheet = V4LanguageBottomSheetFragment()
                langSheet.callback = { this.translatePDF(it) }
                langSheet.show(supportFragmentManager, langSheet.tag)
            }
        }
    }

    override fun onOpenTranslatedFile() {
        this.goToResult()
    }

    /**
     * Shows the progress dialog and sets state 1. Minimize hides the dialog but keeps the job
     * running, so the result later goes to the AI fragment instead of opening.
     */
    private fun translatePDF(targetLang: String) {
        val dialog = AppUtils.showProcessDialog(this, true)
        mProcessDialog = dialog
        dialog!!.findViewById<View>(R.id.minimize)!!.setOnClickListener {
            isMinimizing = true

            mProcessDialog?.dismiss()
            mApiObserver.value = 1
        }

        mApiObserver.value = 1
        /// call api translate
        V4Retrofit.translate(this, File(filePath!!), targetLang, object : ServerResponseListener<String, String> {
            override fun onResponse(response: String) {
                downloadFile(mProcessDialog!!, response)
            }

            override fun onError(error: String) {
                runOnUiThread {
                    App.trackingEvent("pdf_translate_fail")
                    mApiError = error
                    mApiObserver.value = 3
                }
            }
        })
    }

    /**
     * A null URL does nothing. The output name is a local value built from the current time,
     * unrelated to the working-copy field of the same name. Success stores the path and sets state
     * 2; failure sets the error and state 3.
     */
    private fun downloadFile(dialog: Dialog, url: String?) {
        if (url == null) {
            return
        }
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

    /**
     * Records the file and its page count in the document history before tearing down. When no
     * document opened, the !! throws and only the row is skipped.
     */
    override fun onDestroy() {
        try {
            AppDatabase.getInstance().documentDao().insertDocument(FilePDF(0, true, false, mOriginalPath, System.currentTimeMillis(), muPDFCore!!.countPages()))

        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()

        // Removes the cache working copy and resets the AI progress shared through the fragment's
        // static field.
        filePath?.let { File(it).deleteRecursively() }
        V4AIFeatureFragment.currentProgress = 0f
        speechPlayer.release()
        mProcessDialog?.dismiss()
        mCompressor?.cancel()
        mCompressor = null
    }

    /**
     * Forwards paint tool choices to the reader view's text placement. Size changes are stored but
     * not forwarded here.
     */
    override fun onFontChange(font: V4Font) {
        binding.muPdfMupdfreaderview.setAddingTextTypeface(font.getFont())
    }

    override fun onColorChange(color: Int) {
        binding.muPdfMupdfreaderview.addingTextColor = color
    }

    /**
     * Toggles mOriginalPath in the favorites list that is stored as JSON in preferences, shows a
     * snackbar, and posts a FAVORITE intent on EventBus with the path and the new state.
     */
    override fun onBookmark() {
        App.trackingEvent("book_mark")
        val path = mOriginalPath!!
        val gson = Gson()
        var listPathFavorite: ArrayList<String>? = gson.fromJson(PreferencesManager.getString(this@PDFViewEditorActivity, "pref_favorite"), Array<String>::class.java)?.toCollection(ArrayList<String>())
        val intent = Intent("FAVORITE")
        intent.putExtra("checkFavPath", path)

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
        EventBus.getDefault().post(intent)
        val json = gson.toJson(listPathFavorite)
        PreferencesManager.setString(this@PDFViewEditorActivity, "pref_favorite", json)
    }

    /**
     * Parses the stored JSON list, treating a missing or null list as not favorite.
     */
    private fun checkFavourite(): Boolean {
        val gson = Gson()
        val json = PreferencesManager.getString(this@PDFViewEditorActivity, "pref_favorite")
        val listPathFavorite = gson.fromJson(json, Array<String>::class.java)
        return listPathFavorite?.contains(mOriginalPath) ?: false
    }

    /**
     * Removes the last entry equal to absPath. It is only called after checkFavourite found the
     * path, so a match exists.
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

    /**
     * Passes the original path to the converter and selects PDF to Word through the shared
     * App.helper field.
     */
    override fun onPDFToDocx() {
        App.trackingEvent("pdf_to_docx")
        val intent = Intent(this, ConvertActivity::class.java)
        intent.putExtra("path", mOriginalPath)
        App.helper = ConvertType.PDF_TO_DOC
        startActivity(intent)
    }

    /**
     * needPassword decides whether the sheet removes or adds a password, and SetPasswordAction
     * applies the confirmed choice.
     */
    override fun onSetPassword() {
        val forRemove = needPassword
        val pdFPasswordFragment = V4PasswordFragment()
        pdFPasswordFragment.forRemove = forRemove
        pdFPasswordFragment.onPasswordConfirm = SetPasswordAction(forRemove, this)
        pdFPasswordFragment.show(supportFragmentManager, pdFPasswordFragment.tag)
    }

    /**
     * Writes an encrypted copy to a cache file, then copies it over originalFile, or over src when
     * originalFile is null. pdfPassword and needPassword are updated on the IO thread before the
     * copy. On failure, both streams are closed and an error is shown.
     */
    fun encryptPdf(src: String, pass: String, originalFile: String? = null, cache: File? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            val tempFile = File(cacheDir, "_temp_protected_${System.currentTimeMillis()}.pdf")
            var openedReader: PdfReader? = null
            var outStream: FileOutputStream? = null
            try {
                val reader = PdfReader(src)
                openedReader = reader
                val output = FileOutputStream(tempFile.path)
                outStream = output
                val stamper = PdfStamper(reader, output)

                // The same password serves as both the user and the owner password.
                val userPass = pass.toByteArray(Charsets.UTF_8)
                val ownerPass = pass.toByteArray(Charsets.UTF_8)
                // Printing allowed; AES-128 with unencrypted metadata
                stamper.setEncryption(userPass, ownerPass, 2052, 10)
                stamper.close()
                reader.close()

                pdfPassword = pass
                needPassword = true

                // With no target, the working copy itself becomes encrypted.
                if (originalFile == null) FileUtils.copy(tempFile.path, src) else FileUtils.copy(tempFile.path, originalFile)
                tempFile.deleteRecursively()
                withContext(Dispatchers.Main) {
                    // cache names the previous file in the Save As flow, and it is deleted only
                    // when a new target was written.
                    if (originalFile != null) {
                        cache?.deleteRecursively()
                    }
                    mProcessDialog?.dismiss()
                    finishEncryptPdf(originalFile, cache, pass)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runCatching { outStream?.close() }
                runCatching { openedReader?.close() }
                withContext(Dispatchers.Main) {
                    mProcessDialog?.dismiss()
                    showEncryptPdfFailure()
                }
            }
        }
    }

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
        tempoFile: String? = null,
        cache: File? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val tempFile = File(cacheDir, "_temp_decrypt_" + System.currentTimeMillis() + ".pdf")
            val tempDecryptedFile = tempFile.path

            // Set only when both reading with the password and writing the copy succeed; every
            // other exception leads to the failure branch below.
            var success = false
            try {
                val reader = PdfReader.debugmode.let {
                    PdfReader(srcFile, password.toByteArray(Charsets.UTF_8))
                }
                val stamper = PdfStamper(reader, FileOutputStream(tempFile))
                stamper.close()
                reader.close()
                success = true
            } catch (e: Exception) {
                // mở hoặc ghi file thất bại → xử lý bên dưới
            }

            // On success, a target file gets the decrypted copy. With cache set (Save As), the old
            // file is deleted. Without it (opening), the document is reopened from the decrypted
            // copy. With no target, the source is replaced and the password state is cleared.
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
                            reopenAfterDecrypt()
                        }
                    }
                } else {
                    // Thay file gốc bằng bản đã bỏ mật khẩu
                    FileUtils.copy(tempDecryptedFile, srcFile)
                    // Password state is cleared only on this path, where the source itself lost
                    // its protection.
                    tempFile.deleteRecursively()
                    pdfPassword = ""
                    needPassword = false
                    App.trackingEvent("pdf_remove_password_ok")
                    MediaScannerConnection.scanFile(
                        this@PDFViewEditorActivity,
                        arrayOf(srcFile), null, null
                    )
                    withContext(Dispatchers.Main) {
                        showPasswordRemovedMessage()
                        finish()
                    }
                }
                return@launch
            }

            // On failure with a target, the source is copied there unchanged, so the target always
            // exists afterwards.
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
                showUnableToDecryptMessage()
            }
            App.trackingEvent("pdf_remove_password_failed")
        }
    }

    /**
     * Compresses the working copy, passing the password only when one is known. The job is kept so
     * that onDestroy can cancel it.
     */
    override fun onCompressPDF() {
        App.trackingEvent("compress_pdf")
        val path = filePath!!
        val pwd = if (!pdfPassword.isNullOrEmpty()) pdfPassword else null
        mCompressor = CompressPdfTask(this, path, pwd)
        mCompressor?.execute()
    }

    /**
     * Reads the displayed page aloud. A fresh player replaces the old one. The page's HTML is
     * reduced to plain text with Jsoup off the main thread and handed to the speech controls, and
     * any failure restores the listen bar and the player.
     */
    override fun onTextToSpeech() {
        App.trackingEvent("text_to_speech_pdf")
        binding.layoutListen.visibility = View.VISIBLE
        binding.progressSpeech.visibility = View.VISIBLE
        binding.btnPlaySpeech.visibility = View.GONE
        speechPlayer.stop()
        speechPlayer.release()
        speechPlayer = createSpeechPlayer()

        CoroutineScope(Dispatchers.IO).launch {
            kotlin.runCatching {
                val mCurrentDisplayedPage = binding.muPdfMupdfreaderview.displayedViewIndex
                val text  = Jsoup.parse(getPageText(mCurrentDisplayedPage, -1, muPDFCore!!, true).first()).text()
                withContext(Dispatchers.Main) {
                    showTextToSpeechDoc(text)
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    binding.layoutListen.visibility = View.GONE
                    binding.progressSpeech.visibility = View.GONE
                    binding.btnPlaySpeech.visibility = View.VISIBLE
                }
                runCatching { speechPlayer.release(); speechPlayer = createSpeechPlayer() }
                    .onFailure { it.printStackTrace() }
            }
        }
    }

    /**
     * Behaves exactly like tapping the text-mode button.
     */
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

    /**
     * Toggles between vertical and horizontal paging after resetting the reader. The edit button
     * and the handle are hidden in horizontal mode.
     */
    override fun onHorizontalView() {
        App.trackingEvent("horizontal_view_pdf")
        binding.muPdfMupdfreaderview.resetAll()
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

    /**
     * Prints only when the activity was opened with a Uri. It prints the working copy, so unsaved
     * edits are included, and the job is titled with the file's name.
     */
    private fun printDocument() {
        uri?.let {
            try {
                (getSystemService(PRINT_SERVICE) as PrintManager).print(
                    pdfFileName,
                    PdfPrintAdapter(this, Uri.fromFile(File(filePath))),
                    null
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks for a 1-based page number. Text that is not all digits is ignored. An empty value shows
     * a notice.
     */
    fun showGoToPageDialog() {
        val context = this@PDFViewEditorActivity
        val dialogView = LayoutInflater.from(context).inflate(R.layout.only_integers_input_layout_main, null)

        val dialogBuilder = AlertDialog.Builder(this@PDFViewEditorActivity).setView(dialogView)
        val editText = dialogView.findViewById<EditText>(R.id.editText)!!
        val btnCancel = dialogView.findViewById<View>(R.id.btnCancel)!!
        val btnGoTo = dialogView.findViewById<View>(R.id.btnGoTo)!!

        editText.hint = resources.getString(R.string.enter_page_no)

        val alertDialog = dialogBuilder.show()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(0))

        btnCancel.setOnClickListener { alertDialog.dismiss() }

        btnGoTo.setOnClickListener {
            alertDialog.dismiss()
            val inputText = editText?.text?.toString()?.lowercase(Locale.getDefault())?.trim()
                ?: return@setOnClickListener

            when {
                inputText.isEmpty() -> {
                    Snackbar.make(binding.root, getString(R.string.no_input), Snackbar.LENGTH_SHORT).show()
                }

                TextUtils.isDigitsOnly(inputText) -> {
                    // For example, "5" goes to index 4. Indexes out of range are left to the
                    // reader view, and exceptions are only logged.
                    val pageNumber = inputText.toIntOrNull()?.minus(1) ?: return@setOnClickListener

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

    override fun getViewModel(): Class<DiscoverViewModel> = DiscoverViewModel::class.java

    companion object {
        const val defaultValue = 0
    }
}
