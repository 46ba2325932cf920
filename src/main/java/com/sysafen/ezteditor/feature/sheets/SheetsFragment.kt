/*
 * Runs a spreadsheet editing screen: it takes views from its layout, sends user input to a
 * SheetsViewModel, and redraws from the state and events that the model publishes. Most view
 * callbacks go through static companion functions that take the fragment as their first argument,
 * and those functions call private members or the view model. State comes back in two ways: flows
 * collected while the view is at least STARTED, and SheetEvent values passed to handleEvent, which
 * drive the grid, the in-cell overlay and fbar. Two text fields, fbar and the cell overlay, are
 * kept mirrored. Many actions first commit any open cell edit and only then run. onViewCreated
 * must bind views and listeners before collectState and boot, because state can arrive as soon as
 * collection starts.
 */
package com.sysafen.ezteditor.feature.sheets

import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.sysafen.ezteditor.core.ui.AutoPaddingLinearLayout
import com.sysafen.ezteditor.core.ui.BannerAdSlotView
import com.sysafen.ezteditor.core.ui.FindReplaceBar
import com.sysafen.ezteditor.core.ui.MissingFontBannerView
import com.sysafen.ezteditor.core.ui.ReadingToolbarController
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHintView
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import kotlinx.coroutines.launch
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import com.sysafen.ezteditor.core.common.BannerAdProvider
import com.sysafen.ezteditor.core.common.BannerAdProviderOwner
import com.sysafen.ezteditor.core.common.DerivedDocuments
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.common.suppressNextAppOpenAd
import com.sysafen.ezteditor.core.engine.GoogleFontFailure
import com.sysafen.ezteditor.core.ui.DocumentPasswordDialog
import com.sysafen.ezteditor.core.ui.R
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import com.sysafen.ezteditor.core.ui.UnsavedChangesPrompt
import android.os.Bundle
import com.sysafen.ezteditor.core.common.FontEntry
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.feature.smartactions.SmartActionsBottomSheet
import com.sysafen.ezteditor.feature.smartactions.SmartPersonalizationStore
import com.sysafen.ezteditor.core.common.ReaderPageProgressOwner
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.GoogleFontDownloadPhase
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.feature.smartactions.SmartActionRanker
import kotlin.math.abs
import android.util.TypedValue
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.sysafen.ezteditor.feature.smartactions.SmartActionId
import com.sysafen.ezteditor.feature.smartactions.SmartActionOutput
import android.view.LayoutInflater
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.sysafen.ezteditor.core.engine.SystemFontRepository
import com.sysafen.ezteditor.core.ui.FontPickerOptions
import com.sysafen.ezteditor.core.ui.FontPickerSheet
import kotlinx.coroutines.flow.combine
import android.graphics.Bitmap
import android.os.Build
import com.sysafen.ezteditor.feature.smartactions.SmartActionsNavigator
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentContext
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentSnapshot

/** Hosts the spreadsheet editor: top bar, edit bar and grid. */
class SheetsFragment : Fragment(), GridView.Listener, SheetRibbon.Listener,
    SmartActionsHost, AiBottomSheetVisibilityHost {
    /**
     * Scoped to this fragment through viewModels(), so the same model instance outlives view
     * recreation while the fragment itself lives.
     */
    internal val viewModel: SheetsViewModel by viewModels()
    /**
     * These lateinit views are assigned in onViewCreated. Reading one earlier throws
     * UninitializedPropertyAccessException. cellEditor is the exception to the layout lookup: it
     * is built in code and added to gridContainer.
     */
    internal lateinit var grid: GridView
    internal lateinit var cellEditor: CellEditorOverlay
    internal lateinit var fbar: CellEditorBar
    internal lateinit var findBar: FindReplaceBar

    internal lateinit var topbar: SheetsTopBar
    private lateinit var ribbon: SheetRibbon
    private lateinit var quickbar: SheetQuickBar
    internal lateinit var tabs: SheetTabsView
    private lateinit var stats: TextView
    private lateinit var gridContainer: FrameLayout
    private lateinit var quickbarHair: View
    private lateinit var toasts: LinearLayout
    /**
     * Whether the ribbon was visible at the previous render. renderUiState uses it so the ribbon
     * redraws its tab only on the change from closed to open, not on every state emission.
     */
    private var lastRibbonOpen = false
    private lateinit var topbarWrapper: AutoPaddingLinearLayout
    private lateinit var bannerAdSlot: BannerAdSlotView
    /**
     * Stops a second unsaved-changes prompt from stacking on the first. It is set before the
     * prompt shows and cleared by the prompt's dismiss listener.
     */
    private var unsavedPromptVisible = false
    /**
     * Number of AI bottom sheets reported as visible. Hide reports never take it below zero, and
     * any positive value suppresses the banner ad.
     */
    private var visibleAiBottomSheetCount = 0
    /**
     * The last font activation revision already acted on. It is seeded from the repository in
     * onViewCreated, so revisions that happened before this view existed do not trigger a font
     * reload.
     */
    private var observedFontActivation = 0L
    /**
     * The download request id whose success banner has already been shown. A later emission of the
     * same SUCCESS state then falls through to the plain missing-fonts banner.
     */
    private var handledFontResultRequest = 0L

    /**
     * Built on first use with no locking. Its string callback resolves resource ids with format
     * arguments through formatStringWithArgs, so the engine can produce localized text without
     * holding a Context.
     */
    private val formulaEngine by lazy(LazyThreadSafetyMode.NONE) {
        FormulaAutocompleteEngine { resId, args -> formatStringWithArgs(this, resId, args) }
    }

    /**
     * Assigned in onViewCreated together with the other views. applyFormulaEdit and
     * refreshFormulaSuggestions feed it the results of formulaEngine.
     */
    private lateinit var formulaSuggestions: FormulaSuggestionsView
    private lateinit var formulaUsage: FormulaUsageStore  // Recency store for formula suggestions.
    private var formulaEditingInBar = false  // Which overlay gets suggestion edits — mirrors the open editor.
    private lateinit var readingToolbar: ReadingToolbarController
    private lateinit var smartHint: SmartActionsHintView
    /**
     * The hint shows only when all three of these allow it, as renderUiState checks: not
     * dismissed, eligible, and a suggestion count above zero.
     */
    private var smartHintDismissed = false
    private var smartHintEligible = false
    private var smartSuggestionCount = 0

    // Document key the hint state was loaded for; "" until loaded.
    private var smartHintDocumentKey = ""
    private lateinit var missingFontBanner: MissingFontBannerView
    /**
     * Fonts used by the document that the repository still reports as missing. They are recomputed
     * on each renderMissingFonts call and are the list the banner's download button requests.
     */
    private var currentMissingFonts: List<String> = emptyList()
    /**
     * A string that names what the missing-font banner currently shows, for example
     * "downloading:7" or "missing:lato|roboto". It is compared with dismissedFontBannerKey to keep
     * a dismissed banner hidden.
     */
    private var currentFontBannerKey = ""
    /**
     * The banner key the user last dismissed. It is reset to empty when a download is started from
     * the banner, so the next content is shown even if it matches.
     */
    private var dismissedFontBannerKey = ""

    /**
     * Back handling in priority order: close an open find bar, swallow the press while an
     * exit-after-save is pending, then commit any open cell edit before the ribbon or the exit
     * flow sees it. It starts enabled and is disabled only in leaveEditor.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (::findBar.isInitialized && findBar.isOpen()) {
                findBar.close()
                return
            }
            // While the view model waits to exit after a save, the press is consumed and nothing
            // else happens. This keeps the unsaved prompt or a second exit from starting mid-save.
            if (viewModel.isExitAfterSaveRequested) return
            afterCellCommit {
                // The ribbon gets the press first. True means it consumed it, for example by
                // closing a panel.
                if (ribbon.handleBackPress(cancelRequested = false)) return@afterCellCommit

                handleEditorBack()
            }
        }
    }

    /**
     * Launchers are registered in property initializers. The Activity Result API requires
     * registration before the fragment reaches STARTED, and launching an unregistered contract
     * fails.
     */
    private val openLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? -> onLauncherUriResult(this, uri) }

    /**
     * CreateDocument hands back null when the user cancels the picker. onXlsxPicked then calls
     * cancelExitAfterSave, so a save-as started by the back flow does not leave the screen
     * waiting.
     */
    private val createXlsxLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    ) { uri -> onXlsxPicked(this, uri) }

    private val createOdsLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/vnd.oasis.opendocument.spreadsheet"),
    ) { uri -> onOdsPicked(this, uri) }

    /**
     * Unlike the xlsx and ods launchers, a cancelled PDF pick does nothing. It does not cancel a
     * pending exit-after-save.
     */
    private val createPdfLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf"),
    ) { uri -> runPdfLauncher7(this, uri) }

    /**
     * The view model builds tab-separated text for the selection, and cut is passed through to it.
     * The callback puts that text on the system clipboard via onCopySelection.
     */
    private fun copySel(cut: Boolean) {
        viewModel.copySelection(cut) { tsv -> onCopySelection(this, tsv) }
    }

    /**
     * repeatOnLifecycle cancels every collector when the view drops below STARTED and restarts
     * them when it returns. Each collector runs in its own child coroutine, so one long collection
     * does not hold up the others.
     */
    private fun collectState() {
        viewLifecycleOwner.lifecycleScope.launch {
            val phase = Lifecycle.State.STARTED
            viewLifecycleOwner.repeatOnLifecycle(phase) {
                launch { collectUiState() }
                launch { collectEvents() }
                launch { collectGridInfo() }
                launch { collectFindState() }
                launch { collectEditStatus() }
                launch { collectDocumentFonts() }
                launch { collectFontRevision() }
                launch { collectFormulaWorkbookIndex() }
            }
        }
    }

    /**
     * Commits whatever the overlay holds without moving down and without a completion callback.
     * Tab switches, sheet adds, ribbon toggles and taps on other cells use it before acting.
     */
    private fun commitEditorIfOpen() {
        if (cellEditor.isVisible) {
            val text = cellEditor.getText()?.toString().orEmpty()
            commitEditor(text, false)
        }
    }

    /** Persist an in-progress edit; [onDone] is handed to the model's commit, or runs at once when no cell is being edited. */
    private fun commitEditor(text: String, down: Boolean, onDone: (() -> Unit)? = null) {
        // Negative indices mean no target cell. In that case nothing is committed and onDone runs
        // at once, so callers of afterCellCommit still get their action.
        val r = cellEditor.editingRow
        val c = cellEditor.editingCol
        if (r >= 0 && c >= 0) {
            // Only formula text goes into the recency store. For example "=SUM(A1:A3)" is
            // recorded, while "42" is not.
            if (text.startsWith('=')) formulaUsage.recordFormula(text)
            formulaSuggestions.dismiss()
            viewModel.commitCell(r, c, text, down, onDone)
        } else {
            onDone?.invoke()
        }
    }

    /** Run [action] after the open editor (if any) commits its text to the model. */
    private fun afterCellCommit(action: () -> Unit) {
        // With no visible editor the action runs synchronously. Otherwise it is handed to the
        // commit as its completion, so undo, save or a mode switch sees the committed value rather
        // than the half-typed one.
        if (cellEditor.isVisible) {
            commitEditor(cellEditor.getText()?.toString().orEmpty(), false, action)
        } else action()
    }

    /** A suggestion was accepted: write the rewritten text and cursor into both entry
     *  overlays so the bar and the in-cell editor stay in sync, and return keyboard
     *  focus to the field being edited. */
    internal fun acceptFormulaSuggestion(s: FormulaSuggestion) {
        applyFormulaEdit(formulaEngine.accept(currentEditorText(), currentEditorCursor(), s))
    }

    /**
     * Writes the same text and cursor into both fields, so whichever one has focus shows the edit.
     * Focus goes back to the field that formulaEditingInBar marks as active, and suggestions are
     * recomputed at the new cursor.
     */
    private fun applyFormulaEdit(edit: FormulaEdit) {
        fbar.setMirrorText(edit.text, edit.cursor)
        cellEditor.setMirrorText(edit.text, edit.cursor)
        if (formulaEditingInBar) fbar.restoreInputFocus() else cellEditor.requestFocus()
        refreshFormulaSuggestions(edit.text, edit.cursor)
    }

    companion object {
        private const val ARG_URI = "arg_uri"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_NEW_EXT = "arg_new_ext"
        private const val ARG_AUTOSAVE = "arg_autosave"
        private const val ARG_REQUIRE_SAVE_AS = "arg_require_save_as"

        /**
         * Kept in the companion, so one value is shared by every instance and survives fragment
         * recreation. onViewCreated applies it only when it is non-zero.
         */
        private var topPadding = 0

        /** The export gate's callback: runs the action if the fragment is still attached. */
        @JvmStatic
        fun unlockExport2(fragment: SheetsFragment, host: androidx.fragment.app.FragmentActivity, action: () -> Unit) = with(fragment) {
            if (isAdded) {
                host.suppressNextAppOpenAd()
                action()
            }
        }

        /** Called by the host with the status bar inset; applied to the top bar on the next view creation. */
        fun setTopPadding(value: Int) {
            topPadding = value
        }
        /**
         * Request keys that onViewCreated listens for on childFragmentManager. A result posted
         * under any other key reaches neither password handler.
         */
        private const val STORAGE_PASSWORD_RESULT_KEY = "office-document-password"
        private const val STORAGE_PROTECTION_RESULT_KEY = "office-document-protection"

        // Named bodies of the fragment's callbacks; the lambdas above and the Java callback
        // classes of this package both call them.
        @JvmStatic fun contextMenuStep92(f: SheetsFragment): Any = with(f) { contextCut() }
        @JvmStatic fun runSheetsAction0(f: SheetsFragment): Any = with(f) { contextCopy() }
        @JvmStatic fun runSheetsAction1(f: SheetsFragment): Any = with(f) { contextPaste() }
        @JvmStatic fun runSheetsAction2(f: SheetsFragment): Any = with(f) { contextPasteFromSystem() }
        @JvmStatic fun runSheetsAction3(f: SheetsFragment): Any = with(f) { contextSortAscending() }
        @JvmStatic fun runSheetsAction4(f: SheetsFragment): Any = with(f) { contextSortDescending() }
        @JvmStatic fun runSheetsAction5(f: SheetsFragment): Any = with(f) { contextClearContents() }
        @JvmStatic fun runSheetsAction6(f: SheetsFragment): Any = with(f) { contextClearFormats() }
        @JvmStatic fun onContextMenuAction(f: SheetsFragment): Any = with(f) { contextCopyAlt() }
        @JvmStatic fun runSheetsAction7(f: SheetsFragment): Any = with(f) { viewModel.insRows() }
        @JvmStatic fun runSheetsAction8(f: SheetsFragment): Any = with(f) { viewModel.delRows() }
        @JvmStatic fun runSheetsAction9(f: SheetsFragment): Any = with(f) { viewModel.toggleMerge() }
        /**
         * The export runs only after unlockExport's gate passes. The suggested file name is the
         * title plus the extension, so a title of "Budget" gives "Budget.xlsx".
         */
        @JvmStatic fun runOverflowMenu65(f: SheetsFragment, t: String): Any = with(f) {
            unlockExport { overflowMenuItemStep(this, t) }
        }
        @JvmStatic fun overflowMenuItemStep(f: SheetsFragment, t: String): Any = with(f) { createXlsxLauncher.launch("$t.xlsx") }
        @JvmStatic fun onOverflowItem(f: SheetsFragment, t: String): Any = with(f) {
            unlockExport { overflowMenuNestedItemStep(this, t) }
        }
        @JvmStatic fun overflowMenuNestedItemStep(f: SheetsFragment, t: String): Any = with(f) { createOdsLauncher.launch("$t.ods") }
        @JvmStatic fun overflowMenuItemStep76(f: SheetsFragment, t: String): Any = with(f) {
                unlockExport { runOverflowMenu77(this, t) }
        }
        @JvmStatic fun runOverflowMenu77(f: SheetsFragment, t: String): Any = with(f) { createPdfLauncher.launch("$t.pdf") }
        @JvmStatic fun runSheetsAction10(f: SheetsFragment): Any = with(f) { viewModel.undo() }
        @JvmStatic fun runSheetsAction11(f: SheetsFragment): Any = with(f) { viewModel.redo() }
        /**
         * pendingOpenAds is called before the system picker opens. The MIME list ends with
         * octet-stream, so files whose provider reports no specific spreadsheet type can still be
         * chosen.
         */
        @JvmStatic fun runSheetsAction12(f: SheetsFragment): Any = with(f) {
                com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge.pendingOpenAds()
                openLauncher.launch(arrayOf(
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-excel",
                    "application/vnd.oasis.opendocument.spreadsheet", "text/csv", "text/comma-separated-values", "application/octet-stream"))
        }
        @JvmStatic fun runSheetsAction13(f: SheetsFragment): Any = with(f) { viewModel.newDoc() }
        @JvmStatic fun runSheetsAction14(f: SheetsFragment): Any = with(f) { viewModel.saveCurrent() }
        /**
         * Save-as is gated only when isDerivedDocument is true. For other documents
         * unlockDerivedTakeAway runs launchSaveAs directly.
         */
        @JvmStatic fun runSheetsAction15(f: SheetsFragment): Any = with(f) {
                unlockDerivedTakeAway { overflowMenuNestedStep(this) }
        }
        @JvmStatic fun overflowMenuNestedStep(f: SheetsFragment): Any = with(f) { launchSaveAs() }
        @JvmStatic fun runSheetsAction16(f: SheetsFragment): Any = with(f) {
                // The dialog opens with whether the document already has a password. Its answer
                // comes back under STORAGE_PROTECTION_RESULT_KEY and is handled by
                // onDocumentPasswordResult.
                com.sysafen.ezteditor.core.ui.DocumentProtectionDialog.show(childFragmentManager, viewModel.hasDocumentPassword())
        }
        @JvmStatic fun runSheetsAction17(f: SheetsFragment): Any = with(f) { openFindReplace(true) }
        @JvmStatic fun runSheetsAction18(f: SheetsFragment): Any = with(f) {
                // The go-to prompt opens with an empty default. Whatever text is entered goes to
                // viewModel.goTo unchanged.
                SheetDialogs.prompt(requireContext(), getString(R.string.sh_goto_title), "") { overflowMenuSelectionStep(this, it) }
        }
        @JvmStatic fun overflowMenuSelectionStep(f: SheetsFragment, it: String): Any = with(f) { viewModel.goTo(it) }
        @JvmStatic fun runSheetsAction19(f: SheetsFragment): Any = with(f) { openSmartActions(true) }
        @JvmStatic fun runSheetsAction20(f: SheetsFragment): Any = with(f) { viewModel.statsToast() }
        @JvmStatic fun runQuickbar47(f: SheetsFragment): Any = with(f) { viewModel.toggleBold() }
        @JvmStatic fun runQuickbar48(f: SheetsFragment): Any = with(f) { viewModel.toggleItalic() }
        @JvmStatic fun runQuickbar49(f: SheetsFragment): Any = with(f) { viewModel.toggleUnderline() }
        @JvmStatic fun runQuickbar50(f: SheetsFragment): Any = with(f) { onFillColor() }
        @JvmStatic fun runQuickbar51(f: SheetsFragment): Any = with(f) { viewModel.toggleMerge() }
        @JvmStatic fun runSheetsAction21(f: SheetsFragment): Any = with(f) { viewModel.setNumFmt("0%") }
        @JvmStatic fun runSheetsAction22(f: SheetsFragment): Any = with(f) { viewModel.insRows(true) }
        @JvmStatic fun runSheetsAction23(f: SheetsFragment): Any = with(f) { startFormulaFromFx() }
        /**
         * The open cell edit is committed before the ribbon toggles, so its text is saved before
         * the quick bar gives way to the ribbon.
         */
        @JvmStatic fun onQuickBarAction(f: SheetsFragment): Any = with(f) {
            commitEditorIfOpen()
            viewModel.toggleRibbon()
        }
        @JvmStatic fun downloadMissingFonts(f: SheetsFragment): Any = with(f) { onDownloadMissingFonts() }
        @JvmStatic fun afterViewCreated(f: SheetsFragment): Any = with(f) { onDismissFontBanner() }
        @JvmStatic fun runViewCreated9(f: SheetsFragment): Any = with(f) { readingToolbar.onInteractionStart() }
        @JvmStatic fun runViewCreated13(f: SheetsFragment): Any = with(f) { navigateBack() }
        @JvmStatic fun viewCreatedStep14(f: SheetsFragment): Any = with(f) { viewModel.undo() }
        @JvmStatic fun runViewCreated15(f: SheetsFragment): Any = with(f) { viewModel.redo() }
        @JvmStatic fun runSheetsAction24(f: SheetsFragment): Any = with(f) { viewModel.saveCurrent() }
        @JvmStatic fun viewCreatedStep17(f: SheetsFragment): Any = with(f) { viewModel.openFindReplace() }
        @JvmStatic fun forwardViewCreatedCallback(f: SheetsFragment): Any = with(f) { openSmartActions(false) }
        @JvmStatic fun runViewCreated19(f: SheetsFragment): Any = with(f) { shareCurrentDocument() }
        @JvmStatic fun runSheetsAction25(f: SheetsFragment): Any = with(f) { onModeToggleClicked() }
        @JvmStatic fun runSheetsAction26(f: SheetsFragment): Any = with(f) { onMoreClicked() }
        @JvmStatic fun runViewCreated22(f: SheetsFragment): Any = with(f) { viewModel.previousFind() }
        @JvmStatic fun runSheetsAction27(f: SheetsFragment): Any = with(f) { viewModel.nextFind() }
        @JvmStatic fun runViewCreated24(f: SheetsFragment): Any = with(f) { viewModel.replaceCurrentFind() }
        @JvmStatic fun runViewCreated25(f: SheetsFragment): Any = with(f) { viewModel.replaceAllFind() }
        @JvmStatic fun runViewCreated26(f: SheetsFragment): Any = with(f) { viewModel.closeFindReplace() }
        @JvmStatic fun runViewCreated27(f: SheetsFragment): Any = with(f) { openSmartActions(true) }
        @JvmStatic fun viewCreatedStep(f: SheetsFragment): Any = with(f) { onSmartHintDismissed() }
        @JvmStatic fun onTabsWired(f: SheetsFragment): Any = with(f) { commitEditorIfOpen(); viewModel.addSheet() }
        @JvmStatic fun borderMenuAction(f: SheetsFragment): Any = with(f) { applyAllBorders() }
        @JvmStatic fun borderMenuStep(f: SheetsFragment): Any = with(f) { applyOuterBorders() }
        @JvmStatic fun runBorderMenu112(f: SheetsFragment): Any = with(f) { clearBorders() }
        /**
         * The save choice of the unsaved-changes prompt. It passes true to saveCurrent, unlike the
         * plain save actions, which call it with no argument.
         */
        @JvmStatic fun runEditorBack2(f: SheetsFragment): Any = with(f) { viewModel.saveCurrent(true) }
        @JvmStatic fun runSheetsAction28(f: SheetsFragment): Any = with(f) { viewModel.saveCurrent() }
        /**
         * Suggestions are dismissed before cancelEdit, so the popup does not outlive the edit it
         * was built for.
         */
        @JvmStatic fun runFbar35(f: SheetsFragment): Any = with(f) { formulaSuggestions.dismiss(); viewModel.cancelEdit() }
        /**
         * These return Boolean so the key handlers in both fields can tell whether the key was
         * used. runFbar42 returns false when no popup is showing, which leaves the key to the
         * field.
         */
        @JvmStatic fun acceptFormulaSuggestion2(f: SheetsFragment): Boolean = with(f) { formulaSuggestions.acceptSelected() }
        @JvmStatic fun runFbar42(f: SheetsFragment): Boolean = with(f) { if (formulaSuggestions.isShowing) { formulaSuggestions.dismiss(); true } else false }
        @JvmStatic fun moveFormulaSelection(f: SheetsFragment, d: Int): Boolean = with(f) { formulaSuggestions.moveSelection(d) }
        /**
         * Both commit callbacks, from fbar and from the cell overlay, end in the same commitEditor
         * call. r is passed through as its down flag.
         */
        @JvmStatic fun runFindBarSearch(f: SheetsFragment, t: String, r: Boolean): Any = with(f) { commitEditor(t, r) }
        @JvmStatic fun runFindBarStep(f: SheetsFragment, t: String, r: Boolean): Any = with(f) { commitEditor(t, r) }
        /**
         * Typing in fbar marks fbar as the active field, copies the text into the cell overlay and
         * refreshes suggestions. The lambda in wireFbar passes its arguments as (t, start), so
         * this function receives them reordered.
         */
        @JvmStatic fun forwardWireFbarCallback(f: SheetsFragment, start: Int, t: String): Any = with(f) { formulaEditingInBar = true; cellEditor.setMirrorText(t, start); refreshFormulaSuggestions(t, start) }
        /**
         * Starting to type in fbar while no cell is being edited opens an edit at the selection
         * anchor, seeded with fbar's text and a false flag, just as startFormulaFromFx does.
         */
        @JvmStatic fun onFindBarAction(f: SheetsFragment, start: Int, t: String): Any = with(f) {
            formulaEditingInBar = true
            viewModel.beginEditAtAnchor(t, false)
            refreshFormulaSuggestions(t, start)
        }
        /**
         * The reverse of forwardWireFbarCallback. Typing in the cell overlay makes it the active
         * field and copies its text into fbar.
         */
        @JvmStatic fun mirrorFbarText(f: SheetsFragment, start: Int, t: String): Any = with(f) { formulaEditingInBar = false; fbar.setMirrorText(t, start); refreshFormulaSuggestions(t, start) }
        @JvmStatic fun formatStringWithArgs(f: SheetsFragment, resId: Int, args: Array<out Any?>): String = f.getString(resId, *args)
        @JvmStatic fun handleTextColor(f: SheetsFragment, argb: Int?): Any = with(f) {
            applyTextColor(argb)
        }
        @JvmStatic fun fillColorPicked(f: SheetsFragment, argb: Int?): Any = with(f) {
            applyFillColor(argb)
        }
        @JvmStatic fun selectSheetTab(f: SheetsFragment, i: Int): Any = with(f) { commitEditorIfOpen(); viewModel.setActiveSheet(i) }
        /**
         * An index outside sheetNames gives an empty name instead of throwing. Delete goes through
         * a confirmation dialog before runTabs58 removes the sheet, while rename and duplicate act
         * straight from the menu.
         */
        @JvmStatic fun wireTabsStep(f: SheetsFragment, i: Int): Any = with(f) {
            val s = viewModel.uiState.value
            val name = s.sheetNames.getOrNull(i) ?: ""
            SheetDialogs.menu(requireContext(), name, listOf(
                XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_pencil, getString(R.string.sh_rename)) { promptRenameSheet(this, i, name) },
                XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_newdoc, getString(R.string.sh_duplicate)) { forwardWireTabsCallback(this, i) },
                XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_clear, getString(R.string.sh_delete_sheet), danger = true) { onSheetTabAction(this, i, name) },
            ))
        }
        @JvmStatic fun promptRenameSheet(f: SheetsFragment, i: Int, name: String): Any = with(f) {
                    SheetDialogs.prompt(requireContext(), getString(R.string.sh_rename_title), name) { viewModel.renameSheet(i, it) }
        }
        @JvmStatic fun forwardWireTabsCallback(f: SheetsFragment, i: Int): Any = with(f) { viewModel.duplicateSheet(i) }
        @JvmStatic fun onSheetTabAction(f: SheetsFragment, i: Int, name: String): Any = with(f) {
                    SheetDialogs.confirm(requireContext(), getString(R.string.sh_delete_confirm, name), getString(R.string.sh_delete)) { runTabs58(this, i) }
        }
        @JvmStatic fun runTabs58(f: SheetsFragment, i: Int): Any = with(f) {
                        viewModel.deleteSheet(i)
        }
        /**
         * The result is null when the clipboard service is unavailable, and then nothing is
         * copied.
         */
        @JvmStatic fun onCopySelection(f: SheetsFragment, tsv: String): Any? = with(f) {
            val cb = requireContext().getSystemService(ClipboardManager::class.java)
            cb?.setPrimaryClip(ClipData.newPlainText("EZTSheet", tsv))
        }
        @JvmStatic fun runPickTab98(f: SheetsFragment, tabId: String): Any = with(f) {
                    // Picking a tab only switches the ribbon's tab. The view model is not touched.
                    showRibbonTab(tabId)
        }
        /**
         * This runs from grid.post, so the grid has normally been laid out. A width that is still
         * 0 is raised to 320, while 1080 is passed as 1080. The editor opens automatically only in
         * EDIT mode and only if it is not already showing. When the model does not ask for eager
         * analysis, the suggestion count, eligibility, hint and top-bar badge are all reset to
         * zero or hidden.
         */
        @JvmStatic fun onSheetLoaded(f: SheetsFragment, event: SheetEvent.SheetLoaded) { with(f) {
                    viewModel.setViewportWidthPx(grid.width.toFloat().coerceAtLeast(320f))
                    if (event.autoFocusEditor && viewModel.uiState.value.mode == SheetMode.EDIT) {
                        if (!cellEditor.isVisible) viewModel.beginEditAtAnchor()
                    }
                    if (viewModel.shouldEagerlyAnalyzeSmartActions()) {
                        refreshSmartActions()
                        return@with
                    }
                    smartSuggestionCount = 0
                    smartHintEligible = false
                    smartHint.visibility = View.GONE
                    topbar.setSmartCount(0)
        } }
        /**
         * Removes a toast after the delay that showToast scheduled. If the view is already gone,
         * the call has nothing to remove.
         */
        @JvmStatic fun runToast114(f: SheetsFragment, v: TextView) { f.toasts.removeView(v) }
        /**
         * Runs 1800 ms after a success banner. It acts only if the banner key is still the success
         * key for this request, meaning no newer state has replaced it. It then switches to the
         * missing key built exactly as renderMissingFonts builds it, so a later dismissal matches.
         */
        @JvmStatic fun renderMissingFontsStep(f: SheetsFragment, state: GoogleFontState) { with(f) {
                    if (currentFontBannerKey == "success:${state.requestId}") {
                        currentFontBannerKey = "missing:${currentMissingFonts.joinToString("|") { formatMissingFont(it) }}"
                        if (currentMissingFonts.isEmpty()) missingFontBanner.hide() else missingFontBanner.showMissing(currentMissingFonts)
                    }
        } }
        /**
         * Lower-cases names for banner keys, so "Roboto" and "roboto" give the same key. For
         * example ["Arial","Roboto"] becomes "missing:arial|roboto".
         */
        @JvmStatic fun formatMissingFont(name: String): CharSequence = name.lowercase()
        /** True when the document font [name] is neither on the device nor installed, so the banner lists it. */
        @JvmStatic fun checkMissingFont(name: String): Boolean = GoogleFontRepository.missingFonts(listOf(name)).isNotEmpty()
        @JvmStatic fun onLauncherUriResult(f: SheetsFragment, uri: Uri?) { with(f) {
        if (uri != null) viewModel.openUri(uri)
        } }
        @JvmStatic fun onXlsxPicked(f: SheetsFragment, uri: Uri?) { with(f) {
        if (uri != null) viewModel.exportAs(uri, "xlsx") else viewModel.cancelExitAfterSave()
        } }
        @JvmStatic fun onOdsPicked(f: SheetsFragment, uri: Uri?) { with(f) {
        if (uri != null) viewModel.exportAs(uri, "ods") else viewModel.cancelExitAfterSave()
        } }
        @JvmStatic fun runPdfLauncher7(f: SheetsFragment, uri: Uri?) { with(f) {
        if (uri != null) viewModel.exportAs(uri, "pdf")
        } }
        @JvmStatic fun runViewCreated10(f: SheetsFragment, requestKey: String, bundle: Bundle) { with(f) {
            onPasswordPromptResult(requestKey, bundle)
        } }
        @JvmStatic fun runViewCreated11(f: SheetsFragment, requestKey: String, bundle: Bundle) { with(f) {
            onDocumentPasswordResult(requestKey, bundle)
        } }
        @JvmStatic fun forwardViewCreatedClick(f: SheetsFragment, it: View) { f.onStatsClicked(it) }
        /**
         * Returns Unit as Any to fit the font picker's download callback. The download is started
         * for the single picked name.
         */
        @JvmStatic fun downloadFont(context: Context, font: FontEntry): Any {
        GoogleFontRepository.download(context, listOf(font.name))
        return Unit
    }

        /**
         * All arguments go into the Bundle so they survive recreation. snapshotJson is stored
         * under ARG_AUTOSAVE and later reaches boot as autosavePath.
         */
        fun newInstance(
            uri: Uri? = null,
            snapshotJson: String? = null,
            title: String? = null,
            targetExtension: String? = null,
            requireSaveAs: Boolean = false,
        ) = SheetsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URI, uri?.toString())
                putString(ARG_AUTOSAVE, snapshotJson)
                putString(ARG_TITLE, title)
                putString(ARG_NEW_EXT, targetExtension)
                putBoolean(ARG_REQUIRE_SAVE_AS, requireSaveAs)
            }
        }
    }

    /**
     * The cursor comes from fbar when fbar's input has focus, and from the cell overlay otherwise.
     */
    internal fun currentEditorCursor(): Int =
        if (fbar.inputHasFocus()) fbar.cursor() else cellEditor.cursor()

    /**
     * Text is always read from fbar. This relies on the edit callbacks copying every change made
     * in the cell overlay into fbar.
     */
    internal fun currentEditorText(): String = fbar.text()

    /**
     * The uri string comes first, then the autosave string. It is null when neither argument was
     * given, and the value is used as the key for the rewarded unlock checks.
     */
    private fun documentArtifact(): String? =
        arguments?.getString(ARG_URI) ?: arguments?.getString(ARG_AUTOSAVE)

    /**
     * Truncates toward zero: 14f at density 2.75 is 38.5, which becomes 38 pixels.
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
     * Looks at the activity first and then the application context. The result is null when
     * neither implements BannerAdProviderOwner, and that null is handed to bannerAdSlot.load.
     */
    private fun findBannerAdProvider(): BannerAdProvider? =
        (activity as? BannerAdProviderOwner)?.bannerAdProvider
            ?: (context?.applicationContext as? BannerAdProviderOwner)?.bannerAdProvider

    /**
     * Four failure kinds have their own message. Any other value, including ones added later, gets
     * the generic unknown-error text.
     */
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

    /**
     * A document with no changes exits at once. Otherwise the unsaved prompt shows once: its save
     * button calls saveCurrent(true) and its discard button calls exitWithoutChanges.
     */
    internal fun handleEditorBack() {
        if (!viewModel.documentHasChanges()) {
            viewModel.exitWithoutChanges()
            return
        }
        if (unsavedPromptVisible) return
        unsavedPromptVisible = true
        UnsavedChangesPrompt.show(
            requireContext(),
            { runEditorBack2(this) },
            viewModel::exitWithoutChanges
        ).setOnDismissListener { unsavedPromptVisible = false }
    }

    /**
     * Applies one-off model events to the views. Grid and overlay events are handled here, not in
     * renderUiState, because they describe actions rather than lasting state.
     */
    internal fun handleEvent(event: SheetEvent) {
        when (event) {
            is SheetEvent.Toast -> showToast(event.message, event.durationMs)
            is SheetEvent.RequestPassword ->
                DocumentPasswordDialog.show(childFragmentManager, event.format, event.wrong)
            // The grid is reset before the new workbook arrives, so it does not draw the old
            // sheet's cached content during the swap.
            SheetEvent.SheetReplacing -> grid.resetForWorkbookReplacement()
            is SheetEvent.SheetLoaded -> {
                // The grid gets the active sheet right away. The rest of the loaded handling is
                // posted so it can read a measured grid width.
                grid.setSheet(viewModel.uiState.value.activeSheet, viewModel.gridInfo.value, false)
                grid.post { onSheetLoaded(this, event) }
            }
            is SheetEvent.RequestSaveAs -> launchSaveAs()
            is SheetEvent.SaveCompleted -> Unit
            is SheetEvent.ExitReady -> leaveEditor()
            is SheetEvent.GridDirty -> grid.setGeneration(event.generation, event.rectPx, event.structural)
            is SheetEvent.SelectCell -> {
                // The grid is updated first and the model is told second, so both agree on the
                // selection before any scrolling.
                grid.setSelectionValue(event.sel)
                viewModel.onSelectionChanged(event.sel)
                if (event.scroll) {
                    // The rectangle is built from axis positions. With 100-pixel columns, c1=2 and
                    // c2=3 give x=200 and width=pos(4)-pos(2)=200.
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
                // focusCell false means fbar takes focus, so it becomes the field that suggestion
                // edits and focus restores go to.
                formulaEditingInBar = !event.focusCell
                // A rectangle array with fewer than four values makes the event do nothing, so no
                // overlay appears and fbar stays as it was.
                if (event.rectPx.size >= 4) {
                    grid.setEditingRect(event.rectPx)
                    val rect = grid.gridRectToView(event.rectPx)
                    // Scale converts grid units to screen pixels: zoom 1.5 at density 2 gives 3.
                    val scale = grid.currentZoom() * resources.displayMetrics.density
                    val cellState = viewModel.uiState.value.cellState
                    cellEditor.show(
                        event.r, event.c, rect, event.text, scale, event.focusCell,
                        cellState.font, cellState.b, cellState.i, cellState.color
                    )
                    fbar.setMirrorText(event.text)
                    fbar.editing = true
                    if (!event.focusCell) fbar.focusInput(true)
                    // Suggestions start with the caret at the end of the seeded text. For "=SU"
                    // the caret is at 3.
                    refreshFormulaSuggestions(event.text, event.text.length)
                }
            }
            is SheetEvent.EndCellEdit -> {
                // Tears down in order: suggestions, editing rectangle, overlay, then fbar. fbar is
                // refilled from the model's formula text for the selected cell.
                formulaSuggestions.dismiss()
                grid.setEditingRect(null)
                cellEditor.hide()
                fbar.editing = false
                fbar.setTextSilent(viewModel.uiState.value.formulaText)
            }
            is SheetEvent.HideKeyboard ->
                requireContext().getSystemService(InputMethodManager::class.java)
                    ?.hideSoftInputFromWindow(grid.windowToken, 0)
        }
    }

    /**
     * Called when a cell is tapped during a formula edit. The reference for the tapped selection
     * replaces or is inserted at the cursor in the current text, and both fields are updated.
     */
    private fun insertGridReference(selection: GridSelection) {
        applyFormulaEdit(
            formulaEngine.replaceReference(currentEditorText(), currentEditorCursor(), formulaSelectionRef(selection))
        )
    }

    /**
     * Returns false when detached. A missing uri argument is passed to isAppGenerated as null.
     */
    private fun isDerivedDocument(): Boolean {
        val context: Context = context ?: return false
        val uri = arguments?.getString(ARG_URI)?.let { Uri.parse(it) }
        return DerivedDocuments.isAppGenerated(context, uri)
    }

    /**
     * "ods" launches the ODS picker. Any other saveExt value, xlsx or otherwise, goes to the XLSX
     * picker. The suggested name is the title plus the extension.
     */
    private fun launchSaveAs() {
        val title = viewModel.uiState.value.title
        ExternalOpenAdsBridge.pendingOpenAds()
        if (viewModel.saveExt() == "ods") {
            createOdsLauncher.launch("$title.ods")
            return
        }
        createXlsxLauncher.launch("$title.xlsx")
    }

    /**
     * The callback is disabled before the press is dispatched again, so the dispatcher skips it
     * and passes the press to the next handler. Left enabled, the press would land back in
     * handleOnBackPressed.
     */
    private fun leaveEditor() {
        backCallback.isEnabled = false
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The three border modes are passed as the strings "all", "outer" and "none".
     */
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

    /**
     * A null pick, the no-fill choice, is sent as color 0.
     */
    private fun applyFillColor(color: Int?) {
        viewModel.setFillColor(color ?: 0)
    }

    /** A null color resets the text to the default dark gray. */
    private fun applyTextColor(color: Int?) {
        viewModel.setTextColor(color ?: 0xFF242424.toInt())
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
            // The font is applied only after download returns. The coroutine belongs to the view
            // lifecycle, so if the view is destroyed first, neither the cell nor the model gets
            // the font.
            viewLifecycleOwner.lifecycleScope.launch {
                GoogleFontRepository.download(context, listOf(entry.name))
                cellEditor.applyFont(selection.anchorR, selection.anchorC, entry.name)
                viewModel.setFontName(entry.name, selection, sheet)
            }
        }
    }

    /**
     * After renderTab rebuilds the tab, the current cell state, freeze flag and zoom are pushed
     * back in, so the new tab's controls show live values.
     */
    private fun showRibbonTab(tab: String) {
        ribbon.renderTab(tab)
        val state = viewModel.uiState.value
        ribbon.reflect(state.cellState, state.frozen)
        ribbon.reflectZoom(state.zoom)
    }

    /**
     * A cancelled bundle aborts the password open. A missing password string is submitted as an
     * empty string.
     */
    private fun onPasswordPromptResult(requestKey: String, result: Bundle) {
        if (result.getBoolean("cancelled")) {
            viewModel.cancelPasswordOpen()
            return
        }
        viewModel.submitPassword(result.getString("password") ?: "")
    }

    /**
     * "apply" sets the password, treating a missing value as empty, and "remove" clears it. Any
     * other action or a missing one does nothing.
     */
    private fun onDocumentPasswordResult(requestKey: String, result: Bundle) {
        when (result.getString("action")) {
            "apply" -> viewModel.setDocumentPassword(result.getString("password") ?: "")
            "remove" -> viewModel.removeDocumentPassword()
        }
    }

    private fun onGridOffsets(fc: Int, co: FloatArray, fr: Int, ro: FloatArray, ch: FloatArray, rh: FloatArray) {
        grid.setOffsets(fc, co, fr, ro, ch, rh)
    }

    /**
     * Goes through the dispatcher, so the top-bar back button follows the same path as the system
     * back press: the find bar, then the commit, then the ribbon, then the unsaved prompt.
     */
    private fun navigateBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Each top-bar click handler here commits the open cell edit before acting, using
     * afterCellCommit.
     */
    private fun onUndoClicked() {
        afterCellCommit(viewModel::undo)
    }

    private fun onRedoClicked() {
        afterCellCommit(viewModel::redo)
    }

    private fun onSaveClicked() {
        afterCellCommit { runSheetsAction28(this) }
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

    /**
     * Switches between EDIT and READ. Because the commit comes first, text typed in EDIT mode is
     * saved before the grid becomes read-only.
     */
    private fun onModeToggleClicked() {
        afterCellCommit {
            val mode = viewModel.uiState.value.mode
            viewModel.setMode(if (mode == SheetMode.EDIT) SheetMode.READ else SheetMode.EDIT)
        }
    }

    private fun onMoreClicked() {
        afterCellCommit(::showOverflowMenu)
    }

    private fun onSmartHintClicked() {
        afterCellCommit { openSmartActions() }
    }

    /**
     * The dismissal is stored under smartHintDocumentKey, which stays "" until refreshSmartActions
     * has loaded a decision.
     */
    private fun onSmartHintDismissed() {
        smartHintDismissed = true
        smartHintEligible = false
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
        // Only a positive width that differs from the old one is reported. A layout pass from
        // 0..1080 to 0..1080 makes no call.
        if (width > 0 && width != oldRight - oldLeft) {
            viewModel.setViewportWidthPx(width.toFloat())
        }
    }

    /**
     * The dismissed key is cleared first, so the progress and result banners for this download can
     * show.
     */
    private fun onDownloadMissingFonts() {
        dismissedFontBannerKey = ""
        GoogleFontRepository.download(requireContext(), currentMissingFonts)
    }

    /**
     * Remembers the key of what was dismissed. renderMissingFonts keeps the banner hidden while it
     * keeps producing that same key.
     */
    private fun onDismissFontBanner() {
        dismissedFontBannerKey = currentFontBannerKey
        missingFontBanner.hide()
    }

    /**
     * The bar opens with the model's last query and options. Replace gets focus only when asked
     * for and the sheet is editable, so read mode never focuses the replace field.
     */
    private fun openFindReplace(focusReplace: Boolean = false) {
        val state = viewModel.findState.value
        val editable = viewModel.uiState.value.mode == SheetMode.EDIT
        viewModel.openFindReplace()
        findBar.open(state.query, state.replacement, state.matchCase, state.wholeWord, editable, focusReplace && editable)
    }

    private fun onOpenPicked(uri: Uri?) {
        if (uri != null) {
            viewModel.openUri(uri)
        }
    }

    /**
     * Opening the sheet hides the hint and marks it ineligible until the next refreshSmartActions
     * call decides again.
     */
    private fun openSmartActions(autoOpened: Boolean = false) {
        smartHintEligible = false
        smartHint.visibility = View.GONE
        SmartActionsBottomSheet.show(childFragmentManager, autoOpened)
    }

    /**
     * Only the first clip item is read, coerced to text. An empty or missing clipboard sends an
     * empty string to pasteSystem.
     */
    private fun pasteFromSystem() {
        val clipboard = requireContext().getSystemService(ClipboardManager::class.java)
        val text = clipboard?.primaryClip
            ?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)
            ?.coerceToText(requireContext())
            ?.toString()
        viewModel.pasteSystem(text ?: "")
    }

    /** Suggestions are only shown while the edited text is a formula. */
    internal fun refreshFormulaSuggestions(text: String, caret: Int) {
        if (!text.startsWith('=')) {
            formulaSuggestions.dismiss()
            return
        }
        // The formula index is requested before it is read. The row and column come from the cell
        // being edited, or from the selection anchor when no overlay cell is set.
        viewModel.ensureFormulaIndex()
        val selection = viewModel.currentSelection()
        val row = cellEditor.editingRow.takeIf { it >= 0 } ?: selection.anchorR
        val col = cellEditor.editingCol.takeIf { it >= 0 } ?: selection.anchorC
        val index = viewModel.formulaWorkbookIndex.value
        val activeSheet = viewModel.uiState.value.activeSheet
        val result = formulaEngine.suggest(
            text, caret, index, activeSheet, row, col, selection, formulaUsage.snapshot()
        )
        formulaSuggestions.submit(result)
    }

    /**
     * Works in a view-lifecycle coroutine and stops quietly when the model has no document
     * context. The hint is shown, and markHintShown recorded, only when it was not dismissed, the
     * decision says show, and the ribbon is closed.
     */
    private fun refreshSmartActions() {
        viewLifecycleOwner.lifecycleScope.launch {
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
                store.markHintShown(decision)
                smartHint.visibility = View.VISIBLE
            } else {
                smartHint.visibility = View.GONE
            }
        }
    }

    /**
     * Computes a banner key from the download state, hides the banner if the user dismissed that
     * same key, and otherwise shows the matching banner.
     */
    internal fun renderMissingFonts(missing: List<String>, state: GoogleFontState) {
        currentMissingFonts = GoogleFontRepository.missingFonts(missing)
        // A larger activation revision means fonts were activated. The model reloads fonts only if
        // one of the installed names matches a document font, ignoring case.
        if (state.activationRevision > observedFontActivation) {
            observedFontActivation = state.activationRevision
            if (missing.any { name -> state.installedNames.any { it.equals(name, true) } }) {
                viewModel.onExternalFontsChanged()
            }
        }
        // Active means the current download request includes at least one of this document's
        // fonts, ignoring case. Downloads for other documents fall through to the plain missing
        // banner.
        val active = state.requested.any { requested -> missing.any { it.equals(requested, true) } }
        // The key identifies the banner content, so a banner the user dismissed stays hidden until it changes.
        val key = when {
            // Example: a document missing "Lato" while request 7 is downloading "lato" gives the
            // key "downloading:7". After SUCCESS is shown once, the same request gives the
            // "missing:" key instead.
            active && state.phase == GoogleFontDownloadPhase.DOWNLOADING -> "downloading:${state.requestId}"
            active && state.phase == GoogleFontDownloadPhase.ERROR -> "error:${state.requestId}"
            active && state.phase == GoogleFontDownloadPhase.SUCCESS && handledFontResultRequest != state.requestId -> "success:${state.requestId}"
            else -> "missing:${currentMissingFonts.joinToString("|") { formatMissingFont(it) }}"
        }
        currentFontBannerKey = key
        // A match with the dismissed key hides the banner and skips every show call below.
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
            // handledFontResultRequest is recorded before showing, so a later emission of the same
            // SUCCESS state is not shown again. The follow-up redraw runs 1800 ms later.
            active && state.phase == GoogleFontDownloadPhase.SUCCESS && handledFontResultRequest != state.requestId -> {
                handledFontResultRequest = state.requestId
                missingFontBanner.showSuccess(state.installed)
                missingFontBanner.postDelayed({ renderMissingFontsStep(this, state) }, 1800)
            }
            currentMissingFonts.isNotEmpty() -> missingFontBanner.showMissing(currentMissingFonts)
            else -> missingFontBanner.hide()
        }
    }

    /**
     * Redraws every persistent view from one state snapshot. It is safe to call repeatedly because
     * each setter writes the current value rather than toggling.
     */
    internal fun renderUiState(s: SheetsUiState) {
        // Page progress is reported only when there are sheets. A negative active index is
        // reported as 0.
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
        fbar.enabledEdit = edit
        fbar.setName(s.cellRef)
        // fbar is not overwritten while the cell overlay is open, so an in-progress edit keeps its
        // text.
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
        // Zoom is pushed to the grid only when it differs by more than 0.004. State 1.5 against a
        // grid at 1.502 makes no call, which avoids re-applying a zoom the grid itself reported.
        if (abs(s.zoom - grid.currentZoom()) > 0.004f) grid.setZoomExternal(s.zoom)
        stats.text = s.statsText
        stats.visibility = if (s.statsText.isEmpty()) View.GONE else View.VISIBLE
        // The hint is hidden in EDIT mode, with the ribbon open, when it is dismissed or
        // ineligible, or when there are no suggestions.
        smartHint.visibility = if (smartHintDismissed || !smartHintEligible || smartSuggestionCount <= 0 || edit || s.ribbonOpen) View.GONE else View.VISIBLE
        val find: FindReplaceState = viewModel.findState.value
        findBar.render(find.current, find.count, find.label, find.busy, edit, find.limitReached)
    }

    /**
     * Does nothing unless the keyboard was up. The refocus is posted, so it runs after the picker
     * has closed, and it is skipped if the view is gone or the overlay has closed. fxOpen sends
     * focus to fbar, and otherwise to the cell overlay.
     */
    private fun restoreCellKeyboardAfterPicker(hadKeyboard: Boolean, fxOpen: Boolean) {
        if (!hadKeyboard || view == null) return
        gridContainer.post {
            if (view == null || !cellEditor.isVisible) return@post
            if (fxOpen) fbar.focusInput(true) else cellEditor.restoreInputFocus()
        }
    }

    /**
     * Shares a COMPATIBILITY snapshot. A null snapshot becomes an error carrying the share-prepare
     * message, and any failure is shown as a 3.5-second toast using the exception's message or a
     * generic one.
     */
    private fun shareCurrentDocument() {
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                val output = viewModel.smartDocumentSnapshot(SmartActionId.COMPATIBILITY)
                    ?: error(getString(R.string.sh_prepare_share_failed))
                SmartActionOutput(
                    absolutePath = output.absolutePath,
                    displayName = output.displayName,
                    mimeType = output.mimeType,
                    actionId = SmartActionId.COMPATIBILITY,
                )
            }.onSuccess(::shareSmartActionOutput)
                .onFailure { showToast(it.message ?: getString(R.string.sh_share_failed), 3500L) }
        }
    }

    /**
     * The download entry offers the other format: an ods document offers xlsx, and anything else
     * offers ods. The rewarded mark appears on gated exports, and on save-as only for derived
     * documents. Undo and redo appear only in EDIT mode. null entries sit between groups of items.
     */
    internal fun showOverflowMenu() {
        val ext = viewModel.saveExt()
        val t = viewModel.uiState.value.title
        val mark = exportMark()
        val saveItem = if (ext == "ods") XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_download, getString(R.string.sh_menu_dl_xlsx), trailingIconRes = mark) { runOverflowMenu65(this, t) } else XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_download, getString(R.string.sh_menu_dl_ods), trailingIconRes = mark) { onOverflowItem(this, t) }
        val items = buildList {
            if (viewModel.uiState.value.mode == SheetMode.EDIT) {
                add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_undo, getString(R.string.sh_cd_undo)) { runSheetsAction10(this@SheetsFragment) })
                add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_redo, getString(R.string.sh_cd_redo)) { runSheetsAction11(this@SheetsFragment) })
                add(null)
            }
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_open, getString(R.string.sh_menu_open)) { runSheetsAction12(this@SheetsFragment) })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_newdoc, getString(R.string.sh_menu_new)) { runSheetsAction13(this@SheetsFragment) })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_save, getString(R.string.sh_menu_save)) { runSheetsAction14(this@SheetsFragment) })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_download, getString(R.string.sh_menu_save_as_dyn, ext), trailingIconRes = if (isDerivedDocument()) mark else null) { runSheetsAction15(this@SheetsFragment) })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_lock, getString(com.sysafen.ezteditor.core.ui.R.string.protect_title)) { runSheetsAction16(this@SheetsFragment) })
            add(saveItem)
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_download, getString(R.string.sh_menu_dl_pdf), trailingIconRes = mark) { overflowMenuItemStep76(this@SheetsFragment, t) })
            add(null)
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_search, getString(com.sysafen.ezteditor.core.ui.R.string.find_replace_title)) { runSheetsAction17(this@SheetsFragment) })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.sh_menu_goto)) { runSheetsAction18(this@SheetsFragment) })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_tools_grid, getString(com.sysafen.ezteditor.feature.smartactions.R.string.smart_tools)) { runSheetsAction19(this@SheetsFragment) })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_wordcount, getString(R.string.sh_menu_stats)) { runSheetsAction20(this@SheetsFragment) })
        }
        SheetDialogs.menu(requireContext(), null, items)
    }

    /**
     * In-layout toasts are stacked in the toasts container with an 8dp gap and removed after ms
     * milliseconds, so several can be visible at once.
     */
    private fun showToast(s: String, ms: Long) {
        val v = TextView(requireContext()).apply {
            text = s; setTextColor(ContextCompat.getColor(requireContext(), com.sysafen.ezteditor.core.ui.R.color.on_primary))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.bg_toast)
            setPadding(dp(14f), dp(11f), dp(14f), dp(11f))
        }
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = dp(8f) }
        toasts.addView(v, lp)
        v.postDelayed({ runToast114(this, v) }, ms)
    }

    /**
     * Seeds both fields with "=" and the cursor at 1, focuses fbar and shows suggestions. It opens
     * an edit at the anchor only if the overlay is not already open.
     */
    internal fun startFormulaFromFx() {
        val ed = FormulaEdit("=", 1)
        formulaEditingInBar = true
        fbar.setMirrorText(ed.text, ed.cursor)
        fbar.editing = true
        cellEditor.setMirrorText(ed.text, ed.cursor)
        fbar.focusInput(true)
        refreshFormulaSuggestions(ed.text, ed.cursor)
        if (!cellEditor.isVisible) viewModel.beginEditAtAnchor(ed.text, false)
    }

    /**
     * Only derived documents go through the rewarded gate. Others run the action directly.
     */
    private fun unlockDerivedTakeAway(action: () -> Unit) {
        if (isDerivedDocument()) unlockExport(action) else action()
    }

    // Runs the action once the rewarded unlock gate passes, if the fragment is still attached.
    private fun unlockExport(action: () -> Unit) {
        // With no activity the action is dropped and nothing runs.
        val host = activity ?: return
        RewardedUnlock.gate(host, "save_conversion", documentArtifact()) { unlockExport2(this, host, action) }
    }

    // Wiring editor thống nhất.
    private fun wireFbar() {
        // Both fields report commits with the text and a flag that commitEditor uses as its down
        // argument.
        fbar.onCommit = { t, r -> runFindBarSearch(this, t, r) }
        fbar.onCancel = { runFbar35(this) }
        // Gõ trong thanh công thức ⇒ đẩy nội dung sang ô tại chỗ.
        fbar.onTextEdited = { t, start -> forwardWireFbarCallback(this, start, t) }
        // Mở thanh công thức ⇒ mở state editing.
        fbar.onBeginEditFromBar = { t, start -> onFindBarAction(this, start, t) }

        cellEditor.onCommit = { t, r -> runFindBarStep(this, t, r) }
        cellEditor.onTextEdited = { t, start -> mirrorFbarText(this, start, t) }

        // Gợi ý hàm cho cả hai field.
        val acceptFn: () -> Boolean = { acceptFormulaSuggestion2(this) }
        val moveFn: (Int) -> Boolean = { d -> moveFormulaSelection(this, d) }
        val dismissFn: () -> Boolean = { runFbar42(this) }
        fbar.onAcceptSuggestion = acceptFn; fbar.onMoveSuggestion = moveFn; fbar.onDismissSuggestions = dismissFn
        cellEditor.onAcceptSuggestion = acceptFn; cellEditor.onMoveSuggestion = moveFn; cellEditor.onDismissSuggestions = dismissFn
        formulaSuggestions.onSuggestionClick = { pick -> acceptFormulaSuggestion(pick) }
    }

    private fun wireQuickbar() {
        quickbar.onBold = { runQuickbar47(this) }
        quickbar.onItalic = { runQuickbar48(this) }
        quickbar.onUnderline = { runQuickbar49(this) }
        quickbar.onFill = { runQuickbar50(this) }
        quickbar.onMerge = { runQuickbar51(this) }
        quickbar.onPercent = { runSheetsAction21(this) }
        quickbar.onRowInsBelow = { runSheetsAction22(this) }
        // FX on the quickbar starts a formula in the bar.
        quickbar.onFx = { runSheetsAction23(this) }
        quickbar.onToggleRibbon = { onQuickBarAction(this) }
    }

    private fun wireTabs() {
        tabs.onTab = { i -> selectSheetTab(this, i) }
        tabs.onAdd = { onTabsWired(this) }
        tabs.onTabMenu = { i -> wireTabsStep(this, i) }
    }

    /**
     * The mode is set only when it differs, so repeated requests do not re-emit state.
     */
    override fun enterEditMode() {
        if (viewModel.uiState.value.mode != SheetMode.EDIT) viewModel.setMode(SheetMode.EDIT)
    }

    override fun enterReadMode() {
        if (viewModel.uiState.value.mode != SheetMode.READ) viewModel.setMode(SheetMode.READ)
    }

    override fun onAdjustDec(delta: Int) {
        viewModel.adjustDec(delta)
    }

    /**
     * The isInitialized check lets visibility reports that come before onViewCreated or after view
     * teardown only adjust the counter.
     */
    override fun onAiBottomSheetVisibilityChanged(visible: Boolean) {
        if (visible) {
            visibleAiBottomSheetCount++
        } else if (visibleAiBottomSheetCount > 0) {
            visibleAiBottomSheetCount--
        }
        // Ẩn banner khi còn ít nhất một bottom sheet AI đang hiện.
        if (::bannerAdSlot.isInitialized) bannerAdSlot.setSuppressed(visibleAiBottomSheetCount > 0)
    }

    override fun onAlignH(align: Int) {
        viewModel.setAlignH(align)
    }

    override fun onAlignV(align: Int) {
        viewModel.setAlignV(align)
    }

    override fun onAutoFitAxis(rows: Boolean, index: Int) {
        viewModel.autoFitAxis(rows, index)
    }

    override fun onBold() {
        viewModel.toggleBold()
    }

    /**
     * The outer option is created with a null icon, while the all and none options have icons.
     */
    override fun onBorderMenu() {
        SheetDialogs.menu(requireContext(), getString(R.string.sh_border), listOf(
            XMenuItem(R.drawable.ic_border_all, getString(R.string.sh_border_all)) { borderMenuAction(this) },
            XMenuItem(null, getString(R.string.sh_border_outer)) { borderMenuStep(this) },
            XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_close, getString(R.string.sh_border_none)) { runBorderMenu112(this) },
        ))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sheets_fragment, container, false)

    /**
     * The banner slot is cleared before super.onDestroyView, while the view is still attached.
     */
    override fun onDestroyView() {
        if (::bannerAdSlot.isInitialized) {
            bannerAdSlot.clear()
        }
        super.onDestroyView()
    }

    override fun onFontSize(size: Float) {
        viewModel.setFontSize(size)
    }

    /**
     * Selection, sheet, keyboard and focus state are captured before the picker opens, because the
     * picker can take focus and hide the keyboard. The system font repository is initialized
     * before its recent names are read. The picker's list follows the combined system and remote
     * font flows.
     */
    override fun onFontMenu() {
        val ctx = requireContext()
        val selection = viewModel.currentSelection()
        val activeSheet = viewModel.uiState.value.activeSheet
        val editorVisible = cellEditor.isVisible
        // fbar counts as the focused field only if it is marked active and its input really has
        // focus.
        val editingInBar = formulaEditingInBar && fbar.inputHasFocus()
        val barFocused = editingInBar
        // Whether the keyboard is up over the grid while the cell editor is open.
        val imeShown = editorVisible &&
            ViewCompat.getRootWindowInsets(gridContainer)?.isVisible(WindowInsetsCompat.Type.ime()) == true

        SystemFontRepository.initialize(ctx)

        FontPickerSheet.show(
            ctx,
            FontPickerOptions(
                getString(R.string.sh_font),
                getString(R.string.sh_font_default),
                getString(R.string.sh_font_equiv),
                viewModel.uiState.value.cellState.font,
                viewModel.documentFonts.value,
                SystemFontRepository.recentFontNames(ctx),
                ContextCompat.getColor(ctx, R.color.xls_acc),
            ),
            combine(SystemFontRepository.state, GoogleFontRepository.state) { systemFonts, googleFonts ->
                buildFontPickerSnapshot(systemFonts, googleFonts)
            },
            { entry: FontEntry -> downloadFont(ctx, entry) },
            { restoreCellKeyboardAfterPicker(imeShown, barFocused) },
            { entry: FontEntry? -> applyPickedFont(selection, activeSheet, ctx, entry) },
        )
    }

    /**
     * Keeps the overlay over its cell during scrolling. The grid's editing rectangle is used when
     * it exists, and otherwise one is built from the column and row position and size.
     */
    override fun onScrolled() {
        if (!cellEditor.isVisible) return
        val row = cellEditor.editingRow
        val col = cellEditor.editingCol
        if (row < 0) return
        val r1 = grid.currentEditingRect() ?: floatArrayOf(
            grid.getCols().pos(col),
            grid.getRows().pos(row),
            grid.getCols().sizeOf(col),
            grid.getRows().sizeOf(row),
        )
        val rect = grid.gridRectToView(r1)
        cellEditor.reposition(rect, grid.currentZoom() * resources.displayMetrics.density)
    }

    override fun onRowIns() {
        viewModel.insRows()
    }

    override fun onRowDel() {
        viewModel.delRows()
    }

    override fun onColIns() {
        viewModel.insCols()
    }

    override fun onColDel() {
        viewModel.delCols()
    }

    override fun onFitScreen() {
        viewModel.fitScreen()
    }

    override fun onMerge() {
        viewModel.toggleMerge()
    }

    override fun onFreeze() {
        viewModel.toggleFreeze()
    }

    /**
     * Choosing a tab only re-renders the ribbon, as runPickTab98 does.
     */
    override fun onPickTab() {
        SheetDialogs.menu(
            requireContext(),
            getString(R.string.sh_pick_tab),
            SheetRibbon.TAB_IDS.map { tabId ->
                XMenuItem(iconRes = null, label = getString(SheetRibbon.tabLabelRes(tabId))) { runPickTab98(this, tabId) }
            }
        )
    }

    override fun onCloseRibbon() {
        viewModel.toggleRibbon(false)
    }

    override fun onTextColor() {
        SheetDialogs.palette(
            requireContext(),
            titleText = getString(R.string.sh_text_color),
            noneLabel = getString(R.string.sh_default)
        ) { argb -> handleTextColor(this, argb) }
    }

    override fun onFillColor() {
        SheetDialogs.palette(
            requireContext(),
            titleText = getString(R.string.sh_fill_color),
            noneLabel = getString(R.string.sh_no_fill)
        ) { argb -> fillColorPicked(this, argb) }
    }

    override fun onNumFmt(code: String) {
        viewModel.setNumFmt(code)
    }

    override fun onRequestEdit(row: Int, col: Int) {
        viewModel.beginEdit(row, col)
    }

    override fun onFillDrag(src: GridSelection, dst: GridSelection) {
        viewModel.onFillDrag(src, dst)
    }

    override fun onResizeAxis(isCol: Boolean, index: Int, px: Float) {
        viewModel.resizeAxis(isCol, index, px)
    }

    /**
     * A tap during a formula edit inserts a reference instead of moving the selection: with
     * "=SUM(" open, tapping B2 puts B2's reference at the cursor. Any other tap commits the open
     * edit first.
     */
    override fun onSelectionChanged(sel: GridSelection, fromTap: Boolean) {
        if (fromTap && cellEditor.isVisible && currentEditorText().startsWith('=')) {
            insertGridReference(sel)
            return
        }
        if (fromTap) commitEditorIfOpen()
        viewModel.onSelectionChanged(sel)
    }

    override fun onNeedOffsets(colFrom: Int, colN: Int, rowFrom: Int, rowN: Int) {
        viewModel.onNeedOffsets(colFrom, colN, rowFrom, rowN)
    }

    /**
     * EDIT mode offers the full clipboard, sort, clear, row and merge menu, and the merge label
     * reflects the current cell. READ mode offers copy only.
     */
    override fun onContextMenu(sel: GridSelection) {
        if (viewModel.uiState.value.mode == SheetMode.EDIT) {
            val merged = viewModel.uiState.value.cellState.merged
            SheetDialogs.menu(
                requireContext(),
                null,
                listOf(
                    XMenuItem(iconRes = null, label = getString(R.string.sh_cut)) { contextMenuStep92(this) },
                    XMenuItem(iconRes = null, label = getString(R.string.sh_copy)) { runSheetsAction0(this) },
                    XMenuItem(iconRes = null, label = getString(R.string.sh_paste)) { runSheetsAction1(this) },
                    XMenuItem(iconRes = null, label = getString(R.string.sh_paste_sys)) { runSheetsAction2(this) },
                    null,
                    XMenuItem(iconRes = null, label = getString(R.string.sh_sort_az)) { runSheetsAction3(this) },
                    XMenuItem(iconRes = null, label = getString(R.string.sh_sort_za)) { runSheetsAction4(this) },
                    null,
                    XMenuItem(
                        iconRes = com.sysafen.ezteditor.core.ui.R.drawable.ic_clear,
                        label = getString(R.string.sh_clear)
                    ) { runSheetsAction5(this) },
                    XMenuItem(iconRes = null, label = getString(R.string.sh_clear_fmt)) { runSheetsAction6(this) },
                    XMenuItem(iconRes = R.drawable.ic_row_ins, label = getString(R.string.sh_row_ins)) { runSheetsAction7(this) },
                    XMenuItem(iconRes = R.drawable.ic_row_del, label = getString(R.string.sh_row_del)) { runSheetsAction8(this) },
                    XMenuItem(
                        iconRes = R.drawable.ic_merge,
                        label = getString(if (merged) R.string.sh_unmerge else R.string.sh_merge)
                    ) { runSheetsAction9(this) },
                )
            )
        } else {
            SheetDialogs.menu(
                requireContext(),
                null,
                listOf(
                    XMenuItem(iconRes = null, label = getString(R.string.sh_copy)) { onContextMenuAction(this) }
                )
            )
        }
    }

    override fun onItalic() {
        viewModel.toggleItalic()
    }

    override fun onUnderline() {
        viewModel.toggleUnderline()
    }

    override fun onStrike() {
        viewModel.toggleStrike()
    }

    /**
     * Binding order matters: views first, then the banner and font setup, then the overlay and
     * listeners, then result listeners and the back callback, and only then state collection and
     * boot, so no event arrives at an unbound view.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topbar = view.findViewById(R.id.sh_topbar)
        topbarWrapper = view.findViewById(R.id.sh_top_bar_wrapper)
        readingToolbar = ReadingToolbarController(
            topbar,
            view.findViewById(R.id.sh_topbar_hairline),
        )
        findBar = view.findViewById(R.id.sh_find_bar)
        fbar = view.findViewById(R.id.sh_fbar)
        gridContainer = view.findViewById(R.id.sh_grid_container)
        grid = view.findViewById(R.id.sh_grid)
        formulaSuggestions = view.findViewById(R.id.sh_formula_suggestions)
        formulaUsage = FormulaUsageStore(requireContext())
        stats = view.findViewById(R.id.sh_stats)
        toasts = view.findViewById(R.id.sh_toasts)
        tabs = view.findViewById(R.id.sh_tabs)
        quickbar = view.findViewById(R.id.sh_quickbar)
        quickbarHair = view.findViewById(R.id.sh_quickbar_hair)
        ribbon = view.findViewById(R.id.sh_ribbon)
        smartHint = view.findViewById(R.id.sh_smart_hint)
        missingFontBanner = view.findViewById(R.id.sh_missing_font_banner)
        bannerAdSlot = view.findViewById(R.id.sheets_banner_ad)
        bannerAdSlot.load(
            findBannerAdProvider(),
            "banner_reader_sheets",
        )
        GoogleFontRepository.initialize(requireContext())
        if (topPadding != 0) {
            // A failure while padding the top bar is printed, and view setup carries on.
            try {
                topbarWrapper.setPadding(0, topPadding, 0, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Seeds the activation baseline so renderMissingFonts reacts only to activations after
        // this point.
        observedFontActivation = GoogleFontRepository.state.value.activationRevision
        missingFontBanner.onDownload = { downloadMissingFonts(this) }
        missingFontBanner.onDismiss = { afterViewCreated(this) }
        // The overlay starts at 0x0 layout params and gets its size and position later from show
        // and reposition.
        cellEditor = CellEditorOverlay(requireContext())
        gridContainer.addView(cellEditor, FrameLayout.LayoutParams(0, 0))
        // Called after the overlay is added, so the suggestion view moves to the end of its
        // parent's drawing order.
        formulaSuggestions.bringToFront()
        grid.setListener(this)
        grid.setOnReadingTap { _, _ -> readingToolbar.toggle() }
        grid.setOnReadingScroll { dy, atStart -> readingToolbar.onScroll(dy, atStart) }
        grid.setOnReadingInteractionStart { runViewCreated9(this) }
        ribbon.setListener(this)
        viewModel.setDisplayDensity(resources.displayMetrics.density)

        // Both result listeners are tied to viewLifecycleOwner, so they are removed with the view
        // and registered again on recreation.
        childFragmentManager.setFragmentResultListener(
            STORAGE_PASSWORD_RESULT_KEY,
            viewLifecycleOwner,
        ) { requestKey, bundle -> runViewCreated10(this, requestKey, bundle) }

        childFragmentManager.setFragmentResultListener(
            STORAGE_PROTECTION_RESULT_KEY,
            viewLifecycleOwner,
        ) { requestKey, bundle -> runViewCreated11(this, requestKey, bundle) }

        viewModel.onOffsetsReady = { cols, colW, rows, rowH, colTop, rowTop ->
            grid.setLayout(cols, colW, rows, rowH, colTop, rowTop)
        }

        topbar.onBack = { runViewCreated13(this) }
        topbar.onUndo = { viewCreatedStep14(this) }
        topbar.onRedo = { runViewCreated15(this) }
        topbar.onSave = { onSaveClicked() }
        topbar.onSearch = { viewCreatedStep17(this) }
        topbar.onSmart = { forwardViewCreatedCallback(this) }
        topbar.onShare = { runViewCreated19(this) }
        topbar.onModeToggle = { runSheetsAction25(this) }
        topbar.onMenu = { runSheetsAction26(this) }
        findBar.setOnUpdate { q, r, c, w -> viewModel.updateFindReplace(q, r, c, w) }
        findBar.setOnPrevious { runViewCreated22(this) }
        findBar.setOnNext { runSheetsAction27(this) }
        findBar.setOnReplace { runViewCreated24(this) }
        findBar.setOnReplaceAll { runViewCreated25(this) }
        findBar.setOnClose { runViewCreated26(this) }
        smartHint.onOpen = { runViewCreated27(this) }
        smartHint.onDismiss = { viewCreatedStep(this) }

        // The back callback is registered against the view lifecycle and removed automatically
        // when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        wireFbar()
        wireQuickbar()
        wireTabs()
        stats.setOnClickListener { forwardViewCreatedClick(this, it) }

        grid.addOnLayoutChangeListener { v, l, t, r, b, oL, oT, oR, oB ->
            onGridLayoutChanged(v, l, t, r, b, oL, oT, oR, oB)
        }

        collectState()

        // boot receives the uri only when the argument is present, plus the autosave path, title,
        // target extension and save-as flag stored by newInstance.
        val args = requireArguments()
        val uriStr = args.getString(ARG_URI)
        viewModel.boot(
            uri = if (uriStr != null) Uri.parse(uriStr) else null,
            autosavePath = args.getString(ARG_AUTOSAVE),
            autosaveName = args.getString(ARG_TITLE),
            format = args.getString(ARG_NEW_EXT),
            requireSaveAs = args.getBoolean(ARG_REQUIRE_SAVE_AS, false),
        )
    }

    /**
     * API 33 and later use the typed getParcelable. Older versions use the deprecated call and a
     * safe cast, so a value of the wrong type reads as null.
     */
    private inline fun <reified T> Bundle.parcelableCompat(key: String): T? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(key, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelable(key) as? T
        }
    }

    override fun onWrap() {
        viewModel.toggleWrap()
    }

    override fun onZoom100() {
        viewModel.setZoom(1.0f)
    }

    override fun onZoomGesture(scale: Float) {
        viewModel.setZoom(scale)
    }

    /**
     * A percentage is turned into a factor, so 150 becomes 1.5.
     */
    override fun onZoomPercent(percent: Int) {
        viewModel.setZoom(percent / 100.0f)
    }

    override fun openDocumentTools() {
        openSmartActions(true)
    }

    /**
     * Hands the bitmap and completion runnable straight to the model, which renders the tile.
     */
    override fun requestTile(
        sheetIndex: Int,
        tileX: Float,
        tileY: Float,
        scale: Float,
        contentLeft: Float,
        bodyTop: Float,
        bmp: Bitmap,
        done: Runnable,
    ) {
        viewModel.renderTile(sheetIndex, tileX, tileY, scale, contentLeft, bodyTop, bmp, done)
    }

    /**
     * With no open document these throw IllegalStateException through error, so smart-action
     * callers get a failure instead of a null.
     */
    override suspend fun smartDocumentContext(): SmartDocumentContext =
        viewModel.smartDocumentContext() ?: error("No document is open")

    override suspend fun smartDocumentSnapshot(actionId: SmartActionId): SmartDocumentSnapshot =
        viewModel.smartDocumentSnapshot(actionId) ?: error("No document is open")

    /**
     * Does nothing when the host activity is not a SmartActionsNavigator. shareSmartActionOutput
     * behaves the same way.
     */
    override fun openSmartActionOutput(output: SmartActionOutput) {
        (activity as? SmartActionsNavigator)?.openSmartActionOutput(output)
    }

    override fun saveCurrentDocument() {
        viewModel.saveCurrent()
    }

    override fun shareSmartActionOutput(output: SmartActionOutput) {
        (activity as? SmartActionsNavigator)?.shareSmartActionOutput(output)
    }
}
