package com.sysafen.ezteditor.feature.editor

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The editor screen. It binds every toolbar, bar and sheet to the view model and coordinates
 * read-aloud, thumbnails and ad slots around the document view.
 */
class EditorFragment : Fragment(), DocumentView.Listener, RibbonView.Listener, SmartActionsHost, AiBottomSheetVisibilityHost {

    private lateinit var readAloudController: ReadAloudController
    /**
     * Read-aloud callbacks compare a captured copy of this counter with its current value, and
     * ignore themselves when the two differ.
     */
    private var readAloudRequest = 0
    private var readAloudParagraphs: List<ReadAloudParagraph> = emptyList()
    private var readAloudActive = false
    private var observedFontActivation = 0L
    private var latestLayoutInfo = LayoutInfo()

    private lateinit var topbar: EditorTopBar
    private lateinit var topbarWrapper: AutoPaddingLinearLayout
    private lateinit var readingToolbar: ReadingToolbarController
    private lateinit var findBar: FindReplaceBar
    private lateinit var docContainer: FrameLayout
    private lateinit var docView: DocumentView
    private lateinit var thumbnailStrip: DocumentThumbnailStrip
    private lateinit var thumbnailHair: View
    private lateinit var pill: TextView
    private lateinit var viewChip: LinearLayout
    private lateinit var viewChipIcon: ImageView
    private lateinit var viewChipLabel: TextView
    private lateinit var selbar: SelectionBar
    private lateinit var imagebar: ImageBar
    private lateinit var tablebar: TableBar
    private lateinit var openSpinner: ProgressBar
    private lateinit var toasts: LinearLayout
    private lateinit var quickbar: QuickBar
    private lateinit var quickbarHair: View
    private lateinit var smartHint: SmartActionsHintView
    private lateinit var readAloudBar: ReadAloudBar
    private lateinit var proofreadReviewBar: ProofreadReviewBar
    private lateinit var missingFontBanner: MissingFontBannerView
    private lateinit var nativeAdSlot: NativeAdSlotView
    private lateinit var bannerAdSlot: BannerAdSlotView
    lateinit var ribbon: RibbonView
    private val backCallback = EditorBackCallback(this)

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
        bannerAdSlot.load(findBannerAdProvider(), "banner_reader_word")
        // topPadding lives in the companion object, so it outlives any single fragment instance. A
        // failure here is logged and does not stop view setup.
        if (topPadding != 0) { try { topbarWrapper.setOriginalPadding(topPadding) } catch (e: Exception) { e.printStackTrace() } }
        thumbnailStrip.setListener(object : DocumentThumbnailStrip.Listener {
            override fun onPageClick(page: Int) {
                // Taps are checked against the latest layout, because the strip may still show
                // pages that no longer exist.
                if (!hasLiveView() || page < 0 || page >= latestLayoutInfo.pageCount) return
                docView.scrollToStripY(latestLayoutInfo.pageTop(page), dp(8f))
                showPill()
            }

            override fun pageAspectRatio(page: Int): Float {
                // Both sides are floored at 1 so a zero or missing page size never divides by
                // zero. A page with height 0 and width 600 gives a ratio of 600.
                val width = latestLayoutInfo.pageWidth(page).coerceAtLeast(1f)
                val height = latestLayoutInfo.pageHeight(page).coerceAtLeast(1f)
                return width / height
            }

            override fun requestThumbnail(page: Int, bitmap: Bitmap, onDone: Runnable) {
                // A snapshot is taken because latestLayoutInfo can be reassigned, and every page
                // value below must come from the same layout.
                val info = latestLayoutInfo
                // Out-of-range pages and a dead view still run onDone, so the strip hears back
                // even when nothing is drawn.
                if (!hasLiveView() || page < 0 || page >= info.pageCount) {
                    onDone.run()
                    return
                }
                val pageWidth = info.pageWidth(page).coerceAtLeast(1f)
                val pageHeight = info.pageHeight(page).coerceAtLeast(1f)
                // The scale is the smaller of the two bitmap-to-page ratios, so the whole page
                // fits inside the bitmap. For example, a 120x160 bitmap and a 612x792 page give
                // 0.196 and 0.202, so 0.196 is used and the tile is slightly narrower than the
                // bitmap.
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
        })
        // The end-content layout is refreshed only when the document is ready and an end view is
        // attached.
        nativeAdSlot.setOnSlotMetricsChanged { _, _, _, requestedHeight ->
            if (docView.isReady() && docView.hasEndContent()) docView.refreshEndContentLayout()
        }
        nativeAdSlot.setScrollGestureTarget(docView)
        // Leaving view hides the slot. Entering view records telemetry for the native placement.
        docView.setOnEndContentVisibilityChanged { visible ->
            if (visible) {
                AdTelemetry.markProviderSlotInView(AdPlacementKeys.WORD_END_NATIVE)
            } else {
                nativeAdSlot.hideSlot()
            }
        }
        // The native ad slot is placed after the document's last page as its end content.
        docView.setEndContentView(nativeAdSlot)
        val context = requireContext()
        // The repository is initialized before its state is read on the next line.
        GoogleFontRepository.initialize(context)
        // The activation revision seen at creation is recorded, so only later font activations
        // count as new.
        observedFontActivation = GoogleFontRepository.state.value.activationRevision
        missingFontBanner.setOnDownload { viewModel.downloadMissingFonts() }
        missingFontBanner.setOnDismiss { viewModel.dismissMissingFontBanner() }
        readAloudController = ReadAloudController(
            requireContext(),
            object : ReadAloudController.Listener {
                override fun onProgress(progress: ReadAloudProgress) {
                    // Progress that arrives after reading has stopped is dropped, so the bar does
                    // not redraw for a finished session.
                    if (!hasLiveView() || !readAloudActive) return
                    readAloudBar.bind(progress)
                }

                override fun onParagraphChanged(index: Int) {
                    if (!hasLiveView()) return
                    // The request id is captured here and compared after each step. Once
                    // readAloudRequest differs, this paragraph belongs to an older session and the
                    // scroll and reveal are skipped.
                    val requestId = readAloudRequest
                    val paragraph = readAloudParagraphs.getOrNull(index) ?: return
                    viewLifecycleOwner.lifecycleScope.launch {
                        if (!hasLiveView() || requestId != readAloudRequest) return@launch
                        withContext(Dispatchers.Main) {
                            if (!hasLiveView() || requestId != readAloudRequest) return@withContext
                            scrollReadAloudParagraph(paragraph)
                            // The check is repeated after scrolling, since the session may have
                            // ended while the scroll ran.
                            if (!hasLiveView() || requestId != readAloudRequest) return@withContext
                            viewModel.revealRange(paragraph.start, paragraph.end)
                        }
                    }
                }

                override fun onFinished() {
                    if (!hasLiveView()) return
                    val requestId = readAloudRequest
                    // Stopping is delayed by 900 ms. The session must still be active and the id
                    // unchanged when the timer fires, so a session restarted in that window is not
                    // stopped by the old timer.
                    readAloudBar.postDelayed({
                        if (hasLiveView() && readAloudActive && requestId == readAloudRequest) {
                            stopReadAloud()
                        }
                    }, 900L)
                }

                // stopReadAloud runs even without a live view, so an error always ends the
                // session. Only the toast needs the view.
                override fun onError(message: String) {
                    if (hasLiveView()) showToast(message, 5200L)
                    stopReadAloud()
                }
            },
        )
        readAloudBar.setOnToggle { readAloudController.toggle() }
        readAloudBar.setOnSpeed { readAloudController.cycleSpeed() }
        readAloudBar.setOnStop { stopReadAloud() }
        proofreadReviewBar.setOnPrevious { viewModel.moveProofreadIssue(-1) }
        proofreadReviewBar.setOnNext { viewModel.moveProofreadIssue(1) }
        proofreadReviewBar.setOnAccept { viewModel.applyProofreadIssue(-1) }
        proofreadReviewBar.setOnIgnore { viewModel.ignoreProofreadIssue() }
        proofreadReviewBar.setOnAcceptAll { viewModel.applyAllProofreadIssues() }
        proofreadReviewBar.setOnCycleSuggestion { viewModel.cycleProofreadSuggestion() }
        proofreadReviewBar.setOnFinish { viewModel.endProofreadReview() }
        proofreadReviewBar.setOnCancel { viewModel.cancelProofreadReview() }
        docView.setListener(this)
        docView.setOnReadingScroll { scrollY -> readingToolbar.scrollTo(scrollY.toFloat()) }
        docView.setOnReadingInteractionStart { readingToolbar.interactionStarted() }
        docView.setOnReadingInteractionEnd { readingToolbar.interactionEnded() }
        ribbon.setListener(this)
        viewModel.setDisplayDensity(resources.displayMetrics.density)
        // These listeners are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and added again on recreation.
        childFragmentManager.setFragmentResultListener(
            "office-document-password",
            viewLifecycleOwner,
        ) { requestKey, bundle ->
            PasswordPromptFragment.deliver(viewModel, requestKey, bundle)
        }
        childFragmentManager.setFragmentResultListener(
            "office-document-protection",
            viewLifecycleOwner,
        ) { requestKey, bundle ->
            ProtectDocumentFragment.deliver(viewModel, requestKey, bundle)
        }
        topbar.setOnBack { finishDocumentAndClose() }; topbar.setOnUndo { viewModel.undo() }; topbar.setOnRedo { viewModel.redo() }
        topbar.setOnSave { showSaveSheet() }; topbar.setOnSearch { openFind() }; topbar.setOnSmart { openSmartActions() }; topbar.setOnShare { shareCurrentDocument() }
        topbar.setOnModeToggle { onModeToggleClicked() }; topbar.setOnMenu { openEditorMenu() }
        findBar.setOnUpdate { q, c, w, re -> viewModel.onQueryChanged(q, c, w, re) }
        findBar.setOnPrevious { viewModel.onFindPrevious() }; findBar.setOnNext { viewModel.onFindNext() }
        findBar.setOnReplace { viewModel.onReplace() }; findBar.setOnReplaceAll { viewModel.onReplaceAll() }
        findBar.setOnClose { viewModel.closeFind() }
        smartHint.setOnOpen { openSmartActions() }
        smartHint.setOnDismiss { viewModel.dismissSmartHint() }
        // The back callback is bound to the view lifecycle and is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        quickbar.setOnBold { viewModel.execEzcmd("bold", null) }; quickbar.setOnFont { quickbar.toggleFontPicker() }
        quickbar.setOnItalic { viewModel.execEzcmd("italic", null) }; quickbar.setOnUnderline { viewModel.execEzcmd("underline", null) }
        quickbar.setOnHilite { viewModel.execEzcmd("hilite", null) }; quickbar.setOnUl { viewModel.execEzcmd("ul", null) }
        quickbar.setOnOl { viewModel.execEzcmd("ol", null) }; quickbar.setOnOutdent { viewModel.execEzcmd("outdent", null) }
        quickbar.setOnIndent { viewModel.execEzcmd("indent", null) }
        quickbar.setOnToggleRibbon { ribbon.toggle() }
        viewChip.setOnClickListener { toggleViewMode() }
        selbar.setOnCut { viewModel.selCut() }
        selbar.setOnCopy { viewModel.selCopy() }
        selbar.setOnBold { viewModel.execEzcmd("bold", null) }
        selbar.setOnItalic { viewModel.execEzcmd("italic", null) }
        selbar.setOnUnderline { viewModel.execEzcmd("underline", null) }
        selbar.setOnTextColor {
            val count = quickbar.textColors().size
            // The index wraps around, so with 5 colors a tap at index 4 returns to 0.
            colorIndex = (colorIndex + 1) % count
            val color = quickbar.textColors()[colorIndex]
            viewModel.execEzcmd("textColor", color.second)
            showToast("${getString(R.string.color)}: ${color.first}")
        }
        imagebar.setOnReplace { showToast(getString(R.string.replace_image_not_available)) }
        imagebar.setOnRotateLeft { viewModel.imageAction("rotate-left") }
        imagebar.setOnRotateRight { viewModel.imageAction("rotate-right") }
        imagebar.setOnFlip { viewModel.imageAction("flip") }
        imagebar.setOnDelete { viewModel.imageAction("delete") }
        tablebar.setOnSelect { viewModel.execEzcmd("selectAll", null) }
        tablebar.setOnInsert { viewModel.execEzcmd("table", null) }
        tablebar.setOnStyle {
            val styleNames = DocsPickerData.tableStyles().map { it.first }.toTypedArray()
            val current = DocsPickerData.tableStyleIndex((docView.getModel() as? DocsDocModel)?.getObject(DocsModelTags.TABLE_STYLE_ID) as? String)
            DocsPickerSheet(getString(R.string.match_style), styleNames, styleNames[current]) { value ->
                val index = styleNames.indexOf(value)
                // The sheet can answer after the view is gone, so the command is sent only while
                // the view is live.
                if (hasLiveView()) viewModel.execEzcmd("tableStyle", DocsPickerData.tableStyleId(index))
            }.showIfActive(childFragmentManager)
        }
        tablebar.setOnFormat {
            // Same rule as the style sheet: results arriving after the view is destroyed are
            // ignored.
            val dialog = TableFormatSheet.newInstance(getString(R.string.table_options)) { params -> if (hasLiveView()) viewModel.execEzcmd("tableFormat", params) }
            dialog.showIfActive(childFragmentManager, dialog.javaClass.simpleName)
        }
        tablebar.setOnMore {
            val items = listOf(
                TableBar.MoreAction.SPLIT to getString(R.string.split_table), TableBar.MoreAction.CONVERT to getString(R.string.convert_to_text),
                TableBar.MoreAction.CELL_OPTIONS to getString(R.string.cell_options), TableBar.MoreAction.LAYOUT to getString(R.string.cell_layout),
                TableBar.MoreAction.ALIGNMENT to getString(R.string.alignment), TableBar.MoreAction.AVOID_BREAK to getString(R.string.avoid_breaking_to_new_page),
            )
            TableOptionsSheet(items) { action ->
                when (action) {
                    TableBar.MoreAction.SPLIT -> viewModel.execEzcmd("tableSplit", null)
                    TableBar.MoreAction.CONVERT -> viewModel.execEzcmd("tableConvert", null)
                    TableBar.MoreAction.CELL_OPTIONS -> showToast(getString(R.string.cell_options))
                    TableBar.MoreAction.LAYOUT, TableBar.MoreAction.ALIGNMENT -> viewModel.execEzcmd("tableFormat", null)
                    TableBar.MoreAction.AVOID_BREAK -> viewModel.execEzcmd("tableNoBreak", null)
                }
            }.showIfActive(childFragmentManager)
        }
        tablebar.setOnRowAbove { viewModel.tblRowAbove() }; tablebar.setOnRowBelow { viewModel.tblRowBelow() }
        tablebar.setOnColumnLeft { viewModel.tblColLeft() }; tablebar.setOnColumnRight { viewModel.tblColRight() }
        tablebar.setOnClear { viewModel.tblClear() }; tablebar.setOnDeleteRow { viewModel.tblDeleteRow() }
        tablebar.setOnDeleteColumn { viewModel.tblDeleteCol() }; tablebar.setOnDeleteTable { viewModel.tblDelete() }
        // Thumbnails are laid out again only when the left or right edge moves. Height-only
        // changes do not trigger it.
        docView.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || right != oldRight) {
                layoutThumbnails((view as View).width, view.height)
            }
        }

        // The document view consumes all insets and applies none itself, so its children never
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(docView) { _, _ ->
            WindowInsetsCompat.CONSUMED
        }
        // State collection starts before boot, so state that boot produces already has a
        // collector.
        collectState()
        requireArguments().let {
            viewModel.boot(
                it.getString("arg_uri")?.let(Uri::parse),
                it.getBoolean("arg_demo", false),
                autosaveDocId = it.getString("arg_autosave"),
                newDocTitle = it.getString("arg_title"),
                newDocFormat = it.getString("arg_new_ext"),
                requireSaveAs = it.getBoolean("arg_require_save_as", false),
            )
        }
        // Posting defers the ad chrome refresh until the slot has been through a layout pass.
        nativeAdSlot.post { refreshMobileAdChrome() }
    }

    companion object {
        private var topPadding = 0
    }

}
