package com.sysafen.ezteditor.feature.sheets

import androidx.fragment.app.Fragment
import com.sysafen.ezteditor.core.ui.BannerAdSlotView
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost

class SheetsFragment : Fragment(), GridView.Listener, SheetRibbon.Listener, SmartActionsHost,
    AiBottomSheetVisibilityHost {

    private var visibleAiBottomSheetCount: Int = 0

    internal lateinit var cellEditor: CellEditorOverlay
    private lateinit var fbar: CellEditorBar
    private var formulaEditingInBar = false
    private lateinit var tabs: SheetTabsView
    private lateinit var quickbar: SheetQuickBar
    private lateinit var formulaSuggestions: FormulaSuggestionsView
    private lateinit var bannerAdSlot: BannerAdSlotView

    // Wiring editor thống nhất.
    private fun wireFbar() {
        // Both fields commit through commitEditor, so the two paths act the same.
        fbar.setOnCommit { t, r -> commitEditor(t, r) }
        fbar.setOnCancel { formulaSuggestions.dismiss(); viewModel.cancelEdit() }
        // Gõ trong thanh công thức ⇒ đẩy nội dung sang ô tại chỗ.
        fbar.setOnTextEdited { t, start -> formulaEditingInBar = true; cellEditor.setMirrorText(t, start); refreshFormulaSuggestions(t, start) }
        // Mở thanh công thức ⇒ mở state editing.
        fbar.setOnBeginEditFromBar { t, start ->
            formulaEditingInBar = true
            viewModel.beginEditAtAnchor(t, false)
            refreshFormulaSuggestions(t, start)
        }

        cellEditor.setOnCommit { t, r -> commitEditor(t, r) }
        // Typing in the cell clears the flag, so a later suggestion click without focus goes to
        // the cell and not the bar.
        cellEditor.setOnTextEdited { t, start -> formulaEditingInBar = false; fbar.setMirrorText(t, start); refreshFormulaSuggestions(t, start) }

        // Gợi ý hàm cho cả hai field.
        val acceptFn: () -> Boolean = { formulaSuggestions.acceptSelected() }
        val moveFn: (Int) -> Boolean = { d -> formulaSuggestions.moveSelection(d) }
        // Returns false when nothing is showing, so the key is left for the field's own handling.
        val dismissFn: () -> Boolean = { if (formulaSuggestions.isShowing()) { formulaSuggestions.dismiss(); true } else false }
        fbar.setOnAcceptSuggestion(acceptFn); fbar.setOnMoveSuggestion(moveFn); fbar.setOnDismissSuggestions(dismissFn)
        cellEditor.setOnAcceptSuggestion(acceptFn); cellEditor.setOnMoveSuggestion(moveFn); cellEditor.setOnDismissSuggestions(dismissFn)
        formulaSuggestions.setOnSuggestionClick { pick ->
            // Ưu tiên field đang focus; nếu không có thì field vừa mở (thanh công thức nếu đang gõ ở
            // đó, không thì ô tại chỗ).
            val ed: CellEditorOverlay.Editor? = when {
                fbar.hasFocus() -> fbar
                cellEditor.hasFocus() -> cellEditor
                formulaEditingInBar -> fbar
                else -> cellEditor.takeUnless { it.isHidden }
            }
            ed?.insertSuggestion(pick.name)
        }
    }

    private fun wireQuickbar() {
        quickbar.setOnBold { viewModel.toggleBold() }
        quickbar.setOnItalic { viewModel.toggleItalic() }
        quickbar.setOnUnderline { viewModel.toggleUnderline() }
        quickbar.setOnFill { onFillColor() }
        quickbar.setOnMerge { viewModel.toggleMerge() }
        quickbar.setOnPercent { viewModel.setNumFmt("0%") }
        quickbar.setOnRowInsBelow { viewModel.insRows(true) }
        // FX trên quickbar cũng đi qua commitEdit để giữ hướng căn của ô đang chỉnh.
        quickbar.setOnFx { cb ->
            val st = viewModel.uiState.value; val ed = st.editingCell; if (ed != null) {
                val ref = GridRange(
                    st.selection.c(st.anchorR, st.anchorC).toA1() +
                        if (st.selection.count > 1) ":" + st.selection.c(st.anchorR, st.anchorC).toA1() else ""
                )
                fx.show(cb.first, ref) { body -> viewModel.commitEdit("={$body}", cb.second) }
            }
        }
        quickbar.setOnToggleRibbon {
            // Commits pending text first, so the edit is not lost when the ribbon or sheet
            // changes.
            commitEditorIfOpen()
            viewModel.toggleRibbon()
        }
    }

    private fun wireTabs() {
        // Commits before switching, so the typed text lands in the sheet it was typed on.
        tabs.setOnTab { i -> commitEditorIfOpen(); viewModel.setActiveSheet(i) }
        tabs.setOnAdd { commitEditorIfOpen(); viewModel.addSheet() }
        tabs.setOnTabMenu { i ->
            val s = viewModel.uiState.value
            val name = s.sheetNames.getOrNull(i) ?: ""
            SheetDialogs.menu(requireContext(), name, listOf(
                XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_pencil, getString(R.string.sh_rename)) {
                    SheetDialogs.prompt(requireContext(), getString(R.string.sh_rename_title), name) { viewModel.renameSheet(i, it) }
                },
                XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_newdoc, getString(R.string.sh_duplicate)) { viewModel.duplicateSheet(i) },
                XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_clear, getString(R.string.sh_delete_sheet), destructive = true) {
                    // The sheet is deleted only after the user confirms.
                    SheetDialogs.confirm(requireContext(), getString(R.string.sh_delete_confirm, name), getString(R.string.sh_delete)) {
                        viewModel.deleteSheet(i)
                    }
                },
            ))
        }
    }

    override fun enterEditMode() {
        // Skips setMode when the mode is already EDIT, so state is not re-emitted for no change.
        if (viewModel.uiState.value.mode != SheetMode.EDIT) viewModel.setMode(SheetMode.EDIT)
    }

    override fun enterReadMode() {
        if (viewModel.uiState.value.mode != SheetMode.READ) viewModel.setMode(SheetMode.READ)
    }

    override fun onAdjustDec(delta: Int) {
        viewModel.adjustDec(delta)
    }

    /**
     * Counts open AI sheets so that overlapping ones keep the banner hidden until the last one
     * closes. A hide with no matching show is ignored, so the count never goes below zero.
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

    override fun onBorderMenu() {
        SheetDialogs.menu(requireContext(), getString(R.string.sh_border), listOf(
            XMenuItem(R.drawable.ic_border_all, getString(R.string.sh_border_all)) { viewModel.applyBorder(BorderStyle.ALL) },
            XMenuItem(null, getString(R.string.sh_border_outer)) { viewModel.applyBorder(BorderStyle.OUTER) },
            XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_close, getString(R.string.sh_border_none)) { viewModel.applyBorder(BorderStyle.NONE) },
        ))
    }
}
