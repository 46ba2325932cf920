package com.sysafen.ezteditor.feature.sheets

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sysafen.ezteditor.core.common.FontEntry
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.ui.FindReplaceBar
import com.sysafen.ezteditor.core.ui.MissingFontBannerView
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsBottomSheet
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHintView
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import com.sysafen.ezteditor.feature.smartactions.SmartPersonalizationStore
import kotlinx.coroutines.launch

class SheetsFragment : Fragment(),
    GridView.Listener, SheetRibbon.Listener, SmartActionsHost, AiBottomSheetVisibilityHost {

    private lateinit var cellEditor: CellEditorOverlay
    private lateinit var grid: GridView
    private lateinit var formulaSuggestions: FormulaSuggestionsView
    private lateinit var formulaUsage: FormulaUsageStore
    private lateinit var findBar: FindReplaceBar
    private lateinit var ribbon: SheetRibbon
    private lateinit var smartHint: SmartActionsHintView
    private var smartHintEligible = false
    private var smartHintDismissed = false
    private var smartHintDocumentKey: String? = null
    private lateinit var missingFontBanner: MissingFontBannerView
    private var currentMissingFonts: List<String> = emptyList()
    private var currentFontBannerKey: String? = null
    private var dismissedFontBannerKey: String? = null

    private fun applyAllBorders() {
        viewModel.setBorders("all")
    }

    private fun applyOuterBorders() {
        viewModel.setBorders("outer")
    }

    private fun clearBorders() {
        viewModel.setBorders("none")
    }

    private fun contextCopy() {
        copySel(false)
    }

    private fun contextCut() {
        copySel(true)
    }

    private fun contextCopyAlt() {
        copySel(false)
    }

    private fun contextPaste() {
        viewModel.paste()
    }

    private fun contextPasteFromSystem() {
        pasteFromSystem()
    }

    private fun contextSortAscending() {
        viewModel.sortSelection(true)
    }

    private fun contextSortDescending() {
        viewModel.sortSelection(false)
    }

    private fun contextClearContents() {
        viewModel.clearContents()
    }

    private fun contextClearFormats() {
        viewModel.clearFormats()
    }

    private fun contextInsertRows() {
        viewModel.insRows()
    }

    private fun contextDeleteRows() {
        viewModel.delRows()
    }

    private fun contextToggleMerge() {
        viewModel.toggleMerge()
    }

    private fun applyFillColor(color: Int?) {
        // A null color is sent as 0.
        viewModel.setFillColor(color ?: 0)
    }

    /** A null color resets the text to the default dark gray. */
    private fun applyTextColor(color: Int?) {
        viewModel.setTextColor(color ?: 0xFF242424.toInt())
    }

    private fun downloadFont(context: Context, font: FontEntry) {
        GoogleFontRepository.download(context, listOf(font.name))
    }

    private fun restoreKeyboardAfterFontPicker(wasEditing: Boolean, hadKeyboard: Boolean) {
        restoreCellKeyboardAfterPicker(wasEditing, hadKeyboard)
    }

    /** A null entry falls back to Calibri; a picked font is applied from a coroutine. */
    private fun applyPickedFont(selection: GridSelection, sheet: Int, context: Context, entry: FontEntry?) {
        if (entry == null) {
            cellEditor.applyFont(selection.anchorR, selection.anchorC, "Calibri")
            viewModel.setFontName("Calibri", selection, sheet)
        } else {
            // The selection and sheet are captured now, so the font lands on the cells chosen when
            // the picker closed even if the selection moves during the download. The job is tied
            // to the view lifecycle and is cancelled with it.
            viewLifecycleOwner.lifecycleScope.launch {
                GoogleFontRepository.download(context, listOf(entry.name))
                // The font is applied only after download returns; the Calibri path above applies
                // at once.
                cellEditor.applyFont(selection.anchorR, selection.anchorC, entry.name)
                viewModel.setFontName(entry.name, selection, sheet)
            }
        }
    }

    private fun showRibbonTab(tab: String) {
        ribbon.renderTab(tab)
        val state = viewModel.uiState.value
        // The freshly rendered tab is synced with the current cell state, freeze state and zoom.
        ribbon.reflect(state.cellState, state.frozen)
        ribbon.reflectZoom(state.zoom)
    }

    private fun onPasswordPromptResult(requestKey: String, result: Bundle) {
        // A cancelled result takes precedence over any password in the bundle.
        if (result.getBoolean("cancelled")) {
            viewModel.cancelPasswordOpen()
            return
        }
        // A missing password is submitted as an empty string rather than skipped.
        viewModel.submitPassword(result.getString("password") ?: "")
    }

    private fun onDocumentPasswordResult(requestKey: String, result: Bundle) {
        // Any other action, or none, is ignored.
        when (result.getString("action")) {
            "apply" -> viewModel.setDocumentPassword(result.getString("password") ?: "")
            "remove" -> viewModel.removeDocumentPassword()
        }
    }

    private fun onGridOffsets(fc: Int, co: FloatArray, fr: Int, ro: FloatArray, ch: FloatArray, rh: FloatArray) {
        grid.setOffsets(fc, co, fr, ro, ch, rh)
    }

    private fun navigateBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onUndoClicked() {
        afterCellCommit(viewModel::undo)
    }

    private fun onRedoClicked() {
        afterCellCommit(viewModel::redo)
    }

    private fun onSaveClicked() {
        afterCellCommit { viewModel.saveCurrent() }
    }

    private fun onFindClicked() {
        afterCellCommit { openFindReplace() }
    }

    private fun onSmartActionsClicked() {
        afterCellCommit { openSmartActions() }
    }

    private fun onShareClicked() {
        afterCellCommit { unlockDerivedTakeAway { shareCurrentDocument() } }
    }

    private fun onModeToggleClicked() {
        afterCellCommit {
            val mode = viewModel.uiState.value.mode
            // Any mode other than EDIT switches to EDIT.
            viewModel.setMode(if (mode == SheetMode.EDIT) SheetMode.READ else SheetMode.EDIT)
        }
    }

    private fun onMoreClicked() {
        afterCellCommit(::showOverflowMenu)
    }

    private fun onSmartHintClicked() {
        afterCellCommit { openSmartActions() }
    }

    private fun onSmartHintDismissed() {
        smartHintDismissed = true
        smartHintEligible = false
        // The dismissal is persisted under the document key, which may be null.
        SmartPersonalizationStore(requireContext()).dismissHint(smartHintDocumentKey)
        smartHint.visibility = View.GONE
    }

    private fun onStatsClicked(view: View) {
        viewModel.toggleStatsView()
    }

    /** Reports the grid width to the view model only when it actually changed. */
    private fun onGridLayoutChanged(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val width = view.width
        // A zero width means the view is not laid out yet, so nothing is sent. A pass that only
        // moves the view, say from 0..1080 to 100..1180, keeps width 1080 and sends nothing
        // either.
        if (width > 0 && width != oldRight - oldLeft) {
            viewModel.setViewportWidthPx(width)
        }
    }

    private fun onDownloadMissingFonts() {
        dismissedFontBannerKey = ""
        GoogleFontRepository.download(requireContext(), currentMissingFonts)
    }

    private fun onDismissFontBanner() {
        // The dismissal is tied to the current banner key rather than a flag.
        dismissedFontBannerKey = currentFontBannerKey
        missingFontBanner.hide()
    }

    private fun openFindReplace(focusReplace: Boolean = false) {
        // The find state is read before openFindReplace() is called, so the bar is filled from
        // that earlier snapshot.
        val state = viewModel.findState.value
        val editable = viewModel.uiState.value.mode == SheetMode.EDIT
        viewModel.openFindReplace()
        // In READ mode the replace field is never focused, even when focusReplace is true.
        findBar.open(state.query, state.replacement, state.matchCase, state.wholeWord, editable, focusReplace && editable)
    }

    private fun onOpenPicked(uri: Uri?) {
        if (uri != null) {
            viewModel.openUri(uri)
        }
    }

    private fun openSmartActions(autoOpened: Boolean = false) {
        // Opening the sheet also ends hint eligibility so the hint stays hidden.
        smartHintEligible = false
        smartHint.visibility = View.GONE
        SmartActionsBottomSheet.show(childFragmentManager, autoOpened)
    }

    private fun pasteFromSystem() {
        val clipboard = requireContext().getSystemService(ClipboardManager::class.java)
        // An empty or missing clip, or one with no items, becomes an empty paste. Only the first
        // item is read.
        val text = clipboard?.primaryClip
            ?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)
            ?.coerceToText(requireContext())
            ?.toString()
        viewModel.pasteSystem(text ?: "")
    }

    /** Suggestions are only shown while the edited text is a formula. */
    internal fun refreshFormulaSuggestions(text: String, caret: Int) {
        // Plain text returns before the formula index is built, so typing ordinary values never
        // pays for it.
        if (!text.startsWith('=')) {
            formulaSuggestions.dismiss()
            return
        }
        viewModel.ensureFormulaIndex()
        val selection = viewModel.currentSelection()
        // A negative editing row or column means no cell is being edited, so the selection anchor
        // is used instead.
        val row = cellEditor.editingRow.takeIf { it >= 0 } ?: selection.anchorR
        val col = cellEditor.editingCol.takeIf { it >= 0 } ?: selection.anchorC
        val index = viewModel.formulaWorkbookIndex.value
        val activeSheet = viewModel.uiState.value.activeSheet
        val result = formulaEngine.suggest(
            text, caret, index, activeSheet, row, col, selection, formulaUsage.snapshot()
        )
        formulaSuggestions.submit(result)
    }
}
