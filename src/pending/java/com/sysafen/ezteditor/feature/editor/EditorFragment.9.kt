package com.sysafen.ezteditor.feature.editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.PageSetup
import com.sysafen.ezteditor.core.engine.SystemFontRepository
import com.sysafen.ezteditor.core.ui.BannerAdSlotView
import com.sysafen.ezteditor.core.ui.FontPickerOptions
import com.sysafen.ezteditor.core.ui.FontPickerSheet
import com.sysafen.ezteditor.core.ui.NativeAdSlotView
import com.sysafen.ezteditor.core.ui.ReadingToolbarController
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class EditorFragment : Fragment(), DocumentView.Listener, RibbonView.Listener, SmartActionsHost,
    AiBottomSheetVisibilityHost {

    private lateinit var bannerAdSlot: BannerAdSlotView
    private lateinit var docView: DocumentView
    private var imeWasVisible = false
    private var nativeAdEligible = false
    private var nativeAdInViewport = false
    private var nativeAdRequested = false
    private lateinit var nativeAdSlot: NativeAdSlotView
    private var readAloudActive = false
    private lateinit var readAloudController: ReadAloudController
    private var readAloudLoading = false
    private var readAloudRequest = 0
    private lateinit var readingToolbar: ReadingToolbarController
    private lateinit var thumbnailStrip: DocumentThumbnailStrip
    private var visibleAiBottomSheetCount = 0
    private var readAloudParagraphs: List<ReadAloudParagraph> = emptyList()
    /**
     * Registered at construction, since AndroidX requires registration before the fragment is
     * created. A null uri means the user cancelled, so nothing is inserted.
     */
    private val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) viewModel.insertImage(uri)
        }

    /**
     * Counts open AI sheets rather than storing a flag, because several can be visible at once.
     * Ads stay suppressed until the count is back to zero.
     */
    override fun onAiBottomSheetVisibilityChanged(visible: Boolean) {
        if (visible) {
            visibleAiBottomSheetCount++
        } else if (visibleAiBottomSheetCount > 0) {
            visibleAiBottomSheetCount--
        }
        // Both ad slots are re-evaluated on every change, in either direction.
        updateBannerAdSuppression()
        updateNativeAdSuppression()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.editor_fragment, container, false)
    }

    override fun onDestroyView() {
        // Bumping the number makes it differ from any value captured by read-aloud work started
        // before the view was torn down.
        readAloudRequest++
        if (::readAloudController.isInitialized) readAloudController.shutdown()
        readAloudParagraphs = emptyList()
        readAloudActive = false
        readAloudLoading = false
        // Uses the fragment's scope, not the view's, so the clear can still run after the view is
        // gone.
        lifecycleScope.launch { viewModel.clearReadAloudHighlight() }
        // Listeners are detached before clearing so the slot holds no callbacks into this
        // fragment.
        if (::nativeAdSlot.isInitialized) {
            nativeAdSlot.setOnSlotMetricsChanged(null)
            nativeAdSlot.setScrollGestureTarget(null)
            nativeAdSlot.clear()
        }
        if (::bannerAdSlot.isInitialized) bannerAdSlot.clear()
        if (::thumbnailStrip.isInitialized) {
            thumbnailStrip.setListener(null)
            thumbnailStrip.clearThumbnails()
        }
        // Reset so that a recreated view evaluates and requests the native ad from scratch.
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
        // Called last, after the fragment's own cleanup has used its views.
        super.onDestroyView()
    }

    override fun onPause() {
        if (::readAloudController.isInitialized) readAloudController.pause()
        super.onPause()
    }

    override fun onTap(x: Float, y: Float) {
        // A tap consumed by proofreading skips both the toolbar toggle and normal tap handling.
        if (viewModel.onProofreadTap(x, y)) return
        // The reading toolbar only toggles outside EDIT mode. The tap is still forwarded either
        // way.
        if (viewModel.uiState.value.mode != EditorMode.EDIT) readingToolbar.toggle()
        viewModel.onTapAt(x, y)
    }

    override fun onDoubleTap(x: Float, y: Float) { viewModel.onDoubleTapAt(x, y) }

    override fun onLongPress(x: Float, y: Float) { viewModel.onLongPressAt(x, y) }

    override fun onScrolled(dx: Float, dy: Float) {
        viewModel.onScroll(dx, dy)
        showPill()
    }

    override fun onHandleDrag(start: Boolean, x: Float, y: Float) { viewModel.onHandleDrag(start, x, y) }

    override fun onImageMoveTo(x: Float, y: Float) { viewModel.imageMoveTo(x, y) }

    override fun onImageResize(left: Float, top: Float, right: Float, bottom: Float) {
        viewModel.imageResizeTo(left, top, right, bottom)
    }

    override fun onTableSelect(scope: TableSelectionScope) { viewModel.selectTableScope(scope) }

    override fun onPageSetup() {
        // With no document metadata, a default PageSetup is edited instead.
        EditorSheets.pageSetup(requireContext(), viewModel.metaNow()?.pageSetup ?: PageSetup()) {
            viewModel.setPageSetup(it)
        }
    }

    override fun onPickTab() {
        // Offers one menu entry per ribbon tab id, labelled with that tab's name.
        EditorSheets.menu(requireContext(), getString(R.string.ed_pick_tab),
            RibbonView.TAB_IDS.map { id -> SheetMenuItem(null, getString(RibbonView.tabLabelRes(id))) { viewModel.showRibbonTab(id) } })
    }

    override fun onSetView(reflow: Boolean) { viewModel.setView(if (reflow) DocViewMode.REFLOW else DocViewMode.PRINT) }

    override fun onQuickPageNumbers() { viewModel.quickPageNumbers() }

    override fun onCloseRibbon() { viewModel.toggleRibbon(false) }

    /**
     * A missing header or footer is edited as empty text.
     */
    override fun onEditHeader() { openHeaderFooterSheet(footer = false, viewModel.metaNow()?.header.orEmpty()) }

    override fun onEditFooter() { openHeaderFooterSheet(footer = true, viewModel.metaNow()?.footer.orEmpty()) }

    override fun onBold() { viewModel.toggleBold() }

    override fun onItalic() { viewModel.toggleItalic() }

    override fun onUnderline() { viewModel.toggleUnderline() }

    override fun onStrike() { viewModel.toggleStrike() }

    override fun onBgColor() { EditorSheets.palette(requireContext(), getString(R.string.ed_bg_color_title), getString(R.string.ed_no_fill)) { viewModel.setRunBgColor(it) } }

    override fun onClearFormatting() { viewModel.clearFormatting() }

    override fun onTextColor() {
        // The target is captured before the sheet opens, so the colour applies to the selection as
        // it was then, even if it changes meanwhile.
        val target = viewModel.snapshotTextFormattingTarget()
        EditorSheets.palette(
            requireContext(),
            getString(R.string.ed_text_color),
            getString(R.string.ed_default),
        ) { viewModel.setRunColor(it, target) }
    }

    override fun onFontMenu() {
        val context = requireContext()
        // Captured now for the same reason as in onTextColor.
        val fontTarget = viewModel.snapshotTextFormattingTarget()
        // Whether the keyboard was showing when the picker was opened
        val imeVisible = ViewCompat.getRootWindowInsets(docView)?.isVisible(WindowInsetsCompat.Type.ime()) == true || imeWasVisible
        // Runs before the options below read recent font names from the repository.
        SystemFontRepository.initialize(context)
        // Closing the picker brings the keyboard back only if it was showing when the picker
        // opened.
        FontPickerSheet.show(
            context = context,
            options = FontPickerOptions(
                title = getString(R.string.ed_font),
                defaultLabel = getString(R.string.ed_font_default),
                equivalentLabel = getString(R.string.ed_font_equiv),
                currentFontName = viewModel.selState.value.fontName,
                documentFontNames = viewModel.documentFonts.value,
                recentFontNames = SystemFontRepository.recentFontNames(context),
                wblueColor = ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.wblue),
            ),
            fontLoadState = combine(
                SystemFontRepository.state,
                GoogleFontRepository.state,
            ) { _, _ -> },
            previewFontResolver = { entry -> SystemFontRepository.previewSourceFor(entry, context) },
            onDismiss = {
                if (imeVisible) ViewCompat.getWindowInsetsController(docView)?.show(WindowInsetsCompat.Type.ime())
            },
            onSelectFont = { entry -> viewModel.setRunFontName(entry.name, fontTarget) },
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
        EditorSheets.tablePicker(requireContext()) { rows, cols -> viewModel.insertTable(rows, cols) }
    }

    override fun onInsertLink() {
        EditorSheets.link(requireContext()) { text, url -> viewModel.insertLink(text, url) }
    }

    override fun onInsertChart() {
        EditorSheets.chart(
            requireContext(),
            null,
            { kind, data -> viewModel.insertChart(kind, data) },
            { message -> Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show() },
        )
    }

    override fun onInsertFootnote() { viewModel.insertFootnote() }

    /**
     * The same call inserts a page break when true and a rule when false.
     */
    override fun onInsertPageBreak() { viewModel.insertRule(true) }

    override fun onInsertRule() { viewModel.insertRule(false) }

}
