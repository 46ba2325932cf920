/*
 * Runs the editor screen for one document: it binds the layout's bars, banners and ad slots,
 * routes their taps to EditorViewModel, and draws the view model's state back onto those views.
 * The order matters. The Activity Result launchers are registered while the fragment is
 * constructed, onViewCreated binds every lateinit view and wires callbacks, and only then does
 * collectState start collecting the view model's flows and boot open the document described by the
 * arguments from newInstance. Each uiState emission goes through docView.applyState, the overlay
 * sync and renderUiState, which decides which chrome is visible. Fragment fields shared by several
 * paths decide what is shown and when: the read-aloud flags with their request counter, the
 * native-ad flags and the font-banner keys. The companion object's static functions take the
 * fragment as an explicit argument, so callback objects in other classes can run fragment actions
 * without holding a lambda.
 */
package com.sysafen.ezteditor.feature.editor

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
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
import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.sysafen.ezteditor.core.common.BannerAdProvider
import com.sysafen.ezteditor.core.common.BannerAdProviderOwner
import com.sysafen.ezteditor.core.common.DerivedDocuments
import com.sysafen.ezteditor.core.common.NativeAdProvider
import com.sysafen.ezteditor.core.common.NativeAdProviderOwner
import com.sysafen.ezteditor.core.engine.GoogleFontFailure
import com.sysafen.ezteditor.core.ui.DocumentPasswordDialog
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import kotlinx.coroutines.launch
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.common.FontEntry
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.DocMeta
import com.sysafen.ezteditor.core.engine.PageSetup
import com.sysafen.ezteditor.core.engine.TableContext
import com.sysafen.ezteditor.feature.smartactions.SmartPersonalizationStore
import androidx.core.view.WindowInsetsCompat
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.GoogleFontDownloadPhase
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.feature.smartactions.SmartActionRanker
import com.sysafen.ezteditor.feature.smartactions.SmartActionsBottomSheet
import com.sysafen.ezteditor.core.common.ReaderPageProgressOwner
import com.sysafen.ezteditor.core.ui.ImeFocusCompat
import com.sysafen.ezteditor.feature.smartactions.SmartActionId
import com.sysafen.ezteditor.feature.smartactions.SmartActionOutput
import androidx.activity.result.ActivityResultLauncher
import com.sysafen.ezteditor.core.ui.DocumentProtectionDialog
import com.sysafen.ezteditor.core.ui.R as CoreR
import com.sysafen.ezteditor.feature.smartactions.R as SmartActionsR
import android.util.TypedValue
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.core.common.AppConfig
import com.sysafen.ezteditor.core.common.DocumentAnalytics
import com.sysafen.ezteditor.core.common.suppressNextAppOpenAd
import com.sysafen.ezteditor.core.ui.DocumentEndAdPolicy
import com.sysafen.ezteditor.feature.smartactions.SmartActionMutationResult
import com.sysafen.ezteditor.feature.smartactions.SmartOutline
import android.view.LayoutInflater
import android.widget.Toast
import androidx.core.view.ViewCompat
import com.sysafen.ezteditor.core.engine.SystemFontRepository
import com.sysafen.ezteditor.core.ui.FontPickerOptions
import com.sysafen.ezteditor.core.ui.FontPickerSheet
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sysafen.ezteditor.feature.smartactions.SmartActionsNavigator
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentContext
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentSnapshot
import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewSession
import com.sysafen.ezteditor.feature.smartactions.SmartLanguageDetector
import kotlin.coroutines.cancellation.CancellationException



/**
 * The editor screen: hosts the document view, ribbon, find bar and smart actions; the document state
 * lives in [EditorViewModel].
 */
class EditorFragment : Fragment(), DocumentView.Listener, RibbonView.Listener, SmartActionsHost, AiBottomSheetVisibilityHost {
  /**
   * Scoped to this fragment through viewModels(), so it outlives view recreation; every document
   * change made from this screen goes through it.
   */
  internal val viewModel: EditorViewModel by viewModels()

    /** How many AI bottom sheets are currently visible. */
    private var visibleAiBottomSheetCount: Int = 0
    /**
     * These lateinit views are assigned only in onViewCreated, so reading one before then, or from
     * a callback that runs before binding, throws UninitializedPropertyAccessException.
     */
    internal lateinit var topbar: EditorTopBar

  internal lateinit var quickbar: QuickBar

  private lateinit var quickbarHair: View

  internal lateinit var ribbon: RibbonView

  private lateinit var viewChip: LinearLayout

  private lateinit var viewChipIcon: ImageView

  private lateinit var viewChipLabel: TextView

  /**
   * Shown while uiState.busy is true and hidden otherwise; renderUiState sets it on every
   * emission.
   */
  internal lateinit var openSpinner: ProgressBar

    /** Last known open state of the ribbon. */
    private var lastRibbonOpen: Boolean = false

    /** Last known edit mode of the document. */
    private var lastEditMode: Boolean = false

    /** Whether the soft keyboard was visible at the last insets change. */
    private var imeWasVisible: Boolean = false
  private lateinit var selbar: SelectionBar
    private lateinit var imagebar: ImageBar

  private lateinit var tablebar: TableBar

  internal lateinit var thumbnailStrip: DocumentThumbnailStrip

  private lateinit var thumbnailHair: View
    internal lateinit var readAloudBar: ReadAloudBar
    internal lateinit var readAloudController: ReadAloudController
    /**
     * True from the moment the controller is given paragraphs until stopReadAloud; a second
     * startReadAloud call while it is true toggles pause instead of restarting.
     */
    internal var readAloudActive: Boolean = false
    /**
     * True while startReadAloud is waiting for the view model's paragraphs; it blocks a second
     * concurrent start and is cleared by every exit path of that coroutine.
     */
    internal var readAloudLoading: Boolean = false
    /**
     * Generation counter for read-aloud. startReadAloud, stopReadAloud and onDestroyView each
     * increment it, and delayed or asynchronous callbacks compare their captured value against it,
     * so work from an older session is dropped.
     */
    internal var readAloudRequest: Int = 0
    internal lateinit var proofreadReviewBar: ProofreadReviewBar
    internal lateinit var findBar: FindReplaceBar

  private lateinit var readingToolbar: ReadingToolbarController
  internal lateinit var pill: TextView
    private lateinit var toasts: LinearLayout
    private lateinit var topbarWrapper: AutoPaddingLinearLayout

    private lateinit var docContainer: FrameLayout
    internal lateinit var docView: DocumentView

    private lateinit var bannerAdSlot: BannerAdSlotView
    private lateinit var nativeAdSlot: NativeAdSlotView
    /**
     * Set by updateNativeAdEligibility; while false, loadNativeAd does nothing and the suppression
     * policy receives false.
     */
    private var nativeAdEligible: Boolean = false
    /**
     * Mirrors whether the document's end content (the native ad slot) is on screen, as reported
     * through docView's end-content visibility callback. While it is true, renderUiState hides the
     * pill, thumbnails, view chip and smart hint.
     */
    private var nativeAdInViewport: Boolean = false
    /**
     * Makes loadNativeAd issue at most one request per view; onDestroyView resets it so a
     * recreated view can request again.
     */
    private var nativeAdRequested: Boolean = false
    private lateinit var missingFontBanner: MissingFontBannerView
    /**
     * Fonts used by the document that GoogleFontRepository reports as missing, recomputed on each
     * renderMissingFonts call.
     */
    private var currentMissingFonts: List<String> = emptyList()
    /**
     * Key for the banner state now shown, such as "downloading:7", "error:7", "success:7" or
     * "missing:" followed by the lowercased names joined with "|"; a dismissal is matched against
     * it.
     */
    private var currentFontBannerKey: String = ""
    /**
     * While it equals currentFontBannerKey the banner stays hidden. Any new phase, request id or
     * missing-font list produces a different key, and the banner comes back.
     */
    private var dismissedFontBannerKey: String = ""
    /**
     * The last GoogleFontState.activationRevision acted on; only a larger revision can trigger
     * onExternalFontsChanged.
     */
    private var observedFontActivation: Long = 0L
    private lateinit var smartHint: SmartActionsHintView
    /**
     * Set only by the hint's dismiss action and kept for the life of this fragment instance, so
     * the hint stays hidden even if a later refresh says it may show.
     */
    private var smartHintDismissed: Boolean = false
    /**
     * Reset to false whenever smart actions or read-aloud are opened, so renderUiState will not
     * show the hint again until refreshSmartActions recomputes it.
     */
    private var smartHintEligible: Boolean = false
    private var smartSuggestionCount: Int = 0

    /** The document the smart actions hint was last shown for. */
    private var smartHintDocumentKey: String = ""

    /**
     * The exact list handed to the controller; onParagraphChanged indexes into it, so it is
     * replaced only together with a new controller start or cleared on stop.
     */
    internal var readAloudParagraphs: List<ReadAloudParagraph> = emptyList()

    /** The most recent layout reported by the document view. */
    internal var latestLayoutInfo: LayoutInfo = LayoutInfo()

    /** Whether the unsaved-changes prompt is showing. */
    internal var unsavedPromptVisible: Boolean = false
    /**
     * Registered against viewLifecycleOwner in onViewCreated; leaveEditor disables it so the next
     * back press falls through to the activity.
     */
    private val backCallback = EditorBackCallback(this)

    /** Id of the last handled font result request. */
    private var handledFontResultRequest: Long = 0L

    /**
     * The same instance is posted and removed, since removeCallbacks only cancels a pending hide
     * when it is given this object.
     */
    private val hidePillRunnable = FragmentRunnable(this, 2)

    /**
     * Fixed to the "vi" locale, so word and character counts use Vietnamese digit grouping
     * whatever the device locale is.
     */
    private val nf: NumberFormat = NumberFormat.getInstance(Locale.forLanguageTag("vi"))

    /**
     * Property initializers register the launchers while the fragment is being constructed, before
     * it is started, as the Activity Result API requires. A null uri means the picker was
     * cancelled, so nothing is opened.
     */
    private val openDocLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            onDocumentPicked(uri)
        }

    private val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            onImagePicked(uri)
        }

    /**
     * Used by the image bar's replace action; a null uri from a cancelled picker leaves the image
     * as it is.
     */
    private val replaceImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { onReplaceImagePicked(this, it) }

    // Targets for saving the document as .docx, .odt, .hwpx or .pdf.
    private val createDocxLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) { uri ->
        uri?.let { exportDocxPicked(this, it) }
    }

    /**
     * Receives a suggested file name such as "Report.odt"; a null uri means the user cancelled and
     * nothing is written.
     */
    private val createOdtLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("application/vnd.oasis.opendocument.text")) { uri ->
        uri?.let { exportOdtPicked(this, it) }
    }

    // Saves the document as a .hwpx file.
    private val createHwpxLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("application/hwp+zip")) { uri -> uri?.let { exportHwpxPicked(this, it) } }

    // Saves the document as a PDF file.
    private val createPdfLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("application/pdf")) { uri -> uri?.let { exportPdfPicked(this, it) } }

    /**
     * Static helpers that take the fragment as a parameter, so callback classes outside this file
     * can invoke private fragment actions. The private state kept here (topPadding, painterFormat)
     * is shared by every EditorFragment instance in the process.
     */
    companion object {
        /** One font name in the missing-fonts banner key (FunctionDispatcher 8, 9). */
        @JvmStatic fun renderMissingFontsLabel(name: String): String = name.lowercase()
        /**
         * Gives the same result as renderMissingFontsLabel, because Kotlin's lowercase() also uses
         * the root locale; either form keeps names such as "ARIAL" mapping to "arial" on every
         * device.
         */
        @JvmStatic fun renderMissingFontsText(name: String): String = name.lowercase(Locale.ROOT)
        // Bodies of FragmentSupplier (captured text) and FragmentMenuSupplier, menu lambdas of another version.
        @JvmStatic fun firstTextAction(fragment: EditorFragment, text: String?): Any = fragment.unlockExport { fragment.createDocxLauncher.launch("$text.docx") }
        @JvmStatic fun secondTextAction(fragment: EditorFragment, text: String?): Any = fragment.unlockExport { fragment.createOdtLauncher.launch("$text.odt") }
        @JvmStatic fun thirdTextAction(fragment: EditorFragment, text: String?): Any = fragment.unlockExport { fragment.createHwpxLauncher.launch("$text.hwpx") }
        @JvmStatic fun fourthTextAction(fragment: EditorFragment, text: String?): Any = fragment.unlockExport { fragment.createPdfLauncher.launch("$text.pdf") }
        /**
         * The text is a ribbon tab id; showRibbonTab renders that tab and reflects the current
         * selection and UI state onto it.
         */
        @JvmStatic fun fifthTextAction(fragment: EditorFragment, text: String?): Any = fragment.showRibbonTab(text)
        @JvmStatic fun sixthTextAction(fragment: EditorFragment, text: String): Any = fragment.copyToClipboard(text)
        @JvmStatic fun seventhTextAction(fragment: EditorFragment, text: String): Any = fragment.trackAction(text)
        @JvmStatic fun eighthTextAction(fragment: EditorFragment, text: String): Any = fragment.imeCommit(text)
        @JvmStatic fun ninthTextAction(fragment: EditorFragment, text: String): Any = fragment.imeSetComposing(text)
        /**
         * Clears only the formatting of the selected table cells, without going through the format
         * sheet.
         */
        @JvmStatic fun tableFormatMenuAction(fragment: EditorFragment): Any = fragment.viewModel.clearTableCellFormatting()
        /**
         * Opens the palette titled for table fill; the palette's null result ("no fill") reaches
         * setTableCellFill as null.
         */
        @JvmStatic fun showTableFormatMenuShading(fragment: EditorFragment): Any = EditorSheets.palette(fragment.requireContext(), fragment.getString(R.string.ed_table_fill_title), fragment.getString(R.string.ed_table_no_fill)) { onTableFillPicked(fragment, it) }
        @JvmStatic fun showTableFormatMenuOption(fragment: EditorFragment): Any = fragment.showTableAlignmentMenu()
        @JvmStatic fun showOverflowMenuSettings(fragment: EditorFragment): Any = DocumentProtectionDialog.show(fragment.childFragmentManager, fragment.viewModel.hasDocumentPassword())
        @JvmStatic fun showOverflowMenuFeedback(fragment: EditorFragment): Any = fragment.startActivity(android.content.Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:")))
        @JvmStatic fun showOverflowMenuAbout(fragment: EditorFragment): Any = fragment.onWordCount()
        @JvmStatic fun showOverflowMenuHelp(fragment: EditorFragment): Any = fragment.openSmartActions(true)
        @JvmStatic fun showOverflowMenuHidePanel(fragment: EditorFragment): Any = fragment.onCloseRibbon()
        @JvmStatic fun showOverflowMenuShare(fragment: EditorFragment): Any = fragment.shareDocument()
        @JvmStatic fun showOverflowMenuPrint(fragment: EditorFragment): Any = fragment.onSetView(false)
        /**
         * Exports a PDF named after the current document title, going through the same gate as the
         * menu entry.
         */
        @JvmStatic fun showOverflowMenuExportPdf(fragment: EditorFragment): Any = fourthTextAction(fragment, fragment.viewModel.uiState.value.title)
        /**
         * Save-as is gated only for documents the app generated itself; other documents open the
         * save picker at once.
         */
        @JvmStatic fun overflowMenuAction92(fragment: EditorFragment): Any = fragment.unlockDerivedTakeAway { fragment.launchSaveAs() }
        @JvmStatic fun showOverflowMenuPageSize(fragment: EditorFragment): Any = fragment.onPageSetup()
        /**
         * ExternalOpenAdsBridge is notified before the system picker leaves the app. The MIME list
         * covers Word, OpenDocument and Hangul types plus application/octet-stream, so files the
         * provider cannot type are still offered.
         */
        @JvmStatic fun showOverflowMenuRecentFiles(fragment: EditorFragment): Any { ExternalOpenAdsBridge.pendingOpenAds(); return fragment.openDocLauncher.launch(arrayOf("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword", "application/vnd.oasis.opendocument.text", "application/hwp+zip", "application/haansofthwp", "application/x-hwp", "application/vnd.hancom.hwp", "application/octet-stream")) }
        /**
         * Scope changes go to the view model, which then emits a new tableSel; updateTableBar
         * redraws from that.
         */
        @JvmStatic fun showTableSelectMenu2(fragment: EditorFragment): Any = fragment.viewModel.selectTableScope(TableSelectionScope.CELL)
        @JvmStatic fun showTableSelectMenuColumn(fragment: EditorFragment): Any = fragment.viewModel.selectTableScope(TableSelectionScope.COLUMN)
        @JvmStatic fun showTableSelectMenuRow(fragment: EditorFragment): Any = fragment.viewModel.selectTableScope(TableSelectionScope.ROW)
        @JvmStatic fun tableSelectMenuAction(fragment: EditorFragment): Any = fragment.showTableSelectMenu()
        /**
         * Vertical alignment codes are 0 top, 1 middle and 2 bottom, the same values the
         * vertical-align sheet sends.
         */
        @JvmStatic fun showTableVerticalAlignMenuTop(fragment: EditorFragment): Any = fragment.viewModel.setTableVerticalAlign(0)
        @JvmStatic fun showTableVerticalAlignMenuMiddle(fragment: EditorFragment): Any = fragment.viewModel.setTableVerticalAlign(1)
        @JvmStatic fun showTableVerticalAlignMenuBottom(fragment: EditorFragment): Any = fragment.viewModel.setTableVerticalAlign(2)
        @JvmStatic fun onViewCreatedSelectAll(fragment: EditorFragment): Any = fragment.viewModel.selectTableScope(TableSelectionScope.TABLE)
        @JvmStatic fun onViewCreatedBack(fragment: EditorFragment): Any = fragment.navigateBack()
        @JvmStatic fun searchAction(fragment: EditorFragment): Any = fragment.openFindReplace(true)
        @JvmStatic fun onViewCreatedAction20(fragment: EditorFragment): Any = fragment.saveDocument()
        @JvmStatic fun runViewCreatedAction22(fragment: EditorFragment): Any = fragment.toggleEditMode()
        @JvmStatic fun onViewCreatedRedo(fragment: EditorFragment): Any = fragment.viewModel.redo()
        @JvmStatic fun onViewCreatedUnderline(fragment: EditorFragment): Any = fragment.viewModel.toggleUnderline()
        @JvmStatic fun onViewCreatedAction25(fragment: EditorFragment): Any = fragment.openOverflowMenu()
        @JvmStatic fun onViewCreatedShowSearch(fragment: EditorFragment): Any = fragment.searchDocument()

        /**
         * newInstance writes these keys as string literals and onViewCreated reads them the same
         * way, so a renamed constant must be changed in all three places.
         */
        private const val ARG_AUTOSAVE = "arg_autosave"
        private const val ARG_DEMO = "arg_demo"
        private const val ARG_NEW_EXT = "arg_new_ext"
        private const val ARG_REQUIRE_SAVE_AS = "arg_require_save_as"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_URI = "arg_uri"
        /**
         * At most this many characters of the joined paragraph text go to language detection;
         * longer documents are cut, not scanned in full.
         */
        private const val READ_ALOUD_LANGUAGE_SAMPLE = 4000

        /**
         * Kept in the companion, so it applies to every editor created after setTopPadding; 0
         * leaves the top bar wrapper's padding untouched.
         */
        private var topPadding: Int = 0

        /** Called by the host with the status bar inset; applied to the top bar on the next view creation. */
        fun setTopPadding(value: Int) {
            topPadding = value
        }
      /**
       * Fade duration in milliseconds used when the pill is faded out.
       */
      private const val MS_SEC_PILL = 250L

      // Bodies of FragmentDefaultSupplier and FragmentActionSupplier, toolbar and menu lambdas of another version.
      @JvmStatic fun onViewCreatedBold(fragment: EditorFragment): Any = fragment.toolbarToggleBold()
      @JvmStatic fun onViewCreatedToggleRibbon(fragment: EditorFragment): Any = fragment.toolbarToggleRibbon()
      @JvmStatic fun onViewCreatedShare(fragment: EditorFragment): Any = fragment.shareDocument()
      @JvmStatic fun onViewCreatedCloseDocument(fragment: EditorFragment): Any = fragment.navigateBack()
      @JvmStatic fun viewCreatedAction30(fragment: EditorFragment): Any = fragment.viewModel.previousFind()
      @JvmStatic fun viewCreatedAction31(fragment: EditorFragment): Any = fragment.viewModel.nextFind()
      /**
       * Held in the companion, so a captured format outlives the fragment instance; null means no
       * format is waiting to be applied.
       */
      private var painterFormat: com.sysafen.ezteditor.core.engine.SelectionState? = null
      /** Format painter: the first tap takes the selection's format, the next puts it on the selection of then. */
      @JvmStatic fun onViewCreatedFormatPainter(fragment: EditorFragment): Any {
          // The first call stores the current selection state and returns; the second applies it
          // and clears the stored value, so the next tap captures again.
          val vm = fragment.viewModel; val now = vm.selState.value
          val f = painterFormat ?: run { painterFormat = now; return Unit }
          painterFormat = null
          // Each flag is toggled only when stored and current differ; e.g. stored bold true and
          // current bold false calls toggleBold once, while italic false on both stays untouched.
          if (f.bold != now.bold) vm.toggleBold(); if (f.italic != now.italic) vm.toggleItalic()
          if (f.underline != now.underline) vm.toggleUnderline(); if (f.strike != now.strike) vm.toggleStrike()
          // Colors and font are set whatever they are now, so the target ends up with exactly the
          // captured text color, background and font name.
          vm.applyColor(f.color); vm.applyBg(f.bg)
          return vm.setFontName(f.fontName, null)
      }
      @JvmStatic fun onViewCreatedPageSetup(fragment: EditorFragment): Any = fragment.onPageSetup()
      @JvmStatic fun onViewCreatedItalic(fragment: EditorFragment): Any = fragment.toolbarToggleItalic()
      @JvmStatic fun runViewCreatedAction35(fragment: EditorFragment): Any = fragment.openSmartActionsFromHint()
      /** One zoom step in; setZoom keeps it within its bounds. */
      @JvmStatic fun onViewCreatedZoomIn(fragment: EditorFragment): Any = fragment.viewModel.setZoom(fragment.viewModel.uiState.value.zoom + 0.25f)
      @JvmStatic fun onViewCreatedAction39(fragment: EditorFragment): Any = fragment.viewModel.toggleItalic()
      @JvmStatic fun onViewCreatedAction10(fragment: EditorFragment): Any = fragment.viewModel.ignoreProofreadIssue()
      @JvmStatic fun onViewCreatedPrint(fragment: EditorFragment): Any = fragment.onSetView(false)
      @JvmStatic fun runViewCreatedAction42(fragment: EditorFragment): Any = fragment.toolbarToggleBulletList()
      @JvmStatic fun runViewCreatedAction43(fragment: EditorFragment): Any = fragment.toolbarToggleNumberedList()
      @JvmStatic fun onViewCreatedAction44(fragment: EditorFragment): Any = fragment.toolbarOutdent()
      @JvmStatic fun onViewCreatedInsertImage(fragment: EditorFragment): Any = fragment.onInsertImage()
      @JvmStatic fun runViewCreatedAction46(fragment: EditorFragment): Any = fragment.ribbon.toggle()
      @JvmStatic fun onViewCreatedNewDocument(fragment: EditorFragment): Any = fragment.viewModel.newDoc()
      @JvmStatic fun onViewCreatedSaveAs(fragment: EditorFragment): Any = fragment.unlockDerivedTakeAway { fragment.launchSaveAs() }
      @JvmStatic fun flipImageAction(fragment: EditorFragment): Any = fragment.flipImage()
      @JvmStatic fun viewCreatedAction50(fragment: EditorFragment): Any = fragment.selectionToggleBold()
      @JvmStatic fun runViewCreatedAction11(fragment: EditorFragment): Any = fragment.viewModel.acceptAllProofreadIssues()
      @JvmStatic fun onViewCreatedFindReplace(fragment: EditorFragment): Any = fragment.openFindReplace(true)
      @JvmStatic fun runViewCreatedAction52(fragment: EditorFragment): Any = fragment.selectionToggleUnderline()
      @JvmStatic fun onViewCreatedUndo(fragment: EditorFragment): Any = fragment.undoEdit()
      @JvmStatic fun onViewCreatedComment(fragment: EditorFragment): Any = fragment.onInsertFootnote()
      @JvmStatic fun onViewCreatedOpenFind(fragment: EditorFragment): Any = fragment.openFindReplace()
      @JvmStatic fun onViewCreatedFirstAction(fragment: EditorFragment): Any = fragment.onDownloadMissingFonts()
      @JvmStatic fun onViewCreatedAction57(fragment: EditorFragment): Any = fragment.viewModel.imageFlip(0)
      @JvmStatic fun insertTableColumnAtStart(fragment: EditorFragment): Any = fragment.onInsertTableColumnLeft()
      @JvmStatic fun onViewCreatedAction59(fragment: EditorFragment): Any = fragment.openTableSelectMenu()
      @JvmStatic fun viewCreatedDeferredAction(fragment: EditorFragment): Any = fragment.loadNativeAdIfReady()
      @JvmStatic fun onViewCreatedOpenRecent(fragment: EditorFragment): Any = showOverflowMenuRecentFiles(fragment)
      @JvmStatic fun onViewCreatedSearchFont(fragment: EditorFragment): Any = fragment.toolbarOpenFontMenu()
      @JvmStatic fun onViewCreatedOpenHistory(fragment: EditorFragment): Any = fragment.openOverflowMenu()
      @JvmStatic fun deleteTable2(fragment: EditorFragment): Any = fragment.onDeleteTable()
      @JvmStatic fun onViewCreatedAction15(fragment: EditorFragment): Any = fragment.viewModel.cancelProofreadReview()
      @JvmStatic fun onViewCreatedInsertLink(fragment: EditorFragment): Any = fragment.onInsertLink()
      @JvmStatic fun onViewCreatedTableMode(fragment: EditorFragment): Any = fragment.onInsertTable()
      @JvmStatic fun requestDocumentKeyboardNow(fragment: EditorFragment): Any = fragment.requestDocumentKeyboard()
      /** A table with merged cells takes no row or column inserts. */
      @JvmStatic fun showTableInsertMenuMerge(fragment: EditorFragment): Any = fragment.showToast(fragment.getString(R.string.ed_table_complex_rejected), 3000)
      @JvmStatic fun showTableInsertMenuRows(fragment: EditorFragment): Any = fragment.onInsertTableRowAbove()
      @JvmStatic fun runTableInsertMenuAction(fragment: EditorFragment): Any = fragment.onInsertTableRowBelow()
      @JvmStatic fun showTableInsertMenuColumns(fragment: EditorFragment): Any = fragment.onInsertTableColumnRight()
      @JvmStatic fun tableDeleteMenuAction(fragment: EditorFragment): Any = fragment.onDeleteTableRow()
      @JvmStatic fun tableDeleteMenuExtraAction(fragment: EditorFragment): Any = fragment.onDeleteTableColumn()
      @JvmStatic fun tableDeleteMenuAltAction(fragment: EditorFragment): Any = fragment.onTableDeleteClicked()
      /**
       * Preset codes follow the style sheet: 0 plain, 1 grid, 2 header, 3 banded, 4 accent.
       */
      @JvmStatic fun showTableStyleMenuPreset(fragment: EditorFragment): Any = fragment.viewModel.applyTablePreset(0)
      @JvmStatic fun runTableStyleMenuAction(fragment: EditorFragment): Any = fragment.viewModel.applyTablePreset(1)
      @JvmStatic fun showTableStyleMenuColors(fragment: EditorFragment): Any = fragment.viewModel.applyTablePreset(4)
      @JvmStatic fun tableStyleMenuAction(fragment: EditorFragment): Any = fragment.viewModel.applyTablePreset(2)
      @JvmStatic fun openTableStyleMenu(fragment: EditorFragment): Any = fragment.onTableStyleClicked()
      /**
       * Table alignment codes are 0 left, 1 centre and 2 right, as in showTableAlignmentMenu.
       */
      @JvmStatic fun tableAlignmentMenuAction(fragment: EditorFragment): Any = fragment.viewModel.setTableAlignment(2)
      @JvmStatic fun showTableAlignmentMenuLeft(fragment: EditorFragment): Any = fragment.viewModel.setTableAlignment(0)
      @JvmStatic fun showTableAlignmentMenuCenter(fragment: EditorFragment): Any = fragment.viewModel.setTableAlignment(1)
      /**
       * With no table selected nothing happens; otherwise borders are set to the opposite of the
       * selection context's bordersVisible.
       */
      @JvmStatic fun showTableFormatMenuBorder(fragment: EditorFragment): Any = fragment.viewModel.tableSel.value?.context?.let { toggleTableBorders(fragment, it) } ?: Unit
      @JvmStatic fun tableFormatAction133(fragment: EditorFragment): Any = fragment.onClearTableCellFormatting()
      /** The password typed in the open prompt, and the one set in the protection dialog. */
      @JvmStatic fun onViewCreatedTextSubmitted(fragment: EditorFragment, text: String): Any = fragment.viewModel.submitPassword(text)
      /**
       * Sets a new open password on the document; removing one goes through
       * onDocumentPasswordResult with the "remove" action.
       */
      @JvmStatic fun forwardViewCreatedString(fragment: EditorFragment, text: String): Any = fragment.viewModel.setDocumentPassword(text)

      // Result of a create-document picker: export to the chosen uri, or drop a pending exit when cancelled.
      @JvmStatic
      fun exportDocxPicked(fragment: EditorFragment, uri: Uri?) {
          // A non-null uri exports in this format; a null uri means the picker was cancelled, and
          // cancelExitAfterSave drops any exit that was waiting for this save.
          if (uri != null) {
              fragment.viewModel.exportAs(uri, "docx")
          } else {
              fragment.viewModel.cancelExitAfterSave()
          }
      }

      @JvmStatic
      fun exportHwpxPicked(fragment: EditorFragment, uri: Uri?) {
          if (uri != null) {
              fragment.viewModel.exportAs(uri, "hwpx")
          } else {
              fragment.viewModel.cancelExitAfterSave()
          }
      }

      @JvmStatic
      fun exportOdtPicked(fragment: EditorFragment, uri: Uri?) {
          if (uri != null) {
              fragment.viewModel.exportAs(uri, "odt")
          } else {
              fragment.viewModel.cancelExitAfterSave()
          }
      }

      @JvmStatic
      fun exportPdfPicked(fragment: EditorFragment, uri: Uri?) {
          // A cancelled PDF picker does nothing; a chosen uri exports the document as "pdf".
          uri?.let { fragment.viewModel.exportAs(it, "pdf") }
      }

    // Fades the zoom pill out.
    private fun hidePillAction(fragment: EditorFragment) {
        fragment.pill.animate().alpha(0f).setDuration(MS_SEC_PILL).start()
    }

    /**
     * Passed to ImeFocusCompat as the condition for showing the keyboard: the view must still be
     * live and the document must be in edit mode.
     */
    fun canShowDocumentKeyboard(fragment: EditorFragment): Boolean =
      fragment.hasLiveView() && fragment.viewModel.uiState.value.mode == EditorMode.EDIT

    @JvmStatic
    fun requestKeyboardCaret(fragment: EditorFragment, withCaret: Boolean) {
      // Runs once the keyboard is up; it does nothing unless the caller asked for caret sync, then
      // pushes the latest caret rect to the view and zooms to it.
      if (!withCaret || !fragment.hasLiveView()) return
      val caret = fragment.viewModel.caretRect.value
      fragment.docView.setCaretRect(caret)
      fragment.docView.autoEditZoomToCaret(caret)
    }

    @JvmStatic
    fun applyGoogleFontState(fragment: EditorFragment, state: GoogleFontState) {
      // Acts only while the banner still shows the success state for this very request; any other
      // key means the banner has already moved on.
      if (fragment.currentFontBannerKey != "success:${state.requestId}") return
      fragment.currentFontBannerKey =
        "missing:${fragment.currentMissingFonts.joinToString("|") { renderMissingFontsLabel(it) }}"
      if (fragment.currentMissingFonts.isEmpty()) {
        fragment.missingFontBanner.hide()
      } else {
        fragment.missingFontBanner.showMissing(fragment.currentMissingFonts)
      }
    }

    /** Places the SelectionBar once its first frame has a measured width. */
    @JvmStatic
    fun onSelbarRectsChanged(fragment: EditorFragment, rect: FloatArray) {
        // The selection's strip coordinates are converted to view coordinates, and the bar is
        // placed 46dp above the selection's top edge.
        val sx = fragment.docView.stripToViewX(rect[0])
        val sy = fragment.docView.stripToViewY(rect[1]) - fragment.dp(46f)
        val maxX = (fragment.docContainer.width - fragment.selbar.width - fragment.dp(8f)).toFloat()
        // Clamped to [8dp, container width minus bar width minus 8dp]; the max keeps the range
        // valid when the bar is wider than the container, where coerceIn would throw. E.g.
        // container 400px, bar 300px, density 1: maxX is 92, so sx 150 becomes 92.
        fragment.selbar.translationX = sx.coerceIn(fragment.dp(8f).toFloat(), Math.max(fragment.dp(8f).toFloat(), maxX))
        val minY = fragment.dp(6f).toFloat()
        // Not allowed above 6dp from the container's top; a selection on the first visible line
        // pushes the bar down onto the text instead of off screen.
        fragment.selbar.translationY = if (sy < minY) minY else sy
    }

    @JvmStatic
    fun updateImageBarFor(fragment: EditorFragment, sel: ImageSel) {
        val sx = fragment.docView.stripToViewX(sel.rect[0])
        // The bar's bottom sits 12dp above the image's top edge, so its own measured height is
        // subtracted; this is why the call is posted after the bar becomes visible.
        val top = fragment.docView.stripToViewY(sel.rect[1]) - fragment.imagebar.height - fragment.dp(12f)
        val maxX = (fragment.docContainer.width - fragment.imagebar.width - fragment.dp(8f)).toFloat()
        fragment.imagebar.translationX = sx.coerceIn(fragment.dp(8f).toFloat(), Math.max(fragment.dp(8f).toFloat(), maxX))
        val minY = fragment.dp(6f).toFloat()
        fragment.imagebar.translationY = if (top < minY) minY else top
    }

    @JvmStatic
    fun refreshTableBar(sel: TableSel, fragment: EditorFragment) {
        // Uses the table's selection rectangle when it holds at least x, y, width and height;
        // otherwise the caret rectangle.
        val rect = sel.selectionRects.takeIf { it.size >= 4 } ?: sel.caretRect
        // Horizontal centre of the rectangle, e.g. x 100 and width 200 give 200, before converting
        // to view coordinates.
        val sx = fragment.docView.stripToViewX(rect[0] + rect[2] * 0.5f)
        val above = fragment.docView.stripToViewY(rect[1]) - fragment.tablebar.height - fragment.dp(12f)
        val maxX = (fragment.docContainer.width - fragment.tablebar.width - fragment.dp(8f)).toFloat()
        // The bar is centred on that point by subtracting half its width, then clamped with the
        // same 8dp margins as the selection bar.
        fragment.tablebar.translationX = (sx - fragment.tablebar.width / 2f).coerceIn(fragment.dp(8f).toFloat(), Math.max(fragment.dp(8f).toFloat(), maxX))
        // The bar goes above when it still clears 6dp from the container top; otherwise it moves
        // 12dp below the rectangle's bottom, but never lower than 6dp from the container bottom.
        fragment.tablebar.translationY = if (above >= fragment.dp(6f)) above else {
            val below = fragment.docView.stripToViewY(rect[1] + rect[3]) + fragment.dp(12f)
            below.coerceAtMost((fragment.docContainer.height - fragment.tablebar.height - fragment.dp(6f)).toFloat())
        }
    }

    @JvmStatic
    fun handleEventRefresh(fragment: EditorFragment) {
      // Posted work can run after the view is gone, so it checks first before refitting.
      if (!fragment.hasLiveView()) return
      fragment.fitCurrentPageWidth()
    }

    @JvmStatic
    fun onViewCreatedDeferred(fragment: EditorFragment) = fragment.loadNativeAdIfReady()

    @JvmStatic
    fun hidePillAfterDelay(fragment: EditorFragment) {
        // Fades to transparent, then sets GONE so the pill stops taking layout space and touches;
        // animate() starts on its own.
        fragment.pill.animate().alpha(0f).withEndAction { fragment.pill.visibility = View.GONE }
    }

    @JvmStatic
    fun onFitWidthPosted(fragment: EditorFragment) =
      fragment.docView.centerPageHorizontally(fragment.viewModel.uiState.value.curPage - 1)

    // Bodies of the callbacks that the Java Fragment* function classes run. They return the
    // callback's value (Unit) as Any, as a Kotlin function object's invoke does.
    @JvmStatic
    fun downloadPickerFont(context: Context, font: FontEntry): Any = GoogleFontRepository.download(context, listOf(font.name))

    @JvmStatic
    fun onBgColorPicked(fragment: EditorFragment, color: Int?): Any = fragment.applyBgColorChoice(color)

    @JvmStatic
    fun applyPageSetup(fragment: EditorFragment, setup: PageSetup): Any = fragment.applyPageSetup(setup)

    @JvmStatic
    fun onTableFillPicked(fragment: EditorFragment, color: Int?): Any = fragment.viewModel.setTableCellFill(color)

    @JvmStatic
    fun onNativeAdViewportChanged(fragment: EditorFragment, inViewport: Boolean): Any = fragment.onNativeAdViewportChanged(inViewport)

    @JvmStatic
    fun insertChart(fragment: EditorFragment, json: String): Any = fragment.insertChart(json)

    @JvmStatic
    fun previewChart(fragment: EditorFragment, json: String, bmp: Bitmap, done: (Boolean) -> Unit): Any = fragment.previewChart(json, bmp, done)

    @JvmStatic
    fun insertTable(fragment: EditorFragment, rows: Int, cols: Int): Any = fragment.insertTable(rows, cols)

    @JvmStatic
    fun insertLink(fragment: EditorFragment, text: String, url: String): Any = fragment.insertLink(text, url)

    /**
     * Writes the opposite of the context's bordersVisible, a value read when the menu was built.
     */
    @JvmStatic
    fun toggleTableBorders(fragment: EditorFragment, ctx: TableContext): Any = fragment.viewModel.setTableBorders(!ctx.bordersVisible)

    @JvmStatic
    fun toggleTableRepeatHeader(fragment: EditorFragment, ctx: TableContext): Any = fragment.viewModel.setTableRepeatHeader(!ctx.repeatHeader)

    @JvmStatic
    fun clearHeaderFooterText(fragment: EditorFragment, footer: Boolean): Any =
      if (footer) fragment.viewModel.setFooterText("") else fragment.viewModel.setHeaderText("")

    @JvmStatic
    fun onFontPickerDismissed(fragment: EditorFragment, restoreKeyboard: Boolean): Any = fragment.onFontPickerDismissed(restoreKeyboard)

    @JvmStatic
    fun handleFootnoteSheetEvent(fragment: EditorFragment, event: UiEvent.OpenFootnoteSheet): Any =
      fragment.viewModel.setFootnoteText(event.fnId, "")

    @JvmStatic
    fun applyHeaderFooterText(footer: Boolean, fragment: EditorFragment, value: String): Any =
      if (footer) fragment.viewModel.setFooterText(value) else fragment.viewModel.setHeaderText(value)

    /** Word count toast from the menu's meta snapshot. */
    @JvmStatic
    fun showOverflowMenuDocInfo(source: DocMeta?, fragment: EditorFragment): Any {
      // Prefers the meta captured when the menu opened, falls back to the current meta, and shows
      // nothing when neither exists.
      val m = source ?: fragment.viewModel.metaNow() ?: return Unit
      // Counts are formatted with nf and shown for 3800 ms, e.g. 12345 words in Vietnamese
      // grouping.
      return fragment.showToast(fragment.getString(R.string.ed_words_toast, fragment.nf.format(m.words), fragment.nf.format(m.chars)), 3800)
    }

    @JvmStatic
    fun unlockExportAfterAd(fragment: EditorFragment, host: FragmentActivity, then: () -> Unit): Any {
      // The gate's callback may arrive after the fragment is detached, so the action runs only
      // while the fragment is added; before it runs, the host's next app-open ad is suppressed.
      if (fragment.isAdded) {
        host.suppressNextAppOpenAd()
        then.invoke()
      }
      return Unit
    }

    @JvmStatic
    fun removeToastView(fragment: EditorFragment, tv: TextView) = fragment.toasts.removeView(tv)

    /** A loaded document, handled once the view has laid it out. */
    @JvmStatic
    fun handleDocumentLoaded(fragment: EditorFragment, event: UiEvent.DocumentLoaded) {
      // Posted from handleEvent, so this runs after the view's pending layout pass. The steps go
      // in order: overlays are synced, any read-aloud is stopped with its highlight kept, the
      // viewport width is reported, then the page is fitted, the pill shown, smart actions
      // refreshed and the native ad requested.
      if (!fragment.hasLiveView()) return
      fragment.syncDocumentOverlaysFromState()
      fragment.stopReadAloud(false)
      fragment.viewModel.onViewportWidthChanged(fragment.docView.width.toFloat())
      fragment.fitCurrentPageWidth()
      fragment.showPill()
      fragment.refreshSmartActions()
      fragment.loadNativeAd()
      // Opens the keyboard with caret sync only when the load event asks for it.
      if (event.autoFocusEditor) fragment.requestDocumentKeyboard(true)
    }

    @JvmStatic
    fun onReplaceImagePicked(fragment: EditorFragment, uri: Uri?) =
      uri?.let(fragment.viewModel::imageReplace) ?: Unit

        /**
         * Every argument is optional; the bundle keys must match what onViewCreated passes to
         * viewModel.boot.
         */
        fun newInstance(
            uri: Uri? = null,
            demo: Boolean = false,
            autosavePath: String? = null,
            title: String? = null,
            targetExtension: String? = null,
            requireSaveAs: Boolean = false,
        ): EditorFragment {
            val fragment = EditorFragment()
            val bundle = Bundle()
            bundle.putString("arg_uri", uri?.toString())
            bundle.putBoolean("arg_demo", demo)
            bundle.putString("arg_autosave", autosavePath)
            bundle.putString("arg_title", title)
            bundle.putString("arg_new_ext", targetExtension)
            bundle.putBoolean("arg_require_save_as", requireSaveAs)
            fragment.arguments = bundle
            return fragment
        }
    }

  /**
   * Tied to the view lifecycle. repeatOnLifecycle cancels all collectors when the view drops below
   * STARTED and restarts them on return, and each flow runs in its own child coroutine so one
   * collector cannot hold up the others.
   */
  private fun collectState() {
      viewLifecycleOwner.lifecycleScope.launch {
          viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
              launch {
                  viewModel.uiState.collect { state ->
                      docView.applyState(state)
                      // Overlays are synced after the document view takes the new state and before
                      // the chrome is re-rendered.
                      syncDocumentOverlaysFromState()

                      renderUiState(state)
                  }
              }

              launch {

                  // One-off events such as toasts, dialogs and navigation go to handleEvent on the
                  // main thread.
                  viewModel.events.collect(::handleEvent)
              }
              // Caret and selection rectangles have their own collector objects, which update the
              // document view and the floating bars.
              launch { viewModel.caretRect.collect(CaretRectCollector(this@EditorFragment)) }
              launch { viewModel.selectionRects.collect(SelectionRectsCollector(this@EditorFragment)) }
              launch { collectSelState() }
              launch { collectImageSel() }
              launch { collectTableSel() }
              launch { collectLayoutInfo() }
              launch { collectGeneration() }
              launch { collectDocumentFonts() }
              launch { collectFontRevision() }
              launch { collectEditStatus() }
              launch { collectProofreadReview() }
              launch { collectPrintPageCount() }
          }
      }
  }

  /**
   * Without a ClipboardManager nothing is copied and no error is shown.
   */
  private fun copyToClipboard(text: String) {
      val clipboard = requireContext().getSystemService(ClipboardManager::class.java) ?: return
      clipboard.setPrimaryClip(ClipData.newPlainText("VietDocs", text))
  }

  /**
   * The uri argument wins over the autosave path; both can be null for a new document. The result
   * is the key the rewarded gate checks.
   */
  private fun documentArtifact(): String? =
      arguments?.getString(ARG_URI) ?: arguments?.getString(ARG_AUTOSAVE)

  /**
   * Converts dp to pixels and truncates, e.g. 8dp at density 2.75 gives 22 pixels.
   */
  private fun dp(v: Float) = (v * resources.displayMetrics.density).toInt()

  /**
   * The rewarded-video icon is returned only when exports of this document are gated; with no
   * activity, or no gate, there is no icon.
   */
  private fun exportMark(): Int? {
      val act = activity ?: return null
      return if (RewardedUnlock.isGated(act, "save_conversion", documentArtifact())) {
          com.sysafen.ezteditor.core.ui.R.drawable.ic_rewarded_video
      } else {
          null
      }
  }

  /**
   * The activity's provider is tried first, then the application's; null when neither owns one.
   */
  private fun findBannerAdProvider(): BannerAdProvider? {
      (activity as? BannerAdProviderOwner)?.bannerAdProvider?.let { return it }
      return (context?.applicationContext as? BannerAdProviderOwner)?.bannerAdProvider
  }

  private fun findNativeAdProvider(): NativeAdProvider? {
      (activity as? NativeAdProviderOwner)?.nativeAdProvider?.let { return it }
      return (context?.applicationContext as? NativeAdProviderOwner)?.nativeAdProvider
  }

  /**
   * The view model fits first, then a runnable is posted to the document view so the rest of the
   * fit runs after the resulting layout.
   */
  private fun fitCurrentPageWidth() {
      viewModel.fitWidth()
      docView.post(FragmentRunnable(this, 3))
  }

  /**
   * Failure values not listed here fall back to the generic error text.
   */
  private fun fontFailureMessage(failure: GoogleFontFailure): String = getString(
      when (failure) {
          GoogleFontFailure.NOT_ON_GOOGLE_FONTS -> com.sysafen.ezteditor.core.ui.R.string.missing_font_not_available
          GoogleFontFailure.PROVIDER_UNAVAILABLE -> com.sysafen.ezteditor.core.ui.R.string.missing_font_provider_unavailable
          GoogleFontFailure.STORAGE -> com.sysafen.ezteditor.core.ui.R.string.missing_font_storage_error
          GoogleFontFailure.SECURITY -> com.sysafen.ezteditor.core.ui.R.string.missing_font_security_error
          else -> com.sysafen.ezteditor.core.ui.R.string.missing_font_unknown_error
      }
  )

  /**
   * Handles one-off events from the view model.
   */
  internal fun handleEvent(event: UiEvent) {
      // Loaded documents and fit-width requests are posted to docView so they run after its
      // layout; ExitReady leaves through leaveEditor; SaveCompleted needs no UI work here.
      when (event) {
          is UiEvent.Toast -> showToast(event.message, event.durationMs)

          is UiEvent.RequestPassword ->
              DocumentPasswordDialog.show(childFragmentManager, event.format, event.wrong)

          // Lets the document view drop its current content before a new document replaces it.
          UiEvent.DocumentReplacing -> docView.resetForDocumentReplacement()

          is UiEvent.RequestKeyboard -> {
              requestDocumentKeyboard()
          }

          is UiEvent.HideKeyboard -> {
              // Without an InputMethodManager the keyboard is left as is, but focus is still
              // cleared.
              imm()?.hideSoftInputFromWindow(docView.windowToken, 0)
              docView.clearFocus()
          }

          is UiEvent.RestartInput -> docView.restartInputConnection()

          is UiEvent.DocumentLoaded -> docView.post(FragmentValueRunnable(this, event, 5))

          is UiEvent.FitWidth ->
              docView.post(FragmentRunnable(this, 0))

          is UiEvent.RequestSaveAs -> launchSaveAs()

          is UiEvent.SaveCompleted -> Unit

          is UiEvent.ExitReady -> leaveEditor()

          is UiEvent.RevealFindMatch -> docView.ensureFindResultVisible(event.rects)

          is UiEvent.OpenSmartActionOutput -> openSmartActionOutput(event.output)

          is UiEvent.AutoEditZoom -> docView.autoEditZoomToCaret(viewModel.caretRect.value)

          is UiEvent.OpenFootnoteSheet ->
              EditorSheets.textEditor(
                  requireContext(),
                  getString(R.string.ed_footnote_title),
                  event.text,
                  false,
                  { viewModel.setFootnoteText(event.fnId, it) },
                  { handleFootnoteSheetEvent(this, event) },
              )

          is UiEvent.OpenChartEditSheet ->
              EditorSheets.chart(
                  requireContext(),
                  event.json,
                  { json, bmp, done -> previewChart(json, bmp, done) },
                  { viewModel.updateChartJson(event.pos, it) },
              )

          is UiEvent.OpenHeaderFooterSheet ->
              openHeaderFooterSheet(event.isFooter, event.current)
      }
  }

  /**
   * False only when the fragment is detached, the view is gone, or the view lifecycle is
   * DESTROYED. The view check comes before viewLifecycleOwner, which throws when there is no view.
   */
  internal fun hasLiveView(): Boolean =
      isAdded && view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)

  /**
   * Only writes visibility when it changes, so hiding repeatedly costs nothing.
   */
  private fun hideSelbar() {
      if (selbar.visibility != View.GONE) {
        selbar.visibility = View.GONE
      }
  }

  private fun imm(): InputMethodManager? =
      requireContext().getSystemService(InputMethodManager::class.java)

  /**
   * Only a document opened from a uri can count as app-generated; autosaved or new documents pass
   * a null uri.
   */
  private fun isDerivedDocument(): Boolean {
      val ctx = context ?: return false
      val uri = arguments?.getString(ARG_URI)?.let(Uri::parse)
      return DerivedDocuments.isAppGenerated(ctx, uri)
  }

    private fun leaveEditor() {
        // The callback is disabled first; otherwise the dispatcher would hand this back press
        // straight to it again, and the editor would not leave.
        backCallback.isEnabled = false
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The view model's save extension picks the launcher: "odt" and "hwpx" have their own, and any
     * other value saves as .docx under the current title.
     */
    private fun launchSaveAs() {
        val title = viewModel.uiState.value.title
        ExternalOpenAdsBridge.pendingOpenAds()
        when (viewModel.saveExt()) {
            "odt" -> createOdtLauncher.launch("$title.odt")
            "hwpx" -> createHwpxLauncher.launch("$title.hwpx")
            else -> createDocxLauncher.launch("$title.docx")
        }
    }

    // Requests the end-of-document native ad once, when eligible and the slot view exists.
    private fun loadNativeAd() {
        // Requests once per view and only when eligible; the isInitialized check covers calls made
        // before onViewCreated has bound the slot.
        if (!nativeAdRequested && nativeAdEligible) {
            if (::nativeAdSlot.isInitialized) {
                nativeAdRequested = true
                nativeAdSlot.load(findNativeAdProvider(), "word_document_end")
            }
        }
    }

    /**
     * A null choice ("no fill") is sent as 0.
     */
    private fun applyBgColorChoice(color: Int?) {
        val vm = viewModel
        if (color == null) {
            vm.applyBg(0)
        } else {
            vm.applyBg(color)
        }
    }


    private fun onFontPickerDismissed(restoreKeyboard: Boolean) {
        restoreDocumentKeyboardAfterPicker(restoreKeyboard)
    }

    /**
     * A null entry resets to the default font with an empty name. Otherwise the font is downloaded
     * first and then applied, in the view's scope, to the target captured when the picker opened.
     */
    private fun applyPickedFont(target: TextFormattingTarget?, context: Context, entry: FontEntry?) {
        if (entry == null) {
            viewModel.setFontName("", target)
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                GoogleFontRepository.download(context, listOf(entry.name))
                viewModel.setFontName(entry.name, target)
            }
        }
    }

    private fun previewChart(json: String, bmp: Bitmap, done: (Boolean) -> Unit) {
        viewModel.renderChartPreview(json, bmp, done)
    }

    private fun insertChart(json: String) {
        viewModel.insertChartJson(json)
    }

    private fun insertLink(t: String, u: String) {
        viewModel.insertLink(t, u)
    }

    private fun insertTable(rows: Int, cols: Int) {
        viewModel.insertTable(rows, cols)
    }

    private fun applyPageSetup(setup: PageSetup) {
        viewModel.applyPageSetup(setup)
    }

    /**
     * Renders the tab and at once reflects the current selection and UI state, so the new tab's
     * controls match the document.
     */
    private fun showRibbonTab(tab: String?) {
        ribbon.renderTab(tab)
        ribbon.reflect(viewModel.selState.value)
        ribbon.reflectUi(viewModel.uiState.value)
    }

    internal fun applyTextColorChoice(target: TextFormattingTarget?, color: Int?) {
        // A null choice ("default") sends -16777216, which is 0xFF000000, opaque black, as a
        // signed Int.
        viewModel.applyColor(color ?: -16777216, target)
    }

    private fun dismissFontBanner() {
        // Remembers the current key, so this exact banner state stays hidden while other states
        // can still appear.
        dismissedFontBannerKey = currentFontBannerKey
        missingFontBanner.hide()
    }

    private fun cycleReadAloudRate() {
        readAloudController.cycleRate()
    }

    private fun closeReadAloud() {
        stopReadAloud()
    }

    /**
     * A cancelled dialog aborts the open; otherwise the typed password is submitted, with an empty
     * string when the bundle has none.
     */
    fun onOpenPasswordResult(requestKey: String, result: Bundle) {
        if (result.getBoolean("cancelled")) {
            viewModel.cancelPasswordOpen()
            return
        }
        viewModel.submitPassword(result.getString("password") ?: "")
    }

    fun onDocumentPasswordResult(requestKey: String, result: Bundle) {
        // Only the "apply" and "remove" actions do anything; any other value is ignored.
        when (result.getString("action")) {
            "apply" -> viewModel.setDocumentPassword(result.getString("password") ?: "")
            "remove" -> viewModel.removeDocumentPassword()
        }
    }

    private fun navigateBack() {
        // Goes through the dispatcher, so the enabled back callback gets the first chance to
        // handle it.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun undoEdit() {
        // The history frame is captured and the input connection invalidated before the undo, so
        // the keyboard connection is rebuilt against the restored text.
        docView.captureHistoryFrame()
        docView.invalidateInputConnection()
        viewModel.undo()
    }

    private fun redoEdit() {
        docView.captureHistoryFrame()
        docView.invalidateInputConnection()
        viewModel.redo()
    }

    private fun saveDocument() {
        // Every top-bar action is logged before it runs, even when a proofreading review later
        // blocks it.
        trackAction("save")
        viewModel.saveCurrent()
    }

    private fun searchDocument() {
        trackAction("search")
        openFindReplace()
    }

    private fun openSmartActionsFromToolbar() {
        trackAction("smart_actions")
        // While a proofreading review is open, these top-bar actions are logged but do nothing
        // else.
        if (viewModel.proofreadReview.value == null) {
            openSmartActions()
        }
    }

    private fun shareDocument() {
        trackAction("share")
        if (viewModel.proofreadReview.value == null) {
            unlockDerivedTakeAway { shareCurrentDocument() }
        }
    }

    /**
     * Leaving edit mode switches straight to READ. Entering stops read-aloud and anchors edit mode
     * at a view point converted to strip coordinates, e.g. a 1080×2000 view gives view point (540,
     * 500).
     */
    private fun toggleEditMode() {
        trackAction("toggle_mode")
        if (viewModel.proofreadReview.value == null) {
            if (viewModel.uiState.value.mode == EditorMode.EDIT) {
                viewModel.setMode(EditorMode.READ)
            } else {
                stopReadAloud()
                // Anchor edit mode at the horizontal centre and upper quarter of the view.
                viewModel.setMode(
                    EditorMode.EDIT,
                    docView.viewToStripX(docView.width / 2.0f),
                    docView.viewToStripY(docView.height / 4.0f),
                )
            }
        }
    }

    private fun openOverflowMenu() {
        trackAction("menu")
        if (viewModel.proofreadReview.value == null) {
            showOverflowMenu()
        }
    }

    private fun openSmartActionsFromHint() {
        openSmartActions()
    }

    /**
     * The dismissal is stored per document key in SmartPersonalizationStore as well as in this
     * fragment.
     */
    private fun dismissSmartHint() {
        smartHintDismissed = true
        smartHintEligible = false
        SmartPersonalizationStore(requireContext()).dismissHint(smartHintDocumentKey)
        smartHint.visibility = View.GONE
    }

    private fun toolbarToggleBold() {
        viewModel.toggleBold()
    }

    private fun toolbarOpenFontMenu() {
        onFontMenu()
    }

    private fun toolbarToggleItalic() {
        viewModel.toggleItalic()
    }

    private fun toolbarToggleUnderline() {
        viewModel.toggleUnderline()
    }

    private fun toolbarOpenBgColor() {
        onBgColor()
    }

    /**
     * List type 1 is used for bullets and 2 for numbering, the same codes onList forwards from the
     * ribbon.
     */
    private fun toolbarToggleBulletList() {
        viewModel.toggleList(1)
    }

    private fun toolbarToggleNumberedList() {
        viewModel.toggleList(2)
    }

    private fun toolbarOutdent() {
        // Indent steps of -1 and +1; the ribbon's onIndent passes its own amount.
        viewModel.changeIndent(-1)
    }

    private fun toolbarIndent() {
        viewModel.changeIndent(1)
    }

    private fun toolbarToggleRibbon() {
        viewModel.toggleRibbon()
    }

    /**
     * Switches between PRINT and REFLOW; does nothing while a proofreading review is open.
     */
    fun toggleViewMode(view: View) {
        if (viewModel.proofreadReview.value != null) {
            return
        }
        val viewMode = viewModel.uiState.value.viewMode
        viewModel.setView(if (viewMode == DocViewMode.PRINT) DocViewMode.REFLOW else DocViewMode.PRINT)
    }

    /**
     * Cut is a copy followed by one backspace.
     */
    private fun selectionCut() {
        // The selected text is copied first, then the selection is deleted.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.session?.let { s -> viewModel.copySelection(s) { copyToClipboard(it.toString()) } }
            viewModel.imeBackspace()
        }
    }

    private fun selectionCopy() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.session?.let { s -> viewModel.copySelection(s) { copyToClipboard(it.toString()) } }
        }
    }

    private fun selectionToggleBold() {
        viewModel.toggleBold()
    }

    private fun selectionToggleItalic() {
        viewModel.toggleItalic()
    }

    private fun selectionToggleUnderline() {
        viewModel.toggleUnderline()
    }

    private fun selectionOpenTextColor() {
        onTextColor()
    }

    private fun replaceImage() {
        // ExternalOpenAdsBridge is notified before the image picker leaves the app, as with the
        // other pickers.
        ExternalOpenAdsBridge.pendingOpenAds()
        replaceImageLauncher.launch("image/*")
    }

    private fun rotateImageLeft() {
        // Rotates the selected image in 90-degree steps, negative for left.
        viewModel.imageRotate(-90)
    }

    private fun rotateImageRight() {
        viewModel.imageRotate(90)
    }

    private fun flipImage() {
        viewModel.imageFlip(0)
    }

    private fun deleteImage() {
        viewModel.imageDelete()
    }

    private fun openTableSelectMenu() {
        showTableSelectMenu()
    }

    private fun openTableInsertMenu() {
        showTableInsertMenu()
    }

    private fun onTableStyleClicked() {
        showTableStyleMenu()
    }

    private fun onTableFormatClicked() {
        showTableFormatMenu()
    }

    private fun onTableDeleteClicked() {
        showTableDeleteMenu()
    }

    /**
     * true inserts before the current row or column (above or left), false after it (below or
     * right).
     */
    private fun onInsertTableRowAbove() {
        viewModel.insertTableRow(true)
    }

    private fun onInsertTableRowBelow() {
        viewModel.insertTableRow(false)
    }

    private fun onInsertTableColumnLeft() {
        viewModel.insertTableColumn(true)
    }

    private fun onInsertTableColumnRight() {
        viewModel.insertTableColumn(false)
    }

    private fun onClearTableCellFormatting() {
        viewModel.clearTableCellFormatting()
    }

    private fun onDeleteTableRow() {
        viewModel.deleteTableRow()
    }

    private fun onDeleteTableColumn() {
        viewModel.deleteTableColumn()
    }

    private fun onDeleteTable() {
        viewModel.deleteTable()
    }

    /**
     * Reached only from the layout listener when the left or right edge moved.
     */
    private fun onDocViewLayoutChanged(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val width = view.width
        // Only react when the width really changed.
        if (width > 0 && width != oldRight - oldLeft) {
            // Reports a real width change to the view model; e.g. a rotation from 1080 to 2400
            // pixels wide.
            viewModel.onViewportWidthChanged(width.toFloat())
            // Refits the page only in the PRINT layout.
            if (viewModel.uiState.value.viewMode == DocViewMode.PRINT) {
                fitCurrentPageWidth()
            }
        }
    }

    /**
     * Tracks the keyboard's visibility between inset changes. A hide with no selection returns to
     * automatic zoom, but only in edit mode with the ribbon closed.
     */
    fun onWindowInsetsChanged(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        // When the keyboard closes with nothing selected, go back to the automatic zoom.
        if (imeWasVisible && !imeVisible) {
            val state = viewModel.uiState.value
            // Something counts as selected when there is at least one selection rectangle (four
            // floats), an image is selected, or a table scope wider than the caret is active.
            val hasSelection = viewModel.selectionRects.value.size >= 4 ||
                viewModel.imageSel.value != null ||
                viewModel.tableSel.value?.scope.let { it != null && it != TableSelectionScope.CARET }
            if (state.mode == EditorMode.EDIT && !state.ribbonOpen && !hasSelection) {
                docView.restoreAutoZoom()
            }
        }
        // Stored for the next call, so only the visible-to-hidden transition triggers the zoom
        // restore.
        imeWasVisible = imeVisible
        return insets
    }

    private fun loadNativeAdIfReady() {
        // The ad is requested only once document meta exists, i.e. after the document has opened.
        if (viewModel.metaNow() != null) {
            loadNativeAd()
        }
    }

    private fun onNativeAdViewportChanged(inViewport: Boolean) {
        nativeAdInViewport = inViewport
        // Banner suppression and the whole chrome are updated, because the pill, thumbnails, view
        // chip and smart hint all depend on this flag.
        updateBannerAdSuppression()
        renderUiState(viewModel.uiState.value)
    }

    private fun onDownloadMissingFonts() {
        // Clears any dismissal, so the download's progress banner can show even after the user
        // closed the missing-fonts banner.
        dismissedFontBannerKey = ""
        // Requests every font now missing from this document in one download.
        GoogleFontRepository.download(requireContext(), currentMissingFonts)
    }

    fun onDocumentPicked(uri: Uri?) {
        if (uri != null) {
            viewModel.openUri(uri)
        }
    }

    fun onImagePicked(uri: Uri?) {
        if (uri != null) {
            viewModel.insertImage(uri)
        }
    }

    /**
     * Replace is offered only in edit mode, and withReplace opens the replace row only when
     * replace is allowed; the query, replacement and options are read before the view model
     * reopens the search.
     */
    private fun openFindReplace(withReplace: Boolean = false) {
        val state = viewModel.findState.value
        val canReplace = viewModel.uiState.value.mode == EditorMode.EDIT
        viewModel.openFindReplace()
        findBar.open(
            state.query,
            state.replacement,
            state.matchCase,
            state.wholeWord,
            canReplace,
            withReplace && canReplace
        )
    }

    private fun openHeaderFooterSheet(footer: Boolean, text: String) {
        // true here and false for footnotes is passed to the sheet; the trailing lambda clears the
        // header or footer.
        EditorSheets.textEditor(
            requireContext(),
            getString(if (footer) R.string.ed_footer else R.string.ed_header),
            text,
            true,
            { value -> applyHeaderFooterText(footer, this, value) },
        ) {
            clearHeaderFooterText(this, footer)
        }
    }

    private fun openSmartActions(fromHint: Boolean = false) {
        // The hint is hidden and made ineligible before the sheet opens, so it does not sit under
        // it.
        smartHintEligible = false
        smartHint.visibility = View.GONE
        SmartActionsBottomSheet.show(childFragmentManager, fromHint)
    }

    internal fun renderMissingFonts(families: List<String>, googleState: GoogleFontState) {
        // Recomputed every call from the document's font families.
        currentMissingFonts = GoogleFontRepository.missingFonts(families)
        // A newer activation revision is recorded, and the view model is told only when one of
        // this document's families is among the installed names, compared without case.
        if (googleState.activationRevision > observedFontActivation) {
            observedFontActivation = googleState.activationRevision
            if (families.any { family -> googleState.installedNames.any { it.equals(family, ignoreCase = true) } }) {
                viewModel.onExternalFontsChanged()
            }
        }
        // Download progress is only shown when it concerns a font of this document.
        val relevant = googleState.requested.any { requested -> families.any { it.equals(requested, ignoreCase = true) } }
        // A success counts only once per request id, through handledFontResultRequest; after that
        // the key falls back to the missing list. E.g. request 7 downloading gives
        // "downloading:7", then "success:7" once, then "missing:…".
        val bannerKey = when {
            relevant && googleState.phase == GoogleFontDownloadPhase.DOWNLOADING ->
                "downloading:${googleState.requestId}"
            relevant && googleState.phase == GoogleFontDownloadPhase.ERROR ->
                "error:${googleState.requestId}"
            relevant && googleState.phase == GoogleFontDownloadPhase.SUCCESS &&
                handledFontResultRequest != googleState.requestId -> "success:${googleState.requestId}"
            else -> "missing:${currentMissingFonts.joinToString("|") { renderMissingFontsText(it) }}"
        }
        currentFontBannerKey = bannerKey
        // The key is stored before this check, so a later different key can bring the banner back.
        if (bannerKey == dismissedFontBannerKey) {
            missingFontBanner.hide()
            return
        }
        when {
            relevant && googleState.phase == GoogleFontDownloadPhase.DOWNLOADING ->
                missingFontBanner.showDownloading(googleState.current, googleState.completed, googleState.requested.size)
            relevant && googleState.phase == GoogleFontDownloadPhase.ERROR ->
                missingFontBanner.showError(googleState.failed, fontFailureMessage(googleState.failure))
            relevant && googleState.phase == GoogleFontDownloadPhase.SUCCESS &&
                handledFontResultRequest != googleState.requestId -> {
                // The request is marked handled before the banner shows, so later calls with the
                // same SUCCESS state take the missing-fonts branch.
                handledFontResultRequest = googleState.requestId
                missingFontBanner.showSuccess(googleState.installed)
                // After 1800 ms the current UI state is rendered again, as long as the banner view
                // still runs posted work.
                missingFontBanner.postDelayed({ renderUiState(viewModel.uiState.value) }, 1_800)
            }
            currentMissingFonts.isNotEmpty() -> missingFontBanner.showMissing(currentMissingFonts)
            else -> missingFontBanner.hide()
        }
    }

    /**
     * The approximate wording is used while the page count is still estimated.
     */
    private fun pillText(state: EditorUiState) =
        if (state.pageApprox) getString(R.string.ed_page_pill_approx, state.curPage, state.pageCount)
        else getString(R.string.ed_page_pill, state.curPage, state.pageCount)

    private fun refreshSmartActions() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Without an open document nothing is refreshed.
            val document = viewModel.smartDocumentContext() ?: return@launch
            val context = requireContext()
            val store = SmartPersonalizationStore(context)
            val suggestions = SmartActionRanker.suggestions(document, store)
            val decision = store.hintDecision(document, suggestions)
            // Suggestion count, hint eligibility and document key are saved for renderUiState,
            // which re-checks visibility on every state.
            smartSuggestionCount = suggestions.size
            smartHintEligible = decision.show
            smartHintDocumentKey = decision.documentKey
            topbar.setSmartCount(suggestions.size)
            smartHint.bind(decision.count)
            // The hint shows only if not dismissed here, the store's decision allows it and the
            // ribbon is closed; showing it is recorded in the store.
            if (!smartHintDismissed && decision.show && !viewModel.uiState.value.ribbonOpen) {
                store.markHintShown(decision)
                smartHint.visibility = View.VISIBLE
            } else smartHint.visibility = View.GONE
        }
    }

  internal fun renderUiState(s: EditorUiState) {
    // Bỏ qua khi view đã bị hủy.
    if (!hasLiveView()) return
    // Mở xong (engine có meta) → báo tiến độ trang cho activity.
    if (!s.busy && viewModel.metaNow() != null && s.pageCount > 0) {
      (activity as? ReaderPageProgressOwner)?.onReaderPageProgress(
        (s.curPage - 1).coerceAtLeast(0),
        s.pageCount,
      )
    }
    val isEdit = s.mode == EditorMode.EDIT
    val reviewing = viewModel.proofreadReview.value != null
    // The native ad is suppressed while a review or read-aloud panel occupies the screen.
    updateNativeAdSuppression(reviewing || readAloudActive)
    // On the switch from edit to read, the automatic zoom comes back; lastEditMode is updated
    // right after.
    if (lastEditMode && !isEdit) docView.restoreAutoZoom()
    lastEditMode = isEdit
    topbar.setTitleText(s.title)
    topbar.setEditMode(isEdit)
    readingToolbar.setReading(!isEdit)
    docView.setEditable(isEdit)
    docView.setViewModeValue(s.viewMode)
    // Chỉ apply khi zoom của state lệch đáng kể so với zoom hiện tại của view.
    if (kotlin.math.abs(s.zoom - docView.currentZoom()) > 0.004f) {
      // A gap of 0.004 or less is ignored, e.g. state 1.25 against view 1.248, so small rounding
      // differences do not reset the view's zoom.
      docView.setZoomExternal(s.zoom)
    }
    // Quick bar theo chế độ; table bar là chế độ bảng riêng, ẩn khi rời edit mode.
    quickbar.visibility = if (isEdit) View.VISIBLE else View.GONE
    if (!isEdit) tablebar.visibility = View.GONE
    quickbarHair.visibility = if (isEdit) View.VISIBLE else View.GONE
    quickbar.setRibbonOpen(s.ribbonOpen)
    val ribbonVisible = isEdit && s.ribbonOpen
    // Khi vừa mở: dựng tab hiện tại + reflect selection đã có.
    if (ribbonVisible && !lastRibbonOpen) {
      ribbon.renderTab(ribbon.getCurrentTab())
      ribbon.reflect(viewModel.selState.value)
    }
    lastRibbonOpen = ribbonVisible
    ribbon.visibility = if (ribbonVisible) View.VISIBLE else View.GONE
    ribbon.reflectUi(s)
    // Dải ảnh nhỏ chỉ hiện ở chế độ đọc, bố cục PRINT.
    thumbnailStrip.submit(latestLayoutInfo.pageCount, s.curPage - 1, viewModel.generation.value)
    // Thumbnails show only when reading in PRINT layout, not busy, with no ad on screen and at
    // least one laid-out page.
    thumbnailStrip.visibility = if (
      !isEdit && s.viewMode == DocViewMode.PRINT && !s.busy && !nativeAdInViewport && latestLayoutInfo.pageCount > 0
    ) {
      View.VISIBLE
    } else {
      View.GONE
    }
    // The divider line always follows the strip's visibility.
    thumbnailHair.visibility = thumbnailStrip.visibility
    // Nút đổi chế độ xem: chỉ ở chế độ đọc.
    viewChip.visibility =
      if (
        !isEdit &&
        !reviewing &&
        !readAloudActive &&
        !nativeAdInViewport
      ) {
        View.VISIBLE
      } else {
        View.GONE
      }
    if (s.viewMode == DocViewMode.PRINT) {
      viewChipIcon.setImageResource(com.sysafen.ezteditor.core.ui.R.drawable.ic_phone_view)
      viewChipLabel.text = getString(R.string.ed_view_reflow)
    } else {
      viewChipIcon.setImageResource(com.sysafen.ezteditor.core.ui.R.drawable.ic_pagesetup)
      viewChipLabel.text = getString(R.string.ed_view_print)
    }
    // Ở edit mode pill được nhấc cao hơn.
    val params = pill.layoutParams as FrameLayout.LayoutParams
    // Bottom margin 26dp in edit mode and 16dp when reading.
    params.bottomMargin = if (isEdit) dp(26f) else dp(16f)
    pill.layoutParams = params
    pill.text = pillText(s)
    // Ẩn pill khi đọc to, đang soát lỗi, có quảng cáo trong khung nhìn, ribbon mở hoặc không ở bố cục PRINT.
    if (
      readAloudActive ||
      reviewing ||
      nativeAdInViewport ||
      s.ribbonOpen ||
      s.viewMode != DocViewMode.PRINT
    ) {
      // Any pending hide is cancelled too, so a later showPill starts with a fresh timer.
      pill.removeCallbacks(hidePillRunnable)
      pill.visibility = View.GONE
    }
    // The hint needs every condition: not dismissed, eligible, at least one suggestion, reading
    // mode, and no review, read-aloud, on-screen ad or open ribbon.
    smartHint.visibility = if (
      !smartHintDismissed && smartHintEligible && smartSuggestionCount > 0 &&
      !isEdit && !reviewing && !readAloudActive &&
      !nativeAdInViewport && !s.ribbonOpen
    ) View.VISIBLE else View.GONE
    openSpinner.visibility = if (s.busy) View.VISIBLE else View.GONE
    // Rời edit mode → ẩn selection bar.
    if (!isEdit) hideSelbar()
    // Thanh tìm: đồng bộ snapshot hiện tại.
    val st = viewModel.findState.value
    // The find bar is redrawn from the latest find state on every UI state, with replace allowed
    // only in edit mode.
    findBar.render(st.current, st.count, st.label, st.busy, isEdit, st.limitReached)
  }

  /** Bật chỉnh sửa cho DocumentView rồi hiện IME; khi bàn phím hiện và [withCaret] bật,
   * đồng bộ caret rect mới nhất và zoom theo caret. */
  private fun requestDocumentKeyboard(withCaret: Boolean = false) {
    // The view is made editable first. ImeFocusCompat gets the condition to show the keyboard and
    // the callback that syncs the caret once it is shown.
    docView.setEditable(true)
    ImeFocusCompat.show(
      docView,
      { canShowDocumentKeyboard(this) },
      { requestKeyboardCaret(this, withCaret) },
    )
  }

  /** Đọc lại state tại callback của picker: ribbon đang mở → đóng ribbon, không thì hiện lại bàn phím. */
  private fun restoreDocumentKeyboardAfterPicker(withCaret: Boolean) {
    // withCaret means the keyboard was visible when the picker opened; without it, or with no live
    // view, nothing changes.
    if (!withCaret || !hasLiveView()) return
    // If the ribbon is open, the keyboard stays down and the ribbon is closed; otherwise the
    // keyboard comes back.
    if (viewModel.uiState.value.ribbonOpen) {
      viewModel.toggleRibbon(false)
    } else {
      requestDocumentKeyboard()
    }
  }

  private fun shareCurrentDocument() {
    // The document snapshot is made in COMPATIBILITY form; a null snapshot becomes an error whose
    // message ends up in the toast.
    viewLifecycleOwner.lifecycleScope.launch {
      runCatching {
        val s = viewModel.smartDocumentSnapshot(SmartActionId.COMPATIBILITY)
          ?: error(getString(R.string.ed_prepare_share_failed))
        SmartActionOutput(
          s.absolutePath,
          s.displayName,
          s.mimeType,
          SmartActionId.COMPATIBILITY,
        )
      }.onSuccess(::shareSmartActionOutput)
        .onFailure { showToast(it.message ?: getString(R.string.ed_share_failed), 3_500) }
    }
  }

    // ---- overflow / takeaway menu -------------------------------------------------

    /** The overflow menu: edit history, file actions, downloads and tools. */
    private fun showOverflowMenu() {
        // Meta, extension, title and the gate icon are read once when the menu opens; the
        // word-count entry uses this meta even if the document changes later.
        val source = viewModel.metaNow()
        val ext = viewModel.saveExt()
        val fname = viewModel.uiState.value.title
        val mark = exportMark()
        // Downloads only for the formats other than the one the document is saved in
        val other = buildList {
            if (ext != "docx") add(SheetMenuItem(CoreR.drawable.ic_download, getString(R.string.ed_menu_dl_docx), trailingIconRes = mark) { unlockExport { createDocxLauncher.launch("$fname.docx") } })
            if (ext != "odt") add(SheetMenuItem(CoreR.drawable.ic_download, getString(R.string.ed_menu_dl_odt), trailingIconRes = mark) { unlockExport { createOdtLauncher.launch("$fname.odt") } })
            if (ext != "hwpx") add(SheetMenuItem(CoreR.drawable.ic_download, getString(R.string.ed_menu_dl_hwpx), trailingIconRes = mark) { unlockExport { createHwpxLauncher.launch("$fname.hwpx") } })
        }
        // Undo and redo are listed only in edit mode; the null entries are passed through to the
        // menu between groups.
        val docEdits = if (viewModel.uiState.value.mode == EditorMode.EDIT) listOf(
            SheetMenuItem(CoreR.drawable.ic_undo, getString(R.string.cd_undo)) { viewModel.undo() },
            SheetMenuItem(CoreR.drawable.ic_redo, getString(R.string.cd_redo)) { viewModel.redo() },
            null
        ) else emptyList()
        val all = docEdits + listOf(
            SheetMenuItem(CoreR.drawable.ic_open, getString(R.string.ed_menu_open)) { ExternalOpenAdsBridge.pendingOpenAds(); openDocLauncher.launch(arrayOf("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword", "application/vnd.oasis.opendocument.text", "application/hwp+zip", "application/haansofthwp", "application/x-hwp", "application/vnd.hancom.hwp", "application/octet-stream")) },
            SheetMenuItem(CoreR.drawable.ic_newdoc, getString(R.string.ed_menu_new)) { viewModel.newDoc() },
            null,
            SheetMenuItem(CoreR.drawable.ic_save, getString(R.string.ed_menu_save)) { viewModel.saveCurrent() },
            SheetMenuItem(CoreR.drawable.ic_download, getString(R.string.ed_menu_save_as_dyn, ext), trailingIconRes = if (isDerivedDocument()) mark else null) { unlockDerivedTakeAway { launchSaveAs() } },
            SheetMenuItem(CoreR.drawable.ic_lock, getString(CoreR.string.protect_title)) { DocumentProtectionDialog.show(childFragmentManager, viewModel.hasDocumentPassword()) }
        ) + other + listOf(
            SheetMenuItem(CoreR.drawable.ic_download, getString(R.string.ed_menu_dl_pdf), trailingIconRes = mark) {
                unlockExport { createPdfLauncher.launch("$fname.pdf") }
            },
            null,
            SheetMenuItem(CoreR.drawable.ic_tools_grid, getString(SmartActionsR.string.smart_tools)) { openSmartActions(true) },
            SheetMenuItem(CoreR.drawable.ic_search, getString(CoreR.string.find_replace_title)) { openFindReplace(true) },
            SheetMenuItem(CoreR.drawable.ic_read_aloud, getString(R.string.ed_read_aloud)) { startReadAloud() },
            SheetMenuItem(CoreR.drawable.ic_pagesetup, getString(R.string.ed_page_setup_menu)) { onPageSetup() },
            SheetMenuItem(CoreR.drawable.ic_wordcount, getString(R.string.ed_word_count)) { showOverflowMenuDocInfo(source, this) }
        )
        EditorSheets.menu(requireContext(), null, all)
    }

    /**
     * Read-aloud or an on-screen ad hides the pill and cancels its timer. The pill shows only in
     * PRINT layout with the ribbon closed. Each call resets the 1400 ms hide timer, so it stays up
     * while scrolling continues.
     */
    private fun showPill() {
        if (readAloudActive || nativeAdInViewport) {
            pill.removeCallbacks(hidePillRunnable); pill.visibility = View.GONE; return
        }
        val state = viewModel.uiState.value
        if (state.viewMode != DocViewMode.PRINT || state.ribbonOpen) return
        pill.text = pillText(state)
        pill.visibility = View.VISIBLE
        // Any fade in progress is cancelled and full opacity restored before the pill is shown
        // again.
        pill.animate().cancel(); pill.alpha = 1f
        pill.removeCallbacks(hidePillRunnable)
        pill.postDelayed(hidePillRunnable, 1400)
    }

    /** "Table alignment" submenu: left/center/right for the selected table. */
    private fun showTableAlignmentMenu() {
        EditorSheets.menu(requireContext(), getString(R.string.ed_table_alignment), listOf(
            SheetMenuItem(CoreR.drawable.ic_align_left, getString(R.string.ed_table_align_left)) { viewModel.setTableAlignment(0) },
            SheetMenuItem(CoreR.drawable.ic_align_center, getString(R.string.ed_table_align_center)) { viewModel.setTableAlignment(1) },
            SheetMenuItem(CoreR.drawable.ic_align_right, getString(R.string.ed_table_align_right)) { viewModel.setTableAlignment(2) }
        ))
    }

    /** Delete submenu for the selected table: a row or column (regular grids with more than one), or the whole table. */
    private fun showTableDeleteMenu() {
        // No table selected means no menu. Row and column deletes need a regular grid with more
        // than one row or column, e.g. a 1×3 table offers only the column and whole-table entries.
        val sel = viewModel.tableSel.value ?: return
        val actions = buildList {
            if (sel.context.regularGrid && sel.context.rowCount > 1) add(SheetMenuItem(CoreR.drawable.ic_table_row_below, getString(R.string.ed_table_delete_row)) { viewModel.deleteTableRow() })
            if (sel.context.regularGrid && sel.context.columnCount > 1) add(SheetMenuItem(CoreR.drawable.ic_table_col_right, getString(R.string.ed_table_delete_column)) { viewModel.deleteTableColumn() })
            add(SheetMenuItem(CoreR.drawable.ic_delete, getString(R.string.ed_table_delete_all)) { viewModel.deleteTable() })
        }
        EditorSheets.menu(requireContext(), getString(R.string.ed_table_more_title), actions)
    }

    private fun showTableInsertMenu() {
        val sel = viewModel.tableSel.value ?: return
        // Only regular grids get insert entries; otherwise a single entry with the rejection text
        // is shown.
        if (sel.context.regularGrid) {
            EditorSheets.menu(
                requireContext(), getString(R.string.ed_table_insert_title), listOf(
                    SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_row_above, getString(R.string.ed_table_insert_row_above), onClick = { viewModel.insertTableRow(true) }),
                    SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_row_below, getString(R.string.ed_table_insert_row_below), onClick = { viewModel.insertTableRow(false) }),
                    SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_col_left, getString(R.string.ed_table_insert_column_left), onClick = { viewModel.insertTableColumn(true) }),
                    SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_col_right, getString(R.string.ed_table_insert_column_right), onClick = { viewModel.insertTableColumn(false) }),
                ),
            )
        } else {
            // Irregular grids cannot take row/column inserts; show a single informational entry.
            EditorSheets.menu(
                requireContext(), getString(R.string.ed_table_insert_title), listOf(
                    SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_complex_rejected)),
                ),
            )
        }
    }

    private fun showTableSelectMenu() {
        EditorSheets.menu(
            requireContext(), getString(R.string.ed_table_select_title), listOf(
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_select_cell), onClick = { viewModel.selectTableScope(TableSelectionScope.CELL) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_row_below, getString(R.string.ed_table_select_row), onClick = { viewModel.selectTableScope(TableSelectionScope.ROW) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_col_right, getString(R.string.ed_table_select_column), onClick = { viewModel.selectTableScope(TableSelectionScope.COLUMN) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_select_all), onClick = { viewModel.selectTableScope(TableSelectionScope.TABLE) }),
            ),
        )
    }

    private fun showTableStyleMenu() {
        EditorSheets.menu(
            requireContext(), getString(R.string.ed_table_style_title), listOf(
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_clear, getString(R.string.ed_table_style_plain),
                    getString(R.string.ed_table_style_plain_sub), onClick = { viewModel.applyTablePreset(0) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_style_grid),
                    getString(R.string.ed_table_style_grid_sub), onClick = { viewModel.applyTablePreset(1) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_style_header),
                    getString(R.string.ed_table_style_header_sub), onClick = { viewModel.applyTablePreset(2) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_style_banded),
                    getString(R.string.ed_table_style_banded_sub), onClick = { viewModel.applyTablePreset(3) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_highlight, getString(R.string.ed_table_style_accent),
                    getString(R.string.ed_table_style_accent_sub), onClick = { viewModel.applyTablePreset(4) }),
            ),
        )
    }

    private fun showTableFormatMenu() {
        // Border and repeat-header labels and toggles use the context read when the menu opened.
        val ctx = viewModel.tableSel.value?.context ?: return
        EditorSheets.menu(
            requireContext(), getString(R.string.ed_table_format_title), listOf(
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_highlight, getString(R.string.ed_table_fill),
                    onClick = {
                        EditorSheets.palette(
                            requireContext(),
                            getString(R.string.ed_table_fill_title), getString(R.string.ed_table_no_fill),
                        ) { color -> onTableFillPicked(this, color) }
                    }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_align_center, getString(R.string.ed_table_vertical_align),
                    onClick = { showTableVerticalAlignMenu() }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_align_left, getString(R.string.ed_table_alignment),
                    onClick = { showTableAlignmentMenu() }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table,
                    getString(if (ctx.bordersVisible) R.string.ed_table_hide_borders else R.string.ed_table_show_borders),
                    onClick = { toggleTableBorders(this, ctx) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_row_above,
                    getString(if (ctx.repeatHeader) R.string.ed_table_stop_repeat_header else R.string.ed_table_repeat_header),
                    onClick = { toggleTableRepeatHeader(this, ctx) }),
                null,
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_clear, getString(R.string.ed_table_clear_format), onClick = { viewModel.clearTableCellFormatting() }),
            ),
        )
    }

    private fun showTableVerticalAlignMenu() {
        EditorSheets.menu(
            requireContext(), getString(R.string.ed_table_vertical_align), listOf(
                SheetMenuItem(null, getString(R.string.ed_table_align_top), onClick = { viewModel.setTableVerticalAlign(0) }),
                SheetMenuItem(null, getString(R.string.ed_table_align_middle), onClick = { viewModel.setTableVerticalAlign(1) }),
                SheetMenuItem(null, getString(R.string.ed_table_align_bottom), onClick = { viewModel.setTableVerticalAlign(2) }),
            ),
        )
    }

    // ---- Transient non-modal toast ----

    internal fun showToast(msg: String, durationMs: Long) {
        // Dropped when the fragment has no context or view. Each toast is its own TextView stacked
        // in the toasts container and removed after durationMs by a posted runnable.
        val ctx = context ?: return
        if (view == null) return
        val tv = TextView(ctx).apply {
            text = msg
            setTextColor(ContextCompat.getColor(ctx, com.sysafen.ezteditor.core.ui.R.color.on_primary))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.bg_toast)
            setPadding(dp(14f), dp(11f), dp(14f), dp(11f))
        }
        toasts.addView(tv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = dp(8f) })
        tv.postDelayed(FragmentValueRunnable(this, tv, 4), durationMs)
    }

    /** Stops read-aloud, hides its bar and, when it was running, optionally clears the highlight. */
    internal fun stopReadAloud(clearHighlight: Boolean = true) {
        // Remembers whether anything was running, bumps the request id so pending callbacks are
        // ignored, then resets all read-aloud state and stops the controller.
        val previouslyActive = readAloudActive || readAloudLoading || readAloudParagraphs.isNotEmpty()
        readAloudRequest++
        readAloudLoading = false
        readAloudActive = false
        readAloudParagraphs = emptyList()
        readAloudController?.stop()
        val hasLiveView = hasLiveView()
        if (hasLiveView) readAloudBar?.visibility = View.GONE
        // The highlight is cleared only when something was active, in the fragment's scope, so it
        // still runs when the view's scope is already ending.
        if (clearHighlight && previouslyActive) lifecycleScope.launch { viewModel.clearReadAloudHighlight() }
        // Re-rendering brings back the chrome that read-aloud had hidden.
        if (hasLiveView && docView != null) renderUiState(viewModel.uiState.value)
    }

    /** Reflect the ViewModel's caret, selection, image selection and table selection
     *  state into [docView]'s overlays. */
    private fun syncDocumentOverlaysFromState() {
        // Pushes the current caret, selection, image-selection rectangle and table selection to
        // the view; a null image selection clears its rectangle.
        docView.setCaretRect(viewModel.caretRect.value)
        docView.setSelectionRectsValue(viewModel.selectionRects.value)

        val imageSel = viewModel.imageSel.value
        docView.setImageSelectionRect(imageSel?.rect)

        docView.setTableSelectionValue(viewModel.tableSel.value)
    }

    private fun trackAction(actionId: String) {
        // Every action is logged under fixed screen and section names.
        DocumentAnalytics.action("wordviewer", "office_editor", actionId)
    }

    /**
     * Only app-generated documents go through the rewarded gate; others run the action at once.
     */
    private fun unlockDerivedTakeAway(then: () -> Unit) {
        if (isDerivedDocument()) unlockExport(then) else then.invoke()
    }

    /**
     * Without an activity nothing happens; the gate is checked for this document's artifact, and
     * the action runs through unlockExportAfterAd.
     */
    private fun unlockExport(then: () -> Unit) {
        val host = activity ?: return
        RewardedUnlock.gate(host, "save_conversion", documentArtifact()) { unlockExportAfterAd(this, host, then) }
    }

    private fun updateBannerAdSuppression() {
        // The banner is suppressed while any AI sheet is visible, or while the native ad is on
        // screen and the app config hides the banner in that case.
        bannerAdSlot?.setSuppressed(visibleAiBottomSheetCount > 0 || (nativeAdInViewport && AppConfig.hideBannerWithNative))
    }

    /**
     * Turning eligibility on also requests the ad, which still happens at most once per view.
     */
    internal fun updateNativeAdEligibility(enabled: Boolean) {
        nativeAdEligible = enabled
        updateNativeAdSuppression()
        if (enabled) loadNativeAd()
    }

    /**
     * By default a panel counts as open during a proofreading review, read-aloud or a visible AI
     * sheet; callers may pass their own value.
     */
    private fun updateNativeAdSuppression(panelOpen: Boolean = viewModel.proofreadReview.value != null || readAloudActive || visibleAiBottomSheetCount > 0,
    ) {
        nativeAdSlot?.setSuppressed(DocumentEndAdPolicy.shouldSuppressNativeAd(
            nativeAdEligible,
            true,
            panelOpen,
        ))
    }

    /** Position the SelectionBar over the current selection, clamped to the
     *  document container; hide it when there is no selection to show it for. */
    internal fun updateSelbar(rect: FloatArray) {
        // Hidden outside edit mode, when the rect holds fewer than four floats, or when a table
        // scope wider than the caret owns the bar.
        val editMode = viewModel.uiState.value.mode == EditorMode.EDIT
        val tableScope = viewModel.tableSel.value?.scope
        val tableOwnsBar = tableScope != null && tableScope != TableSelectionScope.CARET
        if (!editMode || rect.size < 4 || tableOwnsBar) { hideSelbar(); return }
        selbar.visibility = View.VISIBLE
        // Positioning is posted so the bar has been measured after becoming visible; the clamping
        // math uses its width.
        selbar.post(FragmentValueRunnable(this, rect, 2))
    }

    /** Position the ImageBar above the selected image, clamped to the document
     *  container (mirrors [updateSelbar]); hide it with no selected image. */
    internal fun updateImageBar(sel: ImageSel?) {
        val editMode = viewModel.uiState.value.mode == EditorMode.EDIT
        if (sel == null || !editMode) {
            if (imagebar.visibility != View.GONE) imagebar.visibility = View.GONE
            return
        }
        // Charts can't be replaced with an image, so replace is disabled for them.
        imagebar.setReplaceEnabled(!sel.isChart)
        imagebar.visibility = View.VISIBLE
        imagebar.post(FragmentValueRunnable(this, sel, 3))
    }

    /** Position the TableBar above the active table selection, or below it when
     *  there is no room above, clamped to the document container (mirrors
     *  [updateImageBar]); hide it when no table selection is active. */
    internal fun updateTableBar(sel: TableSel?) {
        val editMode = viewModel.uiState.value.mode == EditorMode.EDIT
        // A text selection inside a table cell with caret scope leaves the bar to the selection
        // bar.
        val caretOnlyStyle = viewModel.selectionRects.value.size >= 4 && sel?.scope == TableSelectionScope.CARET
        // Also hidden when an image is selected or the caret rectangle lacks four values.
        if (sel == null || !editMode || caretOnlyStyle || viewModel.imageSel.value != null || sel.caretRect.size < 4) {
            if (tablebar.visibility != View.GONE) tablebar.visibility = View.GONE
            return
        }
        // Row and column numbers are shown 1-based, e.g. context row 0, column 2 reads as row 1,
        // column 3.
        tablebar.setStatus(when (sel.scope) {
            TableSelectionScope.CARET, TableSelectionScope.CELL ->
                getString(R.string.ed_table_status_cell, sel.context.row + 1, sel.context.column + 1)
            TableSelectionScope.ROW ->
                getString(R.string.ed_table_status_row, sel.context.row + 1)
            TableSelectionScope.COLUMN ->
                getString(R.string.ed_table_status_column, sel.context.column + 1)
            TableSelectionScope.TABLE ->
                getString(R.string.ed_table_status_all)
        })
        tablebar.bind(
            sel.scope,
            sel.context.regularGrid,
            sel.context.rowCount,
            sel.context.columnCount,
        )
        tablebar.visibility = View.VISIBLE
        // Like the other bars, positioning waits for the next frame so the bar's measured size is
        // known.
        tablebar.post(FragmentValueRunnable(sel, this))
    }

    override fun enterEditMode() {
        // Read-aloud is always stopped, even if the mode is already EDIT.
        stopReadAloud()
        if (viewModel.uiState.value.mode != EditorMode.EDIT) viewModel.setMode(EditorMode.EDIT)
    }

    override fun enterReadMode() {
        if (viewModel.uiState.value.mode != EditorMode.READ) viewModel.setMode(EditorMode.READ)
    }

    override suspend fun insertOutline(outline: SmartOutline): SmartActionMutationResult =
        viewModel.insertOutline(outline)

    override fun imeCommit(text: String) = viewModel.imeCommit(text)

    override fun imeBackspace() = viewModel.imeBackspace()

    override fun imeSetComposing(text: String) = viewModel.imeSetComposing(text)

    override fun imeFinishComposing() = viewModel.imeFinishComposing()

    override fun imeEnter() = viewModel.imeEnter()

    override fun onAiBottomSheetVisibilityChanged(visible: Boolean) {
        // Counts open AI sheets; a hide never takes the count below zero, so an extra hide does
        // not break later suppression.
        if (visible) {
            visibleAiBottomSheetCount++
        } else if (visibleAiBottomSheetCount > 0) {
            visibleAiBottomSheetCount--
        }
        updateBannerAdSuppression()
        updateNativeAdSuppression()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.editor_fragment, container, false)
    }

    override fun onDestroyView() {
        // The bump makes pending read-aloud callbacks ignore themselves; the highlight is cleared
        // in the fragment's scope because the view's scope is ending.
        readAloudRequest++
        if (::readAloudController.isInitialized) readAloudController.shutdown()
        readAloudParagraphs = emptyList()
        readAloudActive = false
        readAloudLoading = false
        lifecycleScope.launch { viewModel.clearReadAloudHighlight() }
        // Listeners pointing back at this view hierarchy are removed and the ad slots cleared
        // before super tears the view down.
        if (::nativeAdSlot.isInitialized) {
            nativeAdSlot.setOnSlotMetricsChanged(null)
            nativeAdSlot.setScrollGestureTarget(null)
            nativeAdSlot.clear()
        }
        if (::bannerAdSlot.isInitialized) bannerAdSlot.clear()
        if (::thumbnailStrip.isInitialized) {
            thumbnailStrip.listener = null
            thumbnailStrip.clearThumbnails()
        }
        // Ad flags are reset so a recreated view requests and tracks its ad again.
        nativeAdRequested = false
        nativeAdInViewport = false
        nativeAdEligible = false
        if (::docView.isInitialized) {
            docView.setOnReadingScroll(null)
            docView.setOnReadingInteractionStart(null)
            docView.setOnReadingInteractionEnd(null)
            docView.setOnEndContentVisibilityChanged(null)
            docView.setEndContentView(null)
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // Speech is paused, not stopped, when the fragment pauses.
        if (::readAloudController.isInitialized) readAloudController.pause()
        super.onPause()
    }

    override fun onTap(x: Float, y: Float) {
        // A tap on a proofreading mark is consumed. In reading mode the tap also toggles the
        // reading toolbar, and in both modes it is passed on to the view model.
        if (viewModel.onProofreadTap(x, y)) return
        if (viewModel.uiState.value.mode != EditorMode.EDIT) readingToolbar.toggle()
        viewModel.onTapAt(x, y)
    }

    override fun onDoubleTap(x: Float, y: Float) { viewModel.onDoubleTapAt(x, y) }

    override fun onLongPress(x: Float, y: Float) { viewModel.onLongPressAt(x, y) }

    override fun onScrolled(top: Float, height: Float) {
        // Each scroll updates the view model's position and restarts the pill's hide timer.
        viewModel.onScroll(top, height)
        showPill()
    }

    override fun onHandleDrag(start: Boolean, x: Float, y: Float) { viewModel.onHandleDrag(start, x, y) }

    override fun onImageMoveTo(x: Float, y: Float) { viewModel.imageMoveTo(x, y) }

    override fun onImageResize(left: Float, top: Float, right: Float, bottom: Float) {
        viewModel.imageResizeTo(left, top, right, bottom)
    }

    override fun onTableSelect(scope: TableSelectionScope) { viewModel.selectTableScope(scope) }

    override fun onPageSetup() {
        // With no document meta the sheet starts from a default PageSetup.
        EditorSheets.pageSetup(requireContext(), viewModel.metaNow()?.pageSetup ?: PageSetup()) {
            applyPageSetup(it)
        }
    }

    override fun onPickTab() {
        // One menu entry per ribbon tab id, labelled from the ribbon's own resources.
        EditorSheets.menu(requireContext(), getString(R.string.ed_pick_tab),
            RibbonView.TAB_IDS.map { id -> SheetMenuItem(null, getString(RibbonView.tabLabelRes(id))) { showRibbonTab(id) } })
    }

    override fun onSetView(reflow: Boolean) { viewModel.setView(if (reflow) DocViewMode.REFLOW else DocViewMode.PRINT) }

    override fun onQuickPageNumbers() { viewModel.quickPageNumbers() }

    override fun onCloseRibbon() { viewModel.toggleRibbon(false) }

    override fun onEditHeader() { openHeaderFooterSheet(footer = false, viewModel.metaNow()?.header.orEmpty()) }

    override fun onEditFooter() { openHeaderFooterSheet(footer = true, viewModel.metaNow()?.footer.orEmpty()) }

    override fun onBold() { viewModel.toggleBold() }

    override fun onItalic() { viewModel.toggleItalic() }

    override fun onUnderline() { viewModel.toggleUnderline() }

    override fun onStrike() { viewModel.toggleStrike() }

    override fun onBgColor() { EditorSheets.palette(requireContext(), getString(R.string.ed_bg_color_title), getString(R.string.ed_no_fill)) { applyBgColorChoice(it) } }

    override fun onClearFormatting() { viewModel.clearFormatting() }

    override fun onTextColor() {
        // The target is captured before the palette opens and passed unchanged to
        // applyTextColorChoice.
        val target = viewModel.snapshotTextFormattingTarget()
        EditorSheets.palette(
            requireContext(),
            getString(R.string.ed_text_color),
            getString(R.string.ed_default),
        ) { applyTextColorChoice(target, it) }
    }

    override fun onFontMenu() {
        val context = requireContext()
        val fontTarget = viewModel.snapshotTextFormattingTarget()
        // Whether the keyboard was showing when the picker was opened
        val imeVisible = ViewCompat.getRootWindowInsets(docView)?.isVisible(WindowInsetsCompat.Type.ime()) == true || imeWasVisible
        // The system font repository is initialised before the picker reads recent fonts and its
        // state.
        SystemFontRepository.initialize(context)
        FontPickerSheet.show(
            context = context,
            options = FontPickerOptions(
                title = getString(R.string.ed_font),
                defaultLabel = getString(R.string.ed_font_default),
                equivalentNote = getString(R.string.ed_font_equiv),
                current = viewModel.selState.value.fontName,
                documentFonts = viewModel.documentFonts.value,
                recentFonts = SystemFontRepository.recentFontNames(context),
                accentColor = ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.wblue),
            ),
            catalog = combine(
                SystemFontRepository.state,
                GoogleFontRepository.state,
            ) { system, google -> fontPickerSnapshot(system, google) },
            onDownload = { entry -> downloadPickerFont(context, entry) },
            onDismiss = { onFontPickerDismissed(imeVisible) },
            onPick = { entry -> applyPickedFont(fontTarget, context, entry) },
        )
    }

    override fun onStepSize(step: Int) { viewModel.stepSize(step) }

    override fun onAlign(alignment: Int) { viewModel.setAlign(alignment) }

    override fun onFitWidth() { fitCurrentPageWidth() }

    override fun onLineSpacing(spacing: Float) { viewModel.setLineSpacing(spacing) }

    override fun onIndent(amount: Int) { viewModel.changeIndent(amount) }

    override fun onList(listType: Int) { viewModel.toggleList(listType) }

    override fun onStyle(tag: Int) { viewModel.setTag(tag) }

    override fun onInsertImage() {
        ExternalOpenAdsBridge.pendingOpenAds()
        pickImageLauncher.launch("image/*")
    }

    override fun onInsertTable() {
        EditorSheets.tablePicker(requireContext()) { rows, cols -> insertTable(rows, cols) }
    }

    override fun onInsertLink() {
        EditorSheets.link(requireContext()) { text, url -> insertLink(text, url) }
    }

    override fun onInsertChart() {
        EditorSheets.chart(
            requireContext(),
            null,
            { json, bmp, done -> previewChart(json, bmp, done) },
            { json -> insertChart(json) },
        )
    }

    override fun onInsertFootnote() { viewModel.insertFootnote() }

    override fun onInsertPageBreak() { viewModel.insertRule(true) }

    override fun onInsertRule() { viewModel.insertRule(false) }

    /**
     * Binding comes first, then listeners, then collectState, then boot; views must be assigned
     * before the collectors and the boot path touch them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topbar = view.findViewById(R.id.topbar); topbarWrapper = view.findViewById(R.id.top_bar_wrapper)
        readingToolbar = ReadingToolbarController(topbar, view.findViewById(R.id.topbar_hairline))
        findBar = view.findViewById(R.id.find_bar)
        docContainer = view.findViewById(R.id.doc_container); docView = view.findViewById(R.id.doc_view)
        thumbnailStrip = view.findViewById(R.id.page_thumbnails); thumbnailHair = view.findViewById(R.id.page_thumbnails_hair); pill = view.findViewById(R.id.pill)
        viewChip = view.findViewById(R.id.view_chip)
        viewChipIcon = view.findViewById(R.id.view_chip_icon)
        viewChipLabel = view.findViewById(R.id.view_chip_label)
        selbar = view.findViewById(R.id.selbar); imagebar = view.findViewById(R.id.imagebar); tablebar = view.findViewById(R.id.tablebar)
        openSpinner = view.findViewById(R.id.open_spinner); toasts = view.findViewById(R.id.toasts)
        quickbar = view.findViewById(R.id.quickbar); quickbarHair = view.findViewById(R.id.quickbar_hair); ribbon = view.findViewById(R.id.ribbon)
        smartHint = view.findViewById(R.id.smart_hint)
        readAloudBar = view.findViewById(R.id.read_aloud_bar)
        proofreadReviewBar = view.findViewById(R.id.proofread_review_bar)
        missingFontBanner = view.findViewById(R.id.missing_font_banner)
        nativeAdSlot = view.findViewById(R.id.word_end_native_ad)
        bannerAdSlot = view.findViewById(R.id.word_banner_ad)
        // The banner is loaded as soon as it is bound, with the provider found from the activity
        // or the application.
        bannerAdSlot.load(findBannerAdProvider(), "banner_reader_word")
        // Applies the padding set through setTopPadding; a failure is printed and the default
        // padding kept.
        if (topPadding != 0) { try { topbarWrapper.setOriginalPadding(topPadding) } catch (e: Exception) { e.printStackTrace() } }
        thumbnailStrip.listener = object : DocumentThumbnailStrip.Listener {
            override fun onPageClick(page: Int) {
                // Out-of-range pages are ignored; a valid page scrolls its top into view with an
                // 8dp offset, and the pill is shown.
                if (!hasLiveView() || page < 0 || page >= latestLayoutInfo.pageCount) return
                docView.scrollToStripY(latestLayoutInfo.pageTop(page), dp(8f).toFloat())
                showPill()
            }

            override fun pageAspectRatio(page: Int): Float {
                // Both sides are at least 1 to avoid dividing by zero, e.g. 595 by 842 gives about
                // 0.707.
                val width = latestLayoutInfo.pageWidth(page).coerceAtLeast(1f)
                val height = latestLayoutInfo.pageHeight(page).coerceAtLeast(1f)
                return width / height
            }

            override fun requestThumbnail(page: Int, bitmap: Bitmap, onDone: Runnable) {
                val info = latestLayoutInfo
                // Invalid requests still call onDone so the strip is not left waiting.
                if (!hasLiveView() || page < 0 || page >= info.pageCount) {
                    onDone.run()
                    return
                }
                val pageWidth = info.pageWidth(page).coerceAtLeast(1f)
                val pageHeight = info.pageHeight(page).coerceAtLeast(1f)
                // The scale that fits the whole page into the bitmap, e.g. a 120×170 bitmap for a
                // 595×842 page gives min(0.2017, 0.2019) = 0.2017.
                val pageSpace = minOf(bitmap.width / pageWidth, bitmap.height / pageHeight)
                viewModel.renderTile(
                    info.pageX(page),
                    info.pageTop(page),
                    pageWidth,
                    pageHeight,
                    pageSpace,
                    bitmap,
                    onDone,
                )
            }
        }
        // When the ad slot's size changes, the end-content layout is refreshed, but only if the
        // view is ready and has end content.
        nativeAdSlot.setOnSlotMetricsChanged { _, _, _, requestedHeight ->
            if (docView.isReady() && docView.hasEndContent()) docView.refreshEndContentLayout()
        }
        nativeAdSlot.setScrollGestureTarget(docView)
        // The slot's visibility is tracked for the other chrome; leaving view also hides the slot.
        docView.setOnEndContentVisibilityChanged { visible ->
            onNativeAdViewportChanged(visible)
            // Scrolling the slot out of view also hides it.
            if (!visible) nativeAdSlot.hideSlot()
        }
        docView.setEndContentView(nativeAdSlot)
        val context = requireContext()
        GoogleFontRepository.initialize(context)
        // Starts from the current revision, so only activations after this point trigger
        // onExternalFontsChanged.
        observedFontActivation = GoogleFontRepository.state.value.activationRevision
        missingFontBanner.onDownload = { onDownloadMissingFonts() }
        missingFontBanner.onDismiss = { dismissFontBanner() }
        readAloudController = ReadAloudController(
            requireContext(),
            object : ReadAloudController.Listener {
                override fun onProgress(progress: ReadAloudProgress) {
                    // Progress is ignored once read-aloud has stopped or the view is gone.
                    if (!hasLiveView() || !readAloudActive) return
                    readAloudBar.bind(progress)
                }

                override fun onParagraphChanged(index: Int) {
                    if (!hasLiveView()) return
                    // The request id is captured and checked before and again inside the main
                    // dispatcher, so a stop in between drops the highlight.
                    val requestId = readAloudRequest
                    val paragraph = readAloudParagraphs.getOrNull(index) ?: return
                    viewLifecycleOwner.lifecycleScope.launch {
                        if (!hasLiveView() || requestId != readAloudRequest) return@launch
                        withContext(Dispatchers.Main) {
                            if (!hasLiveView() || requestId != readAloudRequest) return@withContext
                            highlightParagraphForRequest(paragraph, requestId)
                        }
                    }
                }

                override fun onFinished() {
                    if (!hasLiveView()) return
                    val requestId = readAloudRequest
                    // Stops 900 ms after the last paragraph, and only if the same session is still
                    // active.
                    readAloudBar.postDelayed({
                        if (hasLiveView() && readAloudActive && requestId == readAloudRequest) {
                            stopReadAloud()
                        }
                    }, 900L)
                }

                override fun onError(message: String) {
                    // The error is shown for 5200 ms if the view exists, and read-aloud is stopped
                    // either way.
                    if (hasLiveView()) showToast(message, 5200L)
                    stopReadAloud()
                }
            },
        )
        readAloudBar.onToggle = { readAloudController.togglePause() }
        readAloudBar.onSpeed = { readAloudController.cycleRate() }
        readAloudBar.onStop = { stopReadAloud() }
        proofreadReviewBar.onPrevious = { viewModel.moveProofreadIssue(-1) }
        proofreadReviewBar.onNext = { viewModel.moveProofreadIssue(1) }
        proofreadReviewBar.onAccept = { viewModel.acceptProofreadIssue() }
        proofreadReviewBar.onIgnore = { viewModel.ignoreProofreadIssue() }
        proofreadReviewBar.onAcceptAll = { viewModel.acceptAllProofreadIssues() }
        proofreadReviewBar.onCycleSuggestion = { viewModel.cycleProofreadSuggestion() }
        proofreadReviewBar.onFinish = { viewModel.finishProofreadReview() }
        proofreadReviewBar.onCancel = { viewModel.cancelProofreadReview() }
        docView.setListener(this)
        docView.setOnReadingScroll { dy, atStart -> readingToolbar.onScroll(dy, atStart) }
        docView.setOnReadingInteractionStart { readingToolbar.onInteractionStart() }
        docView.setOnReadingInteractionEnd { readingToolbar.onInteractionEnd() }
        ribbon.setListener(this)
        viewModel.setDisplayDensity(resources.displayMetrics.density)
        // Result keys must match the ones the password and protection dialogs send; listeners are
        // bound to the view lifecycle.
        childFragmentManager.setFragmentResultListener(
            "office-document-password",
            viewLifecycleOwner,
        ) { requestKey, bundle ->
            onOpenPasswordResult(requestKey, bundle)
        }
        childFragmentManager.setFragmentResultListener(
            "office-document-protection",
            viewLifecycleOwner,
        ) { requestKey, bundle ->
            onDocumentPasswordResult(requestKey, bundle)
        }
        topbar.onBack = { navigateBack() }; topbar.onUndo = { undoEdit() }; topbar.onRedo = { redoEdit() }
        topbar.onSave = { saveDocument() }; topbar.onSearch = { searchDocument() }; topbar.onSmart = { openSmartActions() }; topbar.onShare = { shareCurrentDocument() }
        topbar.onModeToggle = { toggleEditMode() }; topbar.onMenu = { openOverflowMenu() }
        findBar.setOnUpdate { q, r, c, w -> viewModel.updateFindReplace(q, r, c, w) }
        findBar.setOnPrevious { viewModel.previousFind() }; findBar.setOnNext { viewModel.nextFind() }
        findBar.setOnReplace { viewModel.replaceCurrentFind() }; findBar.setOnReplaceAll { viewModel.replaceAllFind() }
        findBar.setOnClose { viewModel.closeFindReplace() }
        smartHint.onOpen = { openSmartActions() }
        smartHint.onDismiss = { dismissSmartHint() }
        // Added with viewLifecycleOwner, so it is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        quickbar.onBold = { viewModel.toggleBold() }; quickbar.onFont = { toolbarOpenFontMenu() }
        quickbar.onItalic = { viewModel.toggleItalic() }; quickbar.onUnderline = { viewModel.toggleUnderline() }
        quickbar.onHilite = { toolbarOpenBgColor() }; quickbar.onUl = { toolbarToggleBulletList() }
        quickbar.onOl = { toolbarToggleNumberedList() }; quickbar.onOutdent = { toolbarOutdent() }
        quickbar.onIndent = { toolbarIndent() }
        quickbar.onToggleRibbon = { toolbarToggleRibbon() }
        viewChip.setOnClickListener { toggleViewMode(it) }
        selbar.onCut = { selectionCut() }
        selbar.onCopy = { selectionCopy() }
        selbar.onBold = { viewModel.toggleBold() }
        selbar.onItalic = { viewModel.toggleItalic() }
        selbar.onUnderline = { viewModel.toggleUnderline() }
        selbar.onTextColor = { selectionOpenTextColor() }
        imagebar.onReplace = { replaceImage() }
        imagebar.onRotateLeft = { rotateImageLeft() }
        imagebar.onRotateRight = { rotateImageRight() }
        imagebar.onFlip = { flipImage() }
        imagebar.onDelete = { deleteImage() }
        tablebar.onSelect = { openTableSelectMenu() }
        tablebar.onInsert = { openTableInsertMenu() }
        tablebar.onStyle = { onTableStyleClicked() }
        tablebar.onFormat = { onTableFormatClicked() }
        tablebar.onMore = { onTableDeleteClicked() }
        tablebar.onRowAbove = { viewModel.insertTableRow(true) }; tablebar.onRowBelow = { viewModel.insertTableRow(false) }
        tablebar.onColumnLeft = { viewModel.insertTableColumn(true) }; tablebar.onColumnRight = { viewModel.insertTableColumn(false) }
        tablebar.onClear = { viewModel.clearTableCellFormatting() }; tablebar.onDeleteRow = { viewModel.deleteTableRow() }
        tablebar.onDeleteColumn = { viewModel.deleteTableColumn() }; tablebar.onDeleteTable = { viewModel.deleteTable() }
        // Only a horizontal move of an edge can change the width; height-only changes are skipped.
        docView.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || right != oldRight) {
                onDocViewLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
        }

        // Returning CONSUMED stops window insets at docView.
        ViewCompat.setOnApplyWindowInsetsListener(docView) { _, _ ->
            WindowInsetsCompat.CONSUMED
        }
        collectState()
        requireArguments().let {
            // Opens the document from the arguments; a missing uri, autosave path or title comes
            // through as null, and missing flags as false.
            viewModel.boot(
                it.getString("arg_uri")?.let(Uri::parse),
                it.getBoolean("arg_demo", false),
                autosavePath = it.getString("arg_autosave"),
                autosaveName = it.getString("arg_title"),
                ext = it.getString("arg_new_ext"),
                requireSaveAs = it.getBoolean("arg_require_save_as", false),
            )
        }
        // The native ad check is posted so it runs after the first layout pass.
        nativeAdSlot.post(FragmentRunnable(this, 1))
    }

    override fun onWordCount() {
        // With no document meta no sheet opens; otherwise three rows show words, characters with
        // spaces and characters without spaces.
        val m = viewModel.metaNow() ?: return
        EditorSheets.menu(requireContext(), getString(R.string.ed_word_count), listOf(
            SheetMenuItem(null, "${nf.format(m.words)} ${getString(R.string.ed_wc_words)}", getString(R.string.ed_wc_words)),
            SheetMenuItem(null, "${nf.format(m.chars)} ${getString(R.string.ed_wc_chars)}", getString(R.string.ed_wc_chars_ws)),
            SheetMenuItem(null, "${nf.format(m.charsNS)} ${getString(R.string.ed_wc_chars)}", getString(R.string.ed_wc_chars_ns)),
        ))
    }

    override fun onZoomGesture(zoom: Float) = viewModel.setZoom(zoom)

    /**
     * Percent is turned into a zoom factor, e.g. 150 gives 1.5.
     */
    override fun onZoomPercent(percent: Int) = viewModel.setZoom(percent / 100f)

    override fun openDocumentTools() = openSmartActions(true)

    override fun openSmartActionOutput(output: SmartActionOutput) {
        (activity as? SmartActionsNavigator)?.openSmartActionOutput(output)
    }

    override fun requestTile(
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        scale: Float,
        bmp: Bitmap,
        done: Runnable,
    ) {
        viewModel.renderTile(left, top, width, height, scale, bmp, done)
    }

    override fun saveCurrentDocument() {
        viewModel.saveCurrent()
    }

    override fun shareSmartActionOutput(output: SmartActionOutput) {
        (activity as? SmartActionsNavigator)?.shareSmartActionOutput(output)
    }

    /**
     * With no open document this throws IllegalStateException with that message.
     */
    override suspend fun smartDocumentContext(): SmartDocumentContext =
        viewModel.smartDocumentContext() ?: error("No document is open")

    override suspend fun smartDocumentSnapshot(id: SmartActionId): SmartDocumentSnapshot =
        viewModel.smartDocumentSnapshot(id) ?: error("No document is open")

    override fun textBeforeCursor(maxChars: Int): CharSequence? = viewModel.textBefore(maxChars)

    override fun textAfterCursor(maxChars: Int): CharSequence? = viewModel.textAfter(maxChars)

    override fun startReadAloud() {
        // A call while active toggles pause and a call while loading is ignored; otherwise a new
        // request id is taken and the hint hidden before the paragraphs load.
        if (!hasLiveView()) return
        if (readAloudActive) {
            readAloudController.togglePause()
            return
        }
        if (readAloudLoading) return
        readAloudLoading = true
        val request = ++readAloudRequest
        smartHintEligible = false
        smartHint.visibility = View.GONE
        viewLifecycleOwner.lifecycleScope.launch {
            val paragraphs = viewModel.readAloudParagraphs()
            // Abandoned if the fragment is detached, a newer request exists, or the find bar
            // opened meanwhile.
            if (!isAdded || request != readAloudRequest || findBar.isOpen()) {
                readAloudLoading = false
                return@launch
            }
            if (paragraphs.isEmpty()) {
                readAloudLoading = false
                return@launch
            }

            // stopReadAloud also increments the request id, e.g. from 5 to 6. The finally check
            // therefore fails, but stopReadAloud has already set loading to false.
            stopReadAloud(false)
            readAloudActive = true
            updateNativeAdSuppression(true)

            try {
                readAloudParagraphs = paragraphs
                // Language detection needs only a sample of the text.
                val sample = paragraphs.joinToString("\n") { it.text }.take(READ_ALOUD_LANGUAGE_SAMPLE)
                // A null, blank or failing detection falls back to the device's default language
                // tag.
                val language = runCatching { SmartLanguageDetector.detect(sample)?.tag }.getOrNull()
                    .orEmpty().ifBlank { Locale.getDefault().toLanguageTag() }
                readAloudController.start(paragraphs.map { it.text }, language)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still cancels; any other failure stops
                // read-aloud.
                if (e is CancellationException) throw e
                stopReadAloud(false)
            } finally {
                if (request == readAloudRequest && !readAloudActive) {
                    readAloudLoading = false
                }
            }
        }
    }

    override fun startSpellcheckReview(review: SpellcheckReviewSession) {
        // Read-aloud and the find bar are closed, and the native ad suppressed, before the review
        // starts.
        stopReadAloud()
        if (findBar.isOpen()) findBar.close()
        updateNativeAdSuppression(true)
        viewModel.startProofreadReview(review)
    }
}
