package com.sysafen.ezteditor.feature.editor

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.AppConfig
import com.sysafen.ezteditor.core.common.DocumentAnalytics
import com.sysafen.ezteditor.core.common.suppressNextAppOpenAd
import com.sysafen.ezteditor.core.ui.BannerAdSlotView
import com.sysafen.ezteditor.core.ui.DocumentEndAdPolicy
import com.sysafen.ezteditor.core.ui.NativeAdSlotView
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionMutationResult
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import com.sysafen.ezteditor.feature.smartactions.SmartOutline

class EditorFragment : Fragment(), DocumentView.Listener, RibbonView.Listener, SmartActionsHost,
    AiBottomSheetVisibilityHost {

    // number of AI bottom sheets currently shown
    private var visibleAiBottomSheetCount: Int = 0

    private lateinit var docContainer: FrameLayout
    internal lateinit var docView: DocumentView
    private lateinit var selbar: SelectionBar
    private lateinit var imagebar: ImageBar
    private lateinit var tablebar: TableBar

    internal var readAloudActive = false

    private var nativeAdInViewport = false
    private var nativeAdEligible = false
    private var nativeAdSlot: NativeAdSlotView? = null

    /** Reflect the ViewModel's caret, selection, image selection and table selection
     *  state into [docView]'s overlays. */
    private fun syncDocumentOverlaysFromState() {
        docView.setCaretRect(viewModel.caretRect.value)
        docView.setSelectionRectsValue(viewModel.selectionRects.value)

        val imageSel = viewModel.imageSel.value
        docView.setImageSelectionRect(imageSel?.rect)

        docView.setTableSelectionValue(viewModel.tableSel.value)
    }

    private fun trackAction(actionId: String) {
        DocumentAnalytics.action("wordviewer", "office_editor", actionId)
    }

    private fun unlockDerivedTakeAway(then: () -> Unit) {
        // Only derived documents go through the rewarded unlock; others continue immediately.
        if (isDerivedDocument()) unlockExport(then) else then.invoke()
    }

    private fun unlockExport(then: () -> Unit) {
        // Without an activity, then is never invoked.
        val host = activity ?: return
        RewardedUnlock.gate(host, "save_conversion", documentArtifact()) {
            // The unlock callback can arrive after the fragment is detached; in that case then is
            // skipped.
            if (isAdded) {
                host.suppressNextAppOpenAd()
                then.invoke()
            }
        }
    }

    private var bannerAdSlot: BannerAdSlotView? = null

    private fun updateBannerAdSuppression() {
        bannerAdSlot?.setSuppressed(visibleAiBottomSheetCount > 0 || (nativeAdInViewport && AppConfig.hideBannerWithNative))
    }

    internal fun updateNativeAdEligibility(enabled: Boolean) {
        nativeAdEligible = enabled
        updateNativeAdSuppression()
        // Disabling only suppresses the slot; it does not unload an ad already loaded.
        if (enabled) loadNativeAd()
    }

    /**
     * The default is evaluated at each call, so it reflects the current proofread, read-aloud and
     * AI sheet state.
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
        val editMode = viewModel.uiState.value.mode == EditorMode.EDIT
        val tableScope = viewModel.tableSel.value?.scope
        // A table selection wider than the caret gets the TableBar instead, so the SelectionBar
        // stays hidden; updateTableBar applies the reverse rule.
        val tableOwnsBar = tableScope != null && tableScope != TableSelectionScope.CARET
        if (!editMode || rect.size < 4 || tableOwnsBar) { hideSelbar(); return }
        selbar.visibility = View.VISIBLE
        // Positioning waits for a posted frame so the bar, just made visible, has a measured
        // width.
        selbar.post {
            val sx = docView.stripToViewX(rect[0])
            val sy = docView.stripToViewY(rect[1]) - dp(46f)
            val maxX = (docContainer.width - selbar.width - dp(8f)).toFloat()
            // The upper bound never drops below the 8dp margin, because coerceIn throws when max <
            // min. At density 1, a 300px container and a 290px bar give maxX = 2, so the bar pins
            // at x = 8.
            selbar.translationX = sx.coerceIn(dp(8f).toFloat(), Math.max(dp(8f).toFloat(), maxX))
            val minY = dp(6f).toFloat()
            selbar.translationY = if (sy < minY) minY else sy
        }
    }

    /** Position the ImageBar above the selected image, clamped to the document
     *  container (mirrors [updateSelbar]); hide it with no selected image. */
    internal fun updateImageBar(sel: ImageSel?) {
        val editMode = viewModel.uiState.value.mode == EditorMode.EDIT
        if (sel == null || !editMode) {
            if (imagebar.visibility != View.GONE) imagebar.visibility = View.GONE
            return
        }
        imagebar.setReplaceEnabled(!sel.isChart)
        imagebar.visibility = View.VISIBLE
        imagebar.post {
            val sx = docView.stripToViewX(sel.rect[0])
            val top = docView.stripToViewY(sel.rect[1]) - imagebar.height - dp(12f)
            val maxX = (docContainer.width - imagebar.width - dp(8f)).toFloat()
            imagebar.translationX = sx.coerceIn(dp(8f).toFloat(), Math.max(dp(8f).toFloat(), maxX))
            val minY = dp(6f).toFloat()
            imagebar.translationY = if (top < minY) minY else top
        }
    }

    /** Position the TableBar above the active table selection, or below it when
     *  there is no room above, clamped to the document container (mirrors
     *  [updateImageBar]); hide it when no table selection is active. */
    internal fun updateTableBar(sel: TableSel?) {
        val editMode = viewModel.uiState.value.mode == EditorMode.EDIT
        // A CARET-scoped table selection with a text selection (four or more floats) leaves the
        // bar to the SelectionBar.
        val caretOnlyStyle = viewModel.selectionRects.value.size >= 4 && sel?.scope == TableSelectionScope.CARET
        // An image selection takes precedence, and a caret rect of fewer than four floats cannot
        // be positioned.
        if (sel == null || !editMode || caretOnlyStyle || viewModel.imageSel.value != null || sel.caretRect.size < 4) {
            if (tablebar.visibility != View.GONE) tablebar.visibility = View.GONE
            return
        }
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
        tablebar.post {
            // The rect is [x, y, width, height]. The caret rect is the fallback and is known to
            // hold four floats from the check above.
            val rect = sel.selectionRects.takeIf { it.size >= 4 } ?: sel.caretRect
            // Horizontal centre of the selection: x = 100, width = 60 gives 130, and the bar is
            // then shifted left by half its width.
            val sx = docView.stripToViewX(rect[0] + rect[2] * 0.5f)
            val above = docView.stripToViewY(rect[1]) - tablebar.height - dp(12f)
            val maxX = (docContainer.width - tablebar.width - dp(8f)).toFloat()
            tablebar.translationX = (sx - tablebar.width / 2f).coerceIn(dp(8f).toFloat(), Math.max(dp(8f).toFloat(), maxX))
            // When there is under 6dp of room above, the bar flips below the selection and is
            // capped so its bottom stays 6dp inside the container.
            tablebar.translationY = if (above >= dp(6f)) above else {
                val below = docView.stripToViewY(rect[1] + rect[3]) + dp(12f)
                below.coerceAtMost((docContainer.height - tablebar.height - dp(6f)).toFloat())
            }
        }
    }

    override fun enterEditMode() {
        // Read-aloud is stopped before entering edit mode.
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

}
