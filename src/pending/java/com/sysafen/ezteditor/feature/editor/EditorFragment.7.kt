package com.sysafen.ezteditor.feature.editor

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import kotlinx.coroutines.launch

class EditorFragment : Fragment(), DocumentView.Listener, RibbonView.Listener, SmartActionsHost, AiBottomSheetVisibilityHost {

    internal var docView: DocumentView? = null
    internal var readAloudActive = false
    internal var readAloudBar: ReadAloudBar? = null
    internal var readAloudController: ReadAloudController? = null
    internal var readAloudLoading = false
    /**
     * Counter for read-aloud requests, incremented on every stop.
     */
    internal var readAloudRequest = 0
    private lateinit var toasts: LinearLayout
    /**
     * Emptied on stop, and a non-empty list marks read-aloud as still in use.
     */
    internal var readAloudParagraphs: List<ReadAloudParagraph> = emptyList()

    private fun showTableInsertMenu() {
        // Without a table selection there is nothing to insert into, so no menu is shown.
        val sel = viewModel.tableSel.value ?: return
        if (sel.context.regularGrid) {
            // true inserts above or left of the selection, false below or right.
            EditorSheets.menu(
                requireContext(), getString(R.string.ed_table_insert_title), listOf(
                    SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_row_above, getString(R.string.ed_table_insert_row_above), action = { viewModel.insertTableRow(true) }),
                    SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_row_below, getString(R.string.ed_table_insert_row_below), action = { viewModel.insertTableRow(false) }),
                    SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_col_left, getString(R.string.ed_table_insert_column_left), action = { viewModel.insertTableColumn(true) }),
                    SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_col_right, getString(R.string.ed_table_insert_column_right), action = { viewModel.insertTableColumn(false) }),
                ),
            )
        } else {
            // Irregular grids cannot take row/column inserts; show a single informational entry.
            EditorSheets.menu(
                requireContext(), getString(R.string.ed_table_insert_title), listOf(
                    SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_complex_rejected)),
                ),
            )
        }
    }

    private fun showTableSelectMenu() {
        EditorSheets.menu(
            requireContext(), getString(R.string.ed_table_select_title), listOf(
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_select_cell), action = { viewModel.selectTableScope(TableSelectionScope.CELL) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_row_below, getString(R.string.ed_table_select_row), action = { viewModel.selectTableScope(TableSelectionScope.ROW) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_col_right, getString(R.string.ed_table_select_column), action = { viewModel.selectTableScope(TableSelectionScope.COLUMN) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_select_all), action = { viewModel.selectTableScope(TableSelectionScope.TABLE) }),
            ),
        )
    }

    private fun showTableStyleMenu() {
        EditorSheets.menu(
            requireContext(), getString(R.string.ed_table_style_title), listOf(
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_clear, getString(R.string.ed_table_style_plain),
                    getString(R.string.ed_table_style_plain_sub), action = { viewModel.applyTablePreset(0) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_style_grid),
                    getString(R.string.ed_table_style_grid_sub), action = { viewModel.applyTablePreset(1) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_style_header),
                    getString(R.string.ed_table_style_header_sub), action = { viewModel.applyTablePreset(2) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.ed_table_style_banded),
                    getString(R.string.ed_table_style_banded_sub), action = { viewModel.applyTablePreset(3) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_highlight, getString(R.string.ed_table_style_accent),
                    getString(R.string.ed_table_style_accent_sub), action = { viewModel.applyTablePreset(4) }),
            ),
        )
    }

    private fun showTableFormatMenu() {
        // The table context is read once when the menu opens. Toggle labels and their actions both
        // use this snapshot, so a label always matches what tapping it does.
        val ctx = viewModel.tableSel.value?.context ?: return
        EditorSheets.menu(
            requireContext(), getString(R.string.ed_table_format_title), listOf(
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_highlight, getString(R.string.ed_table_fill),
                    action = {
                        EditorSheets.palette(
                            requireContext(),
                            getString(R.string.ed_table_fill_title), getString(R.string.ed_table_no_fill),
                        ) { color -> viewModel.setTableCellFill(color) }
                    }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_align_center, getString(R.string.ed_table_vertical_align),
                    action = { showTableVerticalAlignMenu() }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_align_left, getString(R.string.ed_table_alignment),
                    action = { showTableAlignmentMenu() }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table,
                    getString(if (ctx.bordersVisible) R.string.ed_table_hide_borders else R.string.ed_table_show_borders),
                    action = { viewModel.setTableBorders(!ctx.bordersVisible) }),
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table_row_above,
                    getString(if (ctx.repeatHeader) R.string.ed_table_stop_repeat_header else R.string.ed_table_repeat_header),
                    action = { viewModel.setTableRepeatHeader(!ctx.repeatHeader) }),
                null,
                SheetMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_clear, getString(R.string.ed_table_clear_format), action = { viewModel.clearTableCellFormatting() }),
            ),
        )
    }

    private fun showTableVerticalAlignMenu() {
        EditorSheets.menu(
            requireContext(), getString(R.string.ed_table_vertical_align), listOf(
                SheetMenuItem(null, getString(R.string.ed_table_align_top), action = { viewModel.setTableVerticalAlign(0) }),
                SheetMenuItem(null, getString(R.string.ed_table_align_middle), action = { viewModel.setTableVerticalAlign(1) }),
                SheetMenuItem(null, getString(R.string.ed_table_align_bottom), action = { viewModel.setTableVerticalAlign(2) }),
            ),
        )
    }

    // ---- Transient non-modal toast ----

    internal fun showToast(msg: String, durationMs: Long) {
        val ctx = context ?: return
        // The toast container is lateinit and belongs to the view, so bail out when detached or
        // viewless instead of touching it.
        if (view == null) return
        val tv = TextView(ctx).apply {
            text = msg
            setTextColor(ContextCompat.getColor(ctx, com.sysafen.ezteditor.core.ui.R.color.on_primary))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.bg_toast)
            setPadding(dp(14f), dp(11f), dp(14f), dp(11f))
        }
        // Toasts stack in the container with 8dp between them, and each one is removed on its own
        // timer.
        toasts.addView(tv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = dp(8f) })
        // The removal is posted on the toast itself, so each message lasts durationMs from when it
        // was added.
        tv.postDelayed({ toasts.removeView(tv) }, durationMs)
    }

    /** Stops read-aloud, hides its bar and, when it was running, optionally clears the highlight. */
    private fun stopReadAloud(clearHighlight: Boolean = true) {
        // Capture this before the fields below are reset, or it would always be false and the
        // highlight would never be cleared. A loading request or leftover paragraphs count as
        // running as well as an active session.
        val previouslyActive = readAloudActive || readAloudLoading || readAloudParagraphs.isNotEmpty()
        // Bumping the counter makes any request number taken before this stop differ from the
        // current one.
        readAloudRequest++
        readAloudLoading = false
        readAloudActive = false
        readAloudParagraphs = emptyList()
        readAloudController?.stop()
        val hasLiveView = hasLiveView()
        // The bar is only touched while the view exists, since it belongs to the view hierarchy.
        if (hasLiveView) readAloudBar?.visibility = View.GONE
        // An idle stop skips this, so it doesn't launch a clear when nothing was highlighted. The
        // clear runs in lifecycleScope, so it is dropped if the fragment's lifecycle is destroyed
        // first.
        if (clearHighlight && previouslyActive) lifecycleScope.launch { viewModel.clearReadAloudHighlight() }
        // Re-render from the current state so controls reflect the stopped session. This needs
        // both a live view and the document view.
        if (hasLiveView && docView != null) renderUiState(viewModel.uiState.value)
    }

}
