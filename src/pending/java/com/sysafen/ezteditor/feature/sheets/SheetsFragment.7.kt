package com.sysafen.ezteditor.feature.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.sysafen.ezteditor.core.common.FontEntry
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.SystemFontRepository
import com.sysafen.ezteditor.core.ui.BannerAdSlotView
import com.sysafen.ezteditor.core.ui.FontPickerOptions
import com.sysafen.ezteditor.core.ui.FontPickerSheet
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import kotlinx.coroutines.flow.combine

class SheetsFragment : Fragment(), GridView.Listener, SheetRibbon.Listener,
    SmartActionsHost, AiBottomSheetVisibilityHost {

    private lateinit var grid: GridView
    private lateinit var cellEditor: CellEditorOverlay
    private lateinit var fbar: CellEditorBar
    private lateinit var gridContainer: FrameLayout
    private var formulaEditingInBar = false

    private lateinit var bannerAdSlot: BannerAdSlotView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sheets_fragment, container, false)

    override fun onDestroyView() {
        // The banner slot is lateinit and may never have been assigned, for example if the view
        // failed to bind. The check avoids an UninitializedPropertyAccessException and clears the
        // slot before the view is torn down.
        if (::bannerAdSlot.isInitialized) {
            bannerAdSlot.clear()
        }
        super.onDestroyView()
    }

    override fun onFontSize(size: Float) {
        viewModel.setFontSize(size)
    }

    override fun onFontMenu() {
        val fragment = this
        val ctx = requireContext()
        // The selection, active sheet and focus state are captured when the picker opens. The
        // chosen font then goes to the range that was selected at that moment, and focus is
        // restored to where it was.
        val selection = viewModel.currentSelection()
        val activeSheet = viewModel.uiState.value.activeSheet
        val editorVisible = cellEditor.isVisible()
        // Focus counts as in the bar only when the formula is being edited there and its input
        // still holds focus.
        val editingInBar = formulaEditingInBar && fbar.inputHasFocus()
        val barFocused = editingInBar
        // Whether the keyboard is up over the grid while the cell editor is open.
        val imeShown = editorVisible &&
            ViewCompat.getRootWindowInsets(gridContainer)?.isVisible(WindowInsetsCompat.Type.ime()) == true

        // The repository is initialized before its recent-font names and state are read below.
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
                systemFonts to googleFonts
            },
            { entry: FontEntry -> handleFontEntry(ctx, entry) },
            { restoreFocusAfterFontMenu(fragment, imeShown, barFocused) },
            { entry: FontEntry -> applyPickedFont(this, selection, activeSheet, ctx, entry) },
        )
    }

    override fun onScrolled() {
        // The editor follows the grid only while it is open on a real cell. A negative row means
        // no cell is being edited.
        if (!cellEditor.isVisible()) return
        val row = cellEditor.getEditingRow()
        val col = cellEditor.getEditingCol()
        if (row < 0) return
        // If the grid reports no editing rect, one is built from axis positions as x, y, width,
        // height in grid units. gridRectToView then maps it to view coordinates.
        val r1 = grid.currentEditingRect() ?: floatArrayOf(
            grid.getCols().pos(col),
            grid.getRows().pos(row),
            grid.getCols().sizeOf(col),
            grid.getRows().sizeOf(row),
        )
        val rect = grid.gridRectToView(r1)
        // The scale passed on is zoom times screen density. For example, zoom 1.5 on a density 2.0
        // screen gives 3.0.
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

    override fun onPickTab() {
        SheetDialogs.menu(
            requireContext(),
            getString(R.string.sh_pick_tab),
            SheetRibbon.TAB_IDS.map { tabId ->
                XMenuItem(label = getString(SheetRibbon.tabLabelRes(tabId))) {
                    // Picking a tab only switches the grid's active ribbon tab. The view model is
                    // not touched.
                    grid.setActiveRibbonTab(tabId)
                }
            }
        )
    }

    override fun onCloseRibbon() {
        viewModel.toggleRibbon(false)
    }

    override fun onTextColor() {
        SheetDialogs.palette(
            requireContext(),
            title = getString(R.string.sh_text_color),
            autoLabel = getString(R.string.sh_default)
        ) { argb ->
            viewModel.setTextColor(argb)
        }
    }

    override fun onFillColor() {
        SheetDialogs.palette(
            requireContext(),
            title = getString(R.string.sh_fill_color),
            autoLabel = getString(R.string.sh_no_fill)
        ) { argb ->
            viewModel.setFill(argb)
        }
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
     * A tap while the cell editor holds a formula (text starting with '=') inserts a reference to
     * the tapped range instead of moving the selection. Any other tap commits the open edit first,
     * so the typed value lands in the cell being edited before the selection moves.
     */
    override fun onSelectionChanged(sel: GridSelection, fromTap: Boolean) {
        if (fromTap && cellEditor.isVisible() && currentEditorText().startsWith('=')) {
            insertGridReference(sel)
            return
        }
        if (fromTap) commitEditorIfOpen()
        viewModel.onSelectionChanged(sel)
    }

    override fun onNeedOffsets(r: Int, c: Int, r1: Int, c1: Int) {
        viewModel.onNeedOffsets(r, c, r1, c1)
    }

    override fun onContextMenu(sel: GridSelection) {
        // Only EDIT mode offers changes to the sheet. Other modes get a menu with copy alone.
        if (viewModel.uiState.value.mode == SheetMode.EDIT) {
            val merged = viewModel.uiState.value.cellState.merged
            SheetDialogs.menu(
                requireContext(),
                null,
                listOf(
                    XMenuItem(label = getString(R.string.sh_cut)) { viewModel.cut() },
                    XMenuItem(label = getString(R.string.sh_copy)) { viewModel.copy() },
                    XMenuItem(label = getString(R.string.sh_paste)) { viewModel.paste() },
                    XMenuItem(label = getString(R.string.sh_paste_sys)) { viewModel.pasteTextFromClipboard() },
                    null,
                    XMenuItem(label = getString(R.string.sh_sort_az)) { viewModel.sortAscending() },
                    XMenuItem(label = getString(R.string.sh_sort_za)) { viewModel.sortDescending() },
                    null,
                    XMenuItem(
                        iconRes = com.sysafen.ezteditor.core.ui.R.drawable.ic_clear,
                        label = getString(R.string.sh_clear)
                    ) { viewModel.clearSelection() },
                    XMenuItem(label = getString(R.string.sh_clear_fmt)) { viewModel.clearFormattingSelection() },
                    XMenuItem(iconRes = R.drawable.ic_row_ins, label = getString(R.string.sh_row_ins)) { viewModel.insRows() },
                    XMenuItem(iconRes = R.drawable.ic_row_del, label = getString(R.string.sh_row_del)) { viewModel.delRows() },
                    XMenuItem(
                        iconRes = R.drawable.ic_merge,
                        label = getString(if (merged) R.string.sh_unmerge else R.string.sh_merge)
                    ) { viewModel.toggleMerge() },
                )
            )
        } else {
            SheetDialogs.menu(
                requireContext(),
                null,
                listOf(
                    XMenuItem(label = getString(R.string.sh_copy)) { viewModel.copy() }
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

}
