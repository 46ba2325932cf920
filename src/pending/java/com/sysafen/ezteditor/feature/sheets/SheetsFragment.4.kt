package com.sysafen.ezteditor.feature.sheets

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sysafen.ezteditor.core.common.ReaderPageProgressOwner
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.GoogleFontDownloadPhase
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.core.ui.FindReplaceBar
import com.sysafen.ezteditor.core.ui.MissingFontBannerView
import com.sysafen.ezteditor.core.ui.ReadingToolbarController
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionRanker
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHintView
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import com.sysafen.ezteditor.feature.smartactions.SmartPersonalizationStore
import kotlinx.coroutines.launch
import kotlin.math.abs

class SheetsFragment : Fragment(), GridView.Listener, SheetRibbon.Listener, SmartActionsHost, AiBottomSheetVisibilityHost {

    internal lateinit var topbar: SheetsTopBar
    private lateinit var quickbar: SheetQuickBar
    private lateinit var quickbarHair: View
    private lateinit var ribbon: SheetRibbon
    private lateinit var fbar: CellEditorBar
    internal lateinit var grid: GridView
    internal lateinit var cellEditor: CellEditorOverlay
    private lateinit var tabs: SheetTabsView
    internal lateinit var findBar: FindReplaceBar
    private lateinit var missingFontBanner: MissingFontBannerView
    private lateinit var stats: TextView
    private lateinit var gridContainer: FrameLayout
    private lateinit var smartHint: SmartActionsHintView
    private var smartHintDismissed = false
    private var smartHintEligible = false
    private var smartSuggestionCount = 0
    private var smartHintDocumentKey: String? = null
    private lateinit var readingToolbar: ReadingToolbarController
    private var lastRibbonOpen: Boolean = false
    private var handledFontResultRequest = 0L
    private var currentMissingFonts: List<String> = emptyList()
    private var currentFontBannerKey: String? = null
    private var dismissedFontBannerKey: String? = null
    private var observedFontActivation = 0L

    private fun refreshSmartActions() {
        viewLifecycleOwner.lifecycleScope.launch {
            // With no document context, the previous hint state and count stay as they were.
            val context = viewModel.smartDocumentContext() ?: return@launch
            val store = SmartPersonalizationStore(requireContext())
            val suggestions = SmartActionRanker.suggestions(context, store)
            val decision = store.hintDecision(context, suggestions)
            smartSuggestionCount = suggestions.size
            smartHintEligible = decision.show
            smartHintDocumentKey = decision.documentKey
            topbar.setSmartCount(suggestions.size)
            smartHint.bind(decision.count)
            val uiState = viewModel.uiState.value
            if (!smartHintDismissed && decision.show && !uiState.ribbonOpen) {
                // Counted as shown only when the hint actually becomes visible.
                store.markHintShown(decision)
                smartHint.visibility = View.VISIBLE
            } else {
                smartHint.visibility = View.GONE
            }
        }
    }

    internal fun renderMissingFonts(missing: List<String>, state: GoogleFontState) {
        currentMissingFonts = GoogleFontRepository.missingFonts(missing)
        // activationRevision only grows, so each font activation is handled once. The document
        // reloads only if a newly installed name matches a missing font, ignoring case.
        if (state.activationRevision > observedFontActivation) {
            observedFontActivation = state.activationRevision
            if (missing.any { name -> state.installedNames.any { it.equals(name, true) } }) {
                viewModel.onExternalFontsChanged()
            }
        }
        val active = state.requested.any { requested -> missing.any { it.equals(requested, true) } }
        // The key identifies the banner content, so a banner the user dismissed stays hidden until it changes.
        val key = when {
            active && state.phase == GoogleFontDownloadPhase.DOWNLOADING -> "downloading:${state.requestId}"
            active && state.phase == GoogleFontDownloadPhase.ERROR -> "error:${state.requestId}"
            // Same condition as the success branch below, so the key matches the banner shown.
            // Once the request is handled, the key falls back to the missing-fonts key.
            active && state.phase == GoogleFontDownloadPhase.SUCCESS && handledFontResultRequest != state.requestId -> "success:${state.requestId}"
            else -> "missing:${currentMissingFonts.joinToString("|") { it.lowercase() }}"
        }
        currentFontBannerKey = key
        if (key == dismissedFontBannerKey) {
            missingFontBanner.hide()
            return
        }
        when {
            active && state.phase == GoogleFontDownloadPhase.DOWNLOADING -> {
                missingFontBanner.showDownloading(state.current, state.completed, state.requested.size)
            }
            active && state.phase == GoogleFontDownloadPhase.ERROR -> {
                missingFontBanner.showError(state.failed, fontFailureMessage(state.failure))
            }
            active && state.phase == GoogleFontDownloadPhase.SUCCESS && handledFontResultRequest != state.requestId -> {
                // Recording the request id makes the success banner appear once per request. Later
                // renders with the same SUCCESS state show the missing list instead.
                handledFontResultRequest = state.requestId
                missingFontBanner.showSuccess(state.installed)
                missingFontBanner.postDelayed({
                    // A newer render may have replaced the banner within the 1800 ms. The revert
                    // only runs if the success banner for this request is still current.
                    if (currentFontBannerKey == "success:${state.requestId}") {
                        currentFontBannerKey = "missing:${currentMissingFonts.joinToString("|") { it.lowercase() }}"
                        if (currentMissingFonts.isEmpty()) missingFontBanner.hide() else missingFontBanner.showMissing(currentMissingFonts)
                    }
                }, 1800)
            }
            currentMissingFonts.isNotEmpty() -> missingFontBanner.showMissing(currentMissingFonts)
            else -> missingFontBanner.hide()
        }
    }

    internal fun renderUiState(s: SheetsUiState) {
        if (s.sheetNames.isNotEmpty()) {
            (activity as? ReaderPageProgressOwner)?.onReaderPageProgress(s.activeSheet.coerceAtLeast(0), s.sheetNames.size)
        }
        val edit = s.mode == SheetMode.EDIT
        val open = edit && s.ribbonOpen
        topbar.setTitleText(s.title)
        topbar.setEditMode(edit)
        readingToolbar.setReading(!edit)
        topbar.setUndoRedoEnabled(s.canUndo, s.canRedo)
        grid.setEditMode(edit)
        fbar.setEnabledEdit(edit)
        fbar.setName(s.cellRef)
        // While the in-cell editor is open, its text is left alone so state updates do not
        // overwrite what is being typed.
        if (!cellEditor.isVisible) fbar.setTextSilent(s.formulaText)
        quickbar.visibility = if (edit) View.VISIBLE else View.GONE
        quickbarHair.visibility = if (edit) View.VISIBLE else View.GONE
        quickbar.setRibbonOpen(s.ribbonOpen)
        quickbar.reflect(s.cellState)
        if (open && !lastRibbonOpen) ribbon.renderTab(ribbon.currentTab)   // mở ribbon → vẽ đúng tab đang chọn
        lastRibbonOpen = open
        ribbon.visibility = if (open) View.VISIBLE else View.GONE
        if (open) {
            ribbon.reflect(s.cellState, s.frozen)
            ribbon.reflectZoom(s.zoom)
        }
        tabs.render(s.sheetNames, s.activeSheet, edit)
        // Differences under 0.004 are ignored, so rounding noise does not reset the grid's zoom.
        // For example, 1.000 against 1.003 makes no call.
        if (abs(s.zoom - grid.currentZoom()) > 0.004f) grid.setZoomExternal(s.zoom)
        stats.text = s.statsText
        stats.visibility = if (s.statsText.isEmpty()) View.GONE else View.VISIBLE
        // Mirrors the check in refreshSmartActions. It also hides the hint in edit mode and when
        // no suggestions exist.
        smartHint.visibility = if (smartHintDismissed || !smartHintEligible || smartSuggestionCount <= 0 || edit || s.ribbonOpen) View.GONE else View.VISIBLE
        val find: FindReplaceState = viewModel.findState.value
        findBar.render(find.current, find.count, find.label, find.busy, edit, find.limitReached)
    }

    private fun restoreCellKeyboardAfterPicker(hadKeyboard: Boolean, fxOpen: Boolean) {
        // Focus is restored only if the keyboard was up before the picker opened.
        if (!hadKeyboard || view == null) return
        gridContainer.post {
            // The view or cell editor may have gone away before the posted block runs, so both are
            // checked again.
            if (view == null || !cellEditor.isVisible) return@post
            if (fxOpen) fbar.focusInput(true) else cellEditor.restoreInputFocus()
        }
    }

}
