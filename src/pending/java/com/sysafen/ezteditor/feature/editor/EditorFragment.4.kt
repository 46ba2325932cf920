package com.sysafen.ezteditor.feature.editor

import android.net.Uri
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.GoogleFontDownloadPhase
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.core.ui.FindReplaceBar
import com.sysafen.ezteditor.core.ui.MissingFontBannerView
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionRanker
import com.sysafen.ezteditor.feature.smartactions.SmartActionsBottomSheet
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHintView
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import com.sysafen.ezteditor.feature.smartactions.SmartPersonalizationStore
import kotlinx.coroutines.launch
import java.util.Locale

class EditorFragment : Fragment(), DocumentView.Listener, RibbonView.Listener, SmartActionsHost,
    AiBottomSheetVisibilityHost {
    internal lateinit var topbar: EditorTopBar
    internal lateinit var docView: DocumentView
    internal lateinit var findBar: FindReplaceBar
    private lateinit var smartHint: SmartActionsHintView
    private lateinit var missingFontBanner: MissingFontBannerView
    private var observedFontActivation: Long = 0L
    private var nativeAdInViewport: Boolean = false
    private var imeWasVisible: Boolean = false
    private var smartHintEligible: Boolean = false
    private var smartHintDismissed: Boolean = false
    private var smartHintDocumentKey: String? = null
    private var smartSuggestionCount: Int = 0
    private var handledFontResultRequest: Long = 0L
    private var currentMissingFonts: List<String> = emptyList()
    private var currentFontBannerKey: String = ""
    private var dismissedFontBannerKey: String = ""

    private fun onTableStyleClicked() {
        showTableStyleMenu()
    }

    private fun onTableFormatClicked() {
        showTableFormatMenu()
    }

    private fun onTableDeleteClicked() {
        showTableDeleteMenu()
    }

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
            viewModel.onViewportWidthChanged(width)
            // In print mode the page is refitted to the new width.
            if (viewModel.uiState.value.viewMode == DocViewMode.PRINT) {
                fitCurrentPageWidth()
            }
        }
    }

    private fun onWindowInsetsChanged(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        // When the keyboard closes with nothing selected, go back to the automatic zoom.
        if (imeWasVisible && !imeVisible) {
            val state = viewModel.uiState.value
            // Fewer than four selection rect entries, no image selection, and a table scope of
            // null or CARET all count as no selection.
            val hasSelection = viewModel.selectionRects.value.size >= 4 ||
                viewModel.imageSel.value != null ||
                viewModel.tableSel.value?.scope.let { it != null && it != TableSelectionScope.CARET }
            // Auto zoom is restored only in edit mode with the ribbon closed, so a zoom the user
            // is working with is kept.
            if (state.mode == EditorMode.EDIT && !state.ribbonOpen && !hasSelection) {
                docView.restoreAutoZoom()
            }
        }
        imeWasVisible = imeVisible
        return insets
    }

    private fun loadNativeAdIfReady() {
        // The native ad is loaded only once metaNow() is not null.
        if (viewModel.metaNow() != null) {
            loadNativeAd()
        }
    }

    private fun onNativeAdViewportChanged(inViewport: Boolean) {
        nativeAdInViewport = inViewport
        updateBannerAdSuppression()
        // Re-renders with the current state so the new ad visibility is applied at once.
        renderUiState(viewModel.uiState.value)
    }

    private fun onDownloadMissingFonts() {
        // Clearing the dismissal lets the banner come back for this download and its result.
        dismissedFontBannerKey = ""
        GoogleFontRepository.download(requireContext(), currentMissingFonts)
    }

    private fun onDocumentPicked(uri: Uri?) {
        if (uri != null) {
            viewModel.openUri(uri)
        }
    }

    private fun onImagePicked(uri: Uri?) {
        if (uri != null) {
            viewModel.insertImage(uri)
        }
    }

    private fun openFindReplace(withReplace: Boolean = false) {
        val state = viewModel.findState.value
        // Replace is offered only in edit mode; withReplace has no effect otherwise.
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
        EditorSheets.textEditor(
            requireContext(),
            getString(if (footer) R.string.ed_footer else R.string.ed_header),
            text,
            true,
            {
                // The clear action stores an empty header or footer text.
                if (footer) viewModel.setFooterText("") else viewModel.setHeaderText("")
            }
        ) { value ->
            if (footer) viewModel.setFooterText(value) else viewModel.setHeaderText(value)
        }
    }

    private fun openSmartActions(fromHint: Boolean = false) {
        // Cleared so the hint does not come back while the sheet is open.
        smartHintEligible = false
        smartHint.visibility = View.GONE
        SmartActionsBottomSheet.show(childFragmentManager, fromHint)
    }

    internal fun renderMissingFonts(families: List<String>, googleState: GoogleFontState) {
        currentMissingFonts = GoogleFontRepository.missingFonts(families)
        // Each activation revision is handled once, and fonts are reloaded only if a newly
        // installed name matches a family of this document, ignoring case.
        if (googleState.activationRevision > observedFontActivation) {
            observedFontActivation = googleState.activationRevision
            if (families.any { family -> googleState.installedNames.any { it.equals(family, ignoreCase = true) } }) {
                viewModel.onExternalFontsChanged()
            }
        }
        // Download progress is only shown when it concerns a font of this document.
        val relevant = googleState.requested.any { requested -> families.any { it.equals(requested, ignoreCase = true) } }
        // The key names the banner state, so a dismissal hides only that state. A new request id
        // or a changed missing list gives a new key and the banner shows again. For missing
        // ["Roboto", "Lato"] the key is "missing:roboto|lato".
        val bannerKey = when {
            relevant && googleState.phase == GoogleFontDownloadPhase.DOWNLOADING ->
                "downloading:${googleState.requestId}"
            relevant && googleState.phase == GoogleFontDownloadPhase.ERROR ->
                "error:${googleState.requestId}"
            // Success is keyed only until it has been shown for this request id; later renders
            // fall back to the missing key.
            relevant && googleState.phase == GoogleFontDownloadPhase.SUCCESS &&
                handledFontResultRequest != googleState.requestId -> "success:${googleState.requestId}"
            else -> "missing:${currentMissingFonts.joinToString("|") { it.lowercase(Locale.ROOT) }}"
        }
        currentFontBannerKey = bannerKey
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
                // Recording the request id here makes success show once per request.
                handledFontResultRequest = googleState.requestId
                missingFontBanner.showSuccess(googleState.installed)
                // After 1.8 s, re-rendering turns the success banner into the missing list or
                // hides it.
                missingFontBanner.postDelayed({ renderUiState(viewModel.uiState.value) }, 1_800)
            }
            currentMissingFonts.isNotEmpty() -> missingFontBanner.showMissing(currentMissingFonts)
            else -> missingFontBanner.hide()
        }
    }

    private fun pillText(state: EditorUiState) =
        if (state.pageApprox) getString(R.string.ed_page_pill_approx, state.curPage, state.pageCount)
        else getString(R.string.ed_page_pill, state.curPage, state.pageCount)

    private fun refreshSmartActions() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Without a document context, counts and hint stay as they were.
            val document = viewModel.smartDocumentContext() ?: return@launch
            val context = requireContext()
            val store = SmartPersonalizationStore(context)
            val suggestions = SmartActionRanker.suggestions(document, store)
            val decision = store.hintDecision(document, suggestions)
            // Counts are stored and shown even when the hint stays hidden.
            smartSuggestionCount = suggestions.size
            smartHintEligible = decision.show
            smartHintDocumentKey = decision.documentKey
            topbar.setSmartCount(suggestions.size)
            smartHint.bind(decision.count)
            // The hint is marked as shown only when it really becomes visible: not dismissed,
            // allowed by the decision, and the ribbon closed.
            if (!smartHintDismissed && decision.show && !viewModel.uiState.value.ribbonOpen) {
                store.markHintShown(decision)
                smartHint.visibility = View.VISIBLE
            } else smartHint.visibility = View.GONE
        }
    }
}
