package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.sysafen.ezteditor.core.common.BannerAdProvider
import com.sysafen.ezteditor.core.common.BannerAdProviderOwner
import com.sysafen.ezteditor.core.common.DerivedDocuments
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.engine.GoogleFontFailure
import com.sysafen.ezteditor.core.ui.DocumentPasswordDialog
import com.sysafen.ezteditor.core.ui.R
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import com.sysafen.ezteditor.core.ui.UnsavedChangesPrompt
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHintView
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost

/** Hosts the spreadsheet editor: top bar, edit bar and grid. */
class SheetsFragment : Fragment(), GridView.Listener, SheetRibbon.Listener, SmartActionsHost, AiBottomSheetVisibilityHost {
    private val viewModel: SheetsViewModel by activityViewModels()

    private lateinit var topbar: SheetsTopBar
    private lateinit var fbar: CellEditorBar
    private lateinit var formulaSuggestions: FormulaSuggestionsView
    private lateinit var smartHint: SmartActionsHintView
    private lateinit var grid: GridView
    private lateinit var cellEditor: CellEditorOverlay
    /**
     * Not synchronized, so it must only be touched from the main thread; its formatter needs the
     * fragment attached.
     */
    private val formulaEngine by lazy(LazyThreadSafetyMode.NONE) {
        FormulaAutocompleteEngine { resId, args -> getString(resId, *args) }
    }
    private var unsavedPromptVisible = false
    private var smartHintEligible = false
    private var smartSuggestionCount = 0


    private var formulaEditingInBar = false
    private lateinit var backCallback: OnBackPressedCallback
    private lateinit var createXlsxLauncher: ActivityResultLauncher<String>
    private lateinit var createOdsLauncher: ActivityResultLauncher<String>

    /**
     * The cursor comes from whichever editor has focus, while the text is always read from the
     * bar, which mirrors the cell text during an edit.
     */
    internal fun currentEditorCursor(): Int =
        if (fbar.inputHasFocus()) fbar.cursor() else cellEditor.cursor()

    internal fun currentEditorText(): String = fbar.text()

    /**
     * The document URI wins over the autosave entry; null when neither argument is set.
     */
    private fun documentArtifact(): String? =
        arguments?.getString(ARG_URI) ?: arguments?.getString(ARG_AUTOSAVE)

    /**
     * Truncates rather than rounds, e.g. 10.5 dp at density 1.5 gives 15 px.
     */
    private fun dp(f: Float): Int = (f * resources.displayMetrics.density).toInt()

    /** Icon shown on export entries when saving in another format is gated behind a rewarded unlock. */
    private fun exportMark(): Int? {
        val activity = activity ?: return null
        if (RewardedUnlock.isGated(activity, "save_conversion", documentArtifact())) {
            return R.drawable.ic_rewarded_video
        }
        return null
    }

    /**
     * The activity's provider is preferred; the application is only a fallback.
     */
    private fun findBannerAdProvider(): BannerAdProvider? =
        (activity as? BannerAdProviderOwner)?.bannerAdProvider
            ?: (context?.applicationContext as? BannerAdProviderOwner)?.bannerAdProvider

    private fun fontFailureMessage(failure: GoogleFontFailure): String =
        getString(
            when (failure) {
                GoogleFontFailure.NOT_ON_GOOGLE_FONTS -> R.string.missing_font_not_available
                GoogleFontFailure.PROVIDER_UNAVAILABLE -> R.string.missing_font_provider_unavailable
                GoogleFontFailure.SECURITY -> R.string.missing_font_security_error
                GoogleFontFailure.STORAGE -> R.string.missing_font_storage_error
                else -> R.string.missing_font_unknown_error
            }
        )

    internal fun handleEditorBack() {
        if (!viewModel.documentHasChanges()) {
            viewModel.exitWithoutChanges()
            return
        }
        // The prompt can be requested again while it is still open; this flag keeps a single
        // dialog, and only dismissal clears it.
        if (unsavedPromptVisible) return
        unsavedPromptVisible = true
        UnsavedChangesPrompt.show(
            requireContext(),
            { viewModel.saveCurrent(true) },
            viewModel::exitWithoutChanges
        ).setOnDismissListener { unsavedPromptVisible = false }
    }

    internal fun handleEvent(event: SheetEvent) {
        when (event) {
            is SheetEvent.Toast -> showToast(event.message, event.durationMs)
            is SheetEvent.RequestPassword ->
                DocumentPasswordDialog.show(childFragmentManager, event.format, event.wrong)
            SheetEvent.SheetReplacing -> grid.resetForWorkbookReplacement()
            is SheetEvent.SheetLoaded -> {
                grid.setSheet(viewModel.uiState.value.activeSheet, viewModel.gridInfo.value, false)
                // Posted so the grid has been laid out and its width is no longer zero; the width
                // is floored at 320 px.
                grid.post {
                    viewModel.setViewportWidthPx(grid.width.toFloat().coerceAtLeast(320f))
                    if (event.autoFocusEditor && viewModel.uiState.value.mode == SheetMode.EDIT) {
                        // Skip starting an edit when the overlay is already showing, so an edit in
                        // progress isn't restarted.
                        if (!cellEditor.isVisible) viewModel.beginEditAtAnchor()
                    }
                    if (viewModel.shouldEagerlyAnalyzeSmartActions()) {
                        refreshSmartActions()
                        return@post
                    }
                    // Without eager analysis, the hint and top-bar count are cleared so a previous
                    // workbook's suggestions don't linger.
                    smartSuggestionCount = 0
                    smartHintEligible = false
                    smartHint.visibility = View.GONE
                    topbar.setSmartCount(0)
                }
            }
            is SheetEvent.RequestSaveAs -> launchSaveAs()
            is SheetEvent.SaveCompleted -> Unit
            is SheetEvent.ExitReady -> leaveEditor()
            is SheetEvent.GridDirty -> grid.setGeneration(event.generation, event.rectPx, event.structural)
            is SheetEvent.SelectCell -> {
                grid.setSelectionValue(event.sel)
                viewModel.onSelectionChanged(event.sel)
                if (event.scroll) {
                    // Width and height span from the first cell's start to the start after the
                    // last cell, e.g. 100 px columns with c1 = 2, c2 = 3 give 400 - 200 = 200.
                    val sel = event.sel
                    // x, y, width, height of the selection in grid pixels
                    grid.ensureVisible(
                        floatArrayOf(
                            grid.cols.pos(sel.c1),
                            grid.rows.pos(sel.r1),
                            grid.cols.pos(sel.c2 + 1) - grid.cols.pos(sel.c1),
                            grid.rows.pos(sel.r2 + 1) - grid.rows.pos(sel.r1)
                        )
                    )
                }
            }
            is SheetEvent.BeginCellEdit -> {
                // When the cell itself doesn't take focus, editing happens in the formula bar.
                formulaEditingInBar = !event.focusCell
                // A rect needs at least four values; a shorter one skips the overlay and bar setup
                // entirely.
                if (event.rectPx.size >= 4) {
                    grid.setEditingRect(event.rectPx)
                    val rect = grid.gridRectToView(event.rectPx)
                    // Screen scale is zoom times density, e.g. zoom 1.5 on a density-2 screen
                    // gives 3.
                    val scale = grid.currentZoom() * resources.displayMetrics.density
                    val cellState = viewModel.uiState.value.cellState
                    cellEditor.show(
                        event.r, event.c, rect, event.text, scale, event.focusCell,
                        cellState.font, cellState.b, cellState.i, cellState.color
                    )
                    fbar.setMirrorText(event.text)
                    fbar.setEditing(true)
                    if (!event.focusCell) fbar.focusInput(true)
                    refreshFormulaSuggestions(event.text, event.text.length)
                }
            }
            is SheetEvent.EndCellEdit -> {
                formulaSuggestions.dismiss()
                grid.setEditingRect(null)
                cellEditor.hide()
                fbar.setEditing(false)
                fbar.setTextSilent(viewModel.uiState.value.formulaText)
            }
            is SheetEvent.HideKeyboard ->
                requireContext().getSystemService(InputMethodManager::class.java)
                    ?.hideSoftInputFromWindow(grid.windowToken, 0)
        }
    }

    private fun insertGridReference(selection: GridSelection) {
        applyFormulaEdit(
            formulaEngine.replaceReference(currentEditorText(), currentEditorCursor(), formulaSelectionRef(selection))
        )
    }

    private fun isDerivedDocument(): Boolean {
        val context: Context = context ?: return false
        val uri = arguments?.getString(ARG_URI)?.let { Uri.parse(it) }
        return DerivedDocuments.isAppGenerated(context, uri)
    }

    private fun launchSaveAs() {
        val title = viewModel.uiState.value.title
        ExternalOpenAdsBridge.pendingOpenAds()
        // Only an exact "ods" extension saves as ODS; anything else falls back to XLSX.
        if (viewModel.saveExt() == "ods") {
            createOdsLauncher.launch("$title.ods")
            return
        }
        createXlsxLauncher.launch("$title.xlsx")
    }

    private fun leaveEditor() {
        // Disable this callback before re-dispatching back, otherwise the dispatcher would route
        // the press straight back into this fragment's own handler instead of leaving.
        backCallback.isEnabled = false
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    companion object {
        const val ARG_URI = "arg_uri"
        const val ARG_AUTOSAVE = "arg_autosave"
    }
}
