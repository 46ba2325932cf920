package com.sysafen.ezteditor.feature.editor

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sysafen.ezteditor.core.engine.LayoutInfo
import com.sysafen.ezteditor.core.ui.AutoPaddingLinearLayout
import com.sysafen.ezteditor.core.ui.BannerAdSlotView
import com.sysafen.ezteditor.core.ui.FindReplaceBar
import com.sysafen.ezteditor.core.ui.MissingFontBannerView
import com.sysafen.ezteditor.core.ui.NativeAdSlotView
import com.sysafen.ezteditor.core.ui.ReadingToolbarController
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHintView
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import java.text.NumberFormat
import java.util.Locale

/**
 * Hosts the document editor: it listens to the document view and the ribbon, and hosts smart
 * actions and AI bottom sheets.
 */
class EditorFragment : Fragment(), DocumentView.Listener, RibbonView.Listener, SmartActionsHost, AiBottomSheetVisibilityHost {

    /**
     * This is scoped to this fragment, so it survives configuration changes while the views are
     * rebuilt.
     */
    private val viewModel: EditorViewModel by viewModels()

    /** How many AI bottom sheets are currently visible. */
    private var visibleAiBottomSheetCount: Int = 0

    /** The toolbar. Null until the views are created. */
    internal var topbar: EditorTopBar? = null
    /** A row of quick buttons. */
    internal var quickbar: QuickBar? = null
    private var quickbarHair: View? = null
    /** The ribbon panel. */
    internal var ribbon: RibbonView? = null
    /** The view chip. */
    private var viewChip: LinearLayout? = null
    /** The icon inside the view chip. */
    private var viewChipIcon: ImageView? = null
    /** The label inside the view chip. */
    private var viewChipLabel: TextView? = null
    /** Spinner shown while a document opens. */
    private var openSpinner: ProgressBar? = null

    /** Last known open state of the ribbon. */
    private var lastRibbonOpen: Boolean = false
    /** Last known edit mode of the document. */
    private var lastEditMode: Boolean = false
    /** Whether the soft keyboard was visible at the last insets change. */
    private var imeWasVisible: Boolean = false
    /** A toolbar for a text selection. */
    private var selbar: SelectionBar? = null
    /** A toolbar for a selected image. */
    private var imagebar: ImageBar? = null
    /** A toolbar for a selected table. */
    private var tablebar: TableBar? = null
    /** A strip with page thumbnails. */
    internal var thumbnailStrip: DocumentThumbnailStrip? = null
    private var thumbnailHair: View? = null
    /** The bar for reading aloud. */
    internal var readAloudBar: ReadAloudBar? = null
    internal var readAloudController: ReadAloudController? = null
    internal var readAloudActive: Boolean = false
    internal var readAloudLoading: Boolean = false
    internal var readAloudRequest: Int = 0
    /** The bar for reviewing proofreading suggestions. */
    internal var proofreadReviewBar: ProofreadReviewBar? = null
    /** The find and replace bar. */
    internal var findBar: FindReplaceBar? = null
    private var readingToolbar: ReadingToolbarController? = null
    /** A short status pill, hidden again by [hidePillRunnable]. */
    private var pill: TextView? = null
    /** Container for in-app toasts. */
    private var toasts: LinearLayout? = null

    /** A container around the topbar that adds padding for the status bar. */
    private var topbarWrapper: AutoPaddingLinearLayout? = null
    /** The container around the document view. */
    private var docContainer: FrameLayout? = null
    /** The document view where the document is shown and edited. */
    internal var docView: DocumentView? = null

    private var bannerAdSlot: BannerAdSlotView? = null
    private var nativeAdSlot: NativeAdSlotView? = null
    private var nativeAdEligible: Boolean = false
    private var nativeAdInViewport: Boolean = false
    private var nativeAdRequested: Boolean = false

    private var missingFontBanner: MissingFontBannerView? = null
    private var currentMissingFonts: List<String> = emptyList()
    private var currentFontBannerKey: String = ""
    private var dismissedFontBannerKey: String = ""
    private var observedFontActivation: Long = 0L

    private var smartHint: SmartActionsHintView? = null
    private var smartHintDismissed: Boolean = false
    private var smartHintEligible: Boolean = false
    private var smartSuggestionCount: Int = 0
    /** The document the smart actions hint was last shown for. */
    private var smartHintDocumentKey: String = ""

    internal var readAloudParagraphs: List<ReadAloudParagraph> = emptyList()
    /** The most recent layout reported by the document view. */
    internal var latestLayoutInfo: LayoutInfo = LayoutInfo()

    /** Whether the unsaved-changes prompt is showing. */
    internal var unsavedPromptVisible: Boolean = false

    /** Handles the system back button. */
    private val backCallback = object : OnBackPressedCallback(true) {
        // The callback disables itself before dispatching back again. Otherwise the dispatcher
        // would call this same callback and loop forever. With it disabled, the press falls
        // through to the next handler, such as the activity's default.
        override fun handleOnBackPressed() {
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
    /** Id of the last handled font result request. */
    private var handledFontResultRequest: Long = 0L

    /**
     * The hide action is kept as one instance so that a pending hide can be matched by
     * removeCallbacks.
     */
    private val hidePillRunnable = Runnable { pill?.visibility = View.GONE }
    /**
     * Numbers use Vietnamese grouping, so 1234567 is shown as 1.234.567.
     */
    private val nf: NumberFormat = NumberFormat.getInstance(Locale.forLanguageTag("vi"))

    // Pickers: open a document, pick an image to insert, or replace a selected image.
    private val openDocLauncher = registerForActivityResult(androidx.fragment.app.g1_2(2)) { uri ->
        uri?.let { probePassword(it) }
    }
    /**
     * Launchers are registered in property initializers because they must be registered before the
     * fragment is created. The insert and replace pickers use the same contract but send their
     * results to different handlers.
     */
    private val pickImageLauncher = registerForActivityResult(androidx.fragment.app.g1_2(1)) { it?.let { uri -> onImagePicked(uri) } }
    private val replaceImageLauncher = registerForActivityResult(androidx.fragment.app.g1_2(1)) { it?.let { uri -> onImageReplaced(uri) } }

    // Targets for saving the document as .docx, .odt, .hwpx or .pdf.
    private val createDocxLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) { uri ->
        uri?.let { onCreateDocxTarget(it) }
    }
    /**
     * Each format has its own launcher so that each MIME type and its target handler stay paired.
     */
    private val createOdtLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("application/vnd.oasis.opendocument.text")) { uri ->
        uri?.let { onCreateOdtTarget(it) }
    }
    // Saves the document as a .hwpx file.
    private val createHwpxLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("application/hwp+zip")) { uri -> uri?.let { onCreateHwpxTarget(it) } }
    // Saves the document as a PDF file.
    private val createPdfLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("application/pdf")) { uri -> uri?.let { convertPdf(it) } }

    companion object {
        private const val ARG_AUTOSAVE = "arg_autosave"
        private const val ARG_DEMO = "arg_demo"
        private const val ARG_NEW_EXT = "arg_new_ext"
        private const val ARG_REQUIRE_SAVE_AS = "arg_require_save_as"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_URI = "arg_uri"
        private const val READ_ALOUD_LANGUAGE_SAMPLE = 4000
        /**
         * This lives in the companion object, so every instance of this fragment shares it, and it
         * outlives any single instance within the process.
         */
        private var topPadding: Int = 0
    }
}
