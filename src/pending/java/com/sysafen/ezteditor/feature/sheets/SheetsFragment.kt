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
import androidx.fragment.app.g1_2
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

class SheetsFragment : Fragment(), GridView.Listener, SheetRibbon.Listener,
    SmartActionsHost, AiBottomSheetVisibilityHost {

    private val viewModel: SheetsViewModel by viewModels()
    private lateinit var grid: GridView
    private lateinit var cellEditor: CellEditorOverlay
    private lateinit var fbar: CellEditorBar
    private lateinit var findBar: FindReplaceBar
    private lateinit var topbar: SheetsTopBar
    private var ribbon: SheetRibbon? = null
    private var quickbar: SheetQuickBar? = null
    private var tabs: SheetTabsView? = null
    private var stats: TextView? = null
    private var gridContainer: FrameLayout? = null
    private var quickbarHair: View? = null
    private var toasts: LinearLayout? = null
    private var lastRibbonOpen = false
    private var topbarWrapper: AutoPaddingLinearLayout? = null
    private var bannerAdSlot: BannerAdSlotView? = null
    private var unsavedPromptVisible = false
    private var visibleAiBottomSheetCount = 0
    private var observedFontActivation = 0L
    private var handledFontResultRequest = 0L
    private val formulaEngine by lazy { FormulaEngine() }
    private lateinit var formulaSuggestions: FormulaSuggestionsView
    private lateinit var formulaUsage: FormulaUsageStore  // Recency store for formula suggestions.
    private var formulaEditingInBar = false  // Which overlay gets suggestion edits — mirrors the open editor.

    // Reading toolbar controller.
    private var readingToolbar: ReadingToolbarController? = null

    // SmartActions hint pill and its state.
    private var smartHint: SmartActionsHintView? = null
    private var smartHintDismissed = false
    private var smartHintEligible = false
    private var smartSuggestionCount = 0
    // Document key the hint state was loaded for; "" until loaded.
    private var smartHintDocumentKey = ""

    // Missing-font banner and the fonts it currently lists.
    private var missingFontBanner: MissingFontBannerView? = null
    private var currentMissingFonts: List<String> = emptyList()
    private var currentFontBannerKey = ""
    private var dismissedFontBannerKey = ""

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (::findBar.isInitialized && findBar.isOpen()) {
                findBar.close()
                return
            }
            // While a save-then-exit is already pending, further back presses are swallowed so a
            // second unsaved-changes prompt cannot stack on the first.
            if (viewModel.isExitAfterSaveRequested()) return
            // The open cell edit is committed before anything else is decided, so the
            // unsaved-changes check below also counts the text still in the editor.
            afterCellCommit {
                // The ribbon and quickbar get the press first. True means they consumed it, for
                // example by closing a panel.
                if (ribbon?.handleBackPress(cancelRequested = false) == true ||
                    quickbar?.handleBackPress() == true
                ) return@afterCellCommit

                val viewModel = this@SheetsFragment.viewModel
                viewModel.prepareExitPrompt()
                if (viewModel.hasUnsavedDocumentChanges()) {
                    // The exit request is recorded before the dialog shows; the picker callbacks
                    // below clear it again if the user backs out of choosing a file.
                    viewModel.requestExitAfterSave()
                    showUnsavedChangesDialog()
                    return@afterCellCommit
                }

                view?.findFragment<EzteditorNavHostFragment>()?.popBackStack()
            }
        }
    }

    private val openLauncher = registerForActivityResult(g1_2(2)) { uri: Uri? ->
        if (uri != null) viewModel.open(uri)
    }

    private val createXlsxLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    ) { uri ->
        if (uri != null) viewModel.exportAs(uri, "xlsx") else viewModel.cancelExitAfterSave()
    }

    private val createOdsLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/vnd.oasis.opendocument.spreadsheet"),
    ) { uri ->
        if (uri != null) viewModel.exportAs(uri, "ods") else viewModel.cancelExitAfterSave()
    }

    private val createPdfLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf"),
    ) { uri ->
        if (uri != null) viewModel.exportAs(uri, "pdf")
    }

    private fun copySel(cut: Boolean) {
        viewModel.copySelection(cut) { tsv ->
            val cb = requireContext().getSystemService(ClipboardManager::class.java)
            // The selection arrives as tab-separated text, which is put on the clipboard as plain
            // text.
            cb?.setPrimaryClip(ClipData.newPlainText("EZTSheet", tsv))
        }
    }

    private fun collectState() {
        viewLifecycleOwner.lifecycleScope.launch {
            val phase = Lifecycle.State.STARTED
            // Collection restarts each time the view reaches STARTED and is cancelled when it
            // stops. It is tied to the view lifecycle, not the fragment's.
            viewLifecycleOwner.repeatOnLifecycle(phase) {
                collectStateStep()
            }
        }
    }

    private fun commitEditorIfOpen() {
        if (cellEditor.isVisible) {
            val text = cellEditor.getText()?.toString().orEmpty()
            commitEditor(text, false)
        }
    }

    /** Persist an in-progress edit; [onDone] is handed to the model's commit, or runs at once when no cell is being edited. */
    private fun commitEditor(text: String, down: Boolean, onDone: (() -> Unit)? = null) {
        val r = cellEditor.getEditingRow()
        val c = cellEditor.getEditingCol()
        // A negative row or column means no cell is bound to the editor. onDone still runs at once
        // so that callers waiting on a commit always proceed.
        if (r >= 0 && c >= 0) {
            // Only entries starting with '=' count as formulas for recency, e.g. "=SUM(A1:A3)" is
            // recorded and "42" is not.
            if (text.startsWith('=')) formulaUsage.recordFormula(text)
            formulaSuggestions.dismiss()
            viewModel.commitCell(r, c, text, down, onDone)
        } else {
            onDone?.invoke()
        }
    }

    /** Run [action] after the open editor (if any) commits its text to the model. */
    private fun afterCellCommit(action: () -> Unit) {
        if (cellEditor.isVisible) {
            // When the editor is hidden, action runs synchronously. Otherwise it runs only after
            // the model's commit finishes.
            commitEditor(cellEditor.getText()?.toString().orEmpty(), false, action)
        } else action()
    }

    /** A suggestion was accepted: write the rewritten text and cursor into both entry
     *  overlays so the bar and the in-cell editor stay in sync, and return keyboard
     *  focus to the field being edited. */
    private fun acceptFormulaSuggestion(s: FormulaSuggestion) {
        applyFormulaEdit(formulaEngine.accept(currentEditorText(), currentEditorCursor(), s))
    }

    private fun applyFormulaEdit(edit: FormulaEdit) {
        fbar.setMirrorText(edit.text, edit.cursor)
        cellEditor.setMirrorText(edit.text, edit.cursor)
        // Focus goes back to whichever overlay the user was typing in, so the next keystroke edits
        // the same field.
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
         * A companion property is shared by every instance of this fragment and outlives any one
         * of them.
         */
        private var topPadding = 0
    }
}
