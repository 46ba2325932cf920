package com.sysafen.ezteditor.feature.editor

import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.ui.DocumentProtectionDialog
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import java.text.NumberFormat
import com.sysafen.ezteditor.core.ui.R as CoreR
import com.sysafen.ezteditor.feature.smartactions.R as SmartActionsR

class EditorFragment : Fragment(), DocumentView.Listener, RibbonView.Listener, SmartActionsHost,
    AiBottomSheetVisibilityHost {

    internal var readAloudActive: Boolean = false
    /**
     * Uses default-locale grouping, e.g. 12345 becomes "12,345" in a US locale.
     */
    private val nf = NumberFormat.getIntegerInstance()
    private var nativeAdInViewport: Boolean = false
    private lateinit var pill: TextView
    /**
     * Fades the pill to transparent and only then sets it GONE, so a fade that is cancelled never
     * hides it.
     */
    private val hidePillRunnable = Runnable {
        pill.animate().alpha(0f).withEndAction { pill.visibility = View.GONE }
    }

    /**
     * Property initializers register the launchers while the fragment is being constructed, before
     * it is started, as the Activity Result API requires. The open callback releases the waiting
     * ExternalOpenAdsBridge even when the picker is cancelled and the uri is null, matching
     * pendingOpenAds() in the Open item.
     */
    private val openDocLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            ExternalOpenAdsBridge.releaseIfWaiting()
            uri?.let { viewModel.openUri(requireContext().cacheDir, it) }
        }
    /**
     * For each save-as launcher, a null uri (cancelled picker) does nothing. fixDocUnprotection
     * runs only after a successful save, after the toast.
     */
    private val createDocxLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
        { uri -> uri?.let { viewModel.saveAsUri(requireContext().cacheDir, it, "docx") { m, ok -> toast(m); if (ok) fixDocUnprotection(it.toString(), m) } } }
    private val createOdtLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/vnd.oasis.opendocument.text"))
        { uri -> uri?.let { viewModel.saveAsUri(requireContext().cacheDir, it, "odt") { m, ok -> toast(m); if (ok) fixDocUnprotection(it.toString(), m) } } }
    private val createHwpxLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/vnd.hancom.hwpx"))
        { uri -> uri?.let { viewModel.saveAsUri(requireContext().cacheDir, it, "hwpx") { m, ok -> toast(m); if (ok) fixDocUnprotection(it.toString(), m) } } }
    private val createPdfLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/pdf"))
        { uri -> uri?.let { viewModel.saveAsUri(requireContext().cacheDir, it, "pdf") { m, ok -> toast(m); if (ok) fixDocUnprotection(it.toString(), m) } } }

    // ---- overflow / takeaway menu -------------------------------------------------

    /** The overflow menu: edit history, file actions, downloads and tools. */
    private fun showOverflowMenu() {
        // Snapshot taken when the menu opens; word count falls back to a fresh value if this is
        // null.
        val source = viewModel.metaNow()
        val ext = viewModel.saveExt()
        val fname = viewModel.uiState.value.title
        // Every export item shares one badge; Save As shows it only for derived documents.
        val mark = exportMark()
        // Downloads only for the formats other than the one the document is saved in
        val other = buildList {
            if (ext != "docx") add(SheetMenuItem(CoreR.drawable.ic_download, getString(R.string.ed_menu_dl_docx), badge = mark) { unlockExport { createDocxLauncher.launch("$fname.docx") } })
            if (ext != "odt") add(SheetMenuItem(CoreR.drawable.ic_download, getString(R.string.ed_menu_dl_odt), badge = mark) { unlockExport { createOdtLauncher.launch("$fname.odt") } })
            if (ext != "hwpx") add(SheetMenuItem(CoreR.drawable.ic_download, getString(R.string.ed_menu_dl_hwpx), badge = mark) { unlockExport { createHwpxLauncher.launch("$fname.hwpx") } })
        }
        // Undo and redo appear only in EDIT mode.
        val docEdits = if (viewModel.uiState.value.mode == EditorMode.EDIT) listOf(
            SheetMenuItem(CoreR.drawable.ic_undo, getString(R.string.cd_undo)) { viewModel.undo() },
            SheetMenuItem(CoreR.drawable.ic_redo, getString(R.string.cd_redo)) { viewModel.redo() },
            null
        ) else emptyList()
        val all = docEdits + listOf(
            SheetMenuItem(CoreR.drawable.ic_open, getString(R.string.ed_menu_open)) { ExternalOpenAdsBridge.pendingOpenAds(); openDocLauncher.launch(arrayOf("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword", "application/vnd.oasis.opendocument.text", "application/hwp+zip", "application/haansofthwp", "application/x-hwp", "application/vnd.hancom.hwp", "application/octet-stream")) },
            SheetMenuItem(CoreR.drawable.ic_newdoc, getString(R.string.ed_menu_new)) { viewModel.newDoc() },
            null,
            SheetMenuItem(CoreR.drawable.ic_save, getString(R.string.ed_menu_save)) { viewModel.saveCurrent() },
            SheetMenuItem(CoreR.drawable.ic_download, getString(R.string.ed_menu_save_as_dyn, ext), badge = if (isDerivedDocument()) mark else null) { unlockDerivedTakeAway { launchSaveAs() } },
            SheetMenuItem(CoreR.drawable.ic_lock, getString(CoreR.string.protect_title)) { DocumentProtectionDialog.show(childFragmentManager, viewModel.hasDocumentPassword()) }
        ) + other + listOf(
            SheetMenuItem(CoreR.drawable.ic_download, getString(R.string.ed_menu_dl_pdf), badge = mark) {
                // PDF is offered whatever format the document is saved in.
                unlockExport { createPdfLauncher.launch("$fname.pdf") }
            },
            null,
            SheetMenuItem(CoreR.drawable.ic_tools_grid, getString(SmartActionsR.string.smart_tools)) { openSmartActions(true) },
            SheetMenuItem(CoreR.drawable.ic_search, getString(CoreR.string.find_replace_title)) { openFindReplace(true) },
            SheetMenuItem(CoreR.drawable.ic_read_aloud, getString(R.string.ed_read_aloud)) { startReadAloud() },
            SheetMenuItem(CoreR.drawable.ic_pagesetup, getString(R.string.ed_page_setup_menu)) { onPageSetup() },
            SheetMenuItem(CoreR.drawable.ic_wordcount, getString(R.string.ed_word_count)) {
                // If neither the snapshot nor a fresh metaNow() is available, no toast is shown.
                val m = source ?: viewModel.metaNow() ?: return@SheetMenuItem
                showToast(getString(R.string.ed_words_toast, nf.format(m.words), nf.format(m.chars)), 3800)
            }
        )
        EditorSheets.menu(requireContext(), null, all)
    }

    private fun showPill() {
        // While read-aloud runs or a native ad is on screen, the pill stays hidden and any
        // scheduled hide is dropped.
        if (readAloudActive || nativeAdInViewport) {
            pill.removeCallbacks(hidePillRunnable); pill.visibility = View.GONE; return
        }
        val state = viewModel.uiState.value
        // The pill shows only in PRINT view with the ribbon closed.
        if (state.viewMode != DocViewMode.PRINT || state.ribbonOpen) return
        pill.text = pillText(state)
        pill.visibility = View.VISIBLE
        // Cancels any fade in progress, because its end action would set the pill GONE right after
        // it was made visible.
        pill.animate().cancel(); pill.alpha = 1f
        // Clears the pending hide so repeated calls restart the 1400 ms timer instead of stacking
        // hides.
        pill.removeCallbacks(hidePillRunnable)
        pill.postDelayed(hidePillRunnable, 1400)
    }

    /** "Table alignment" submenu: left/center/right for the selected table. */
    private fun showTableAlignmentMenu() {
        // The values 0, 1 and 2 follow the left, center, right order of the labels.
        EditorSheets.menu(requireContext(), getString(R.string.ed_table_alignment), listOf(
            SheetMenuItem(CoreR.drawable.ic_align_left, getString(R.string.ed_table_align_left)) { viewModel.setTableAlignment(0) },
            SheetMenuItem(CoreR.drawable.ic_align_center, getString(R.string.ed_table_align_center)) { viewModel.setTableAlignment(1) },
            SheetMenuItem(CoreR.drawable.ic_align_right, getString(R.string.ed_table_align_right)) { viewModel.setTableAlignment(2) }
        ))
    }

    /** Delete submenu for the selected table: a row or column (regular grids with more than one), or the whole table. */
    private fun showTableDeleteMenu() {
        // With no table selected, no menu opens.
        val sel = viewModel.tableSel.value ?: return
        val actions = buildList {
            if (sel.context.regularGrid && sel.context.rowCount > 1) add(SheetMenuItem(CoreR.drawable.ic_table_row_below, getString(R.string.ed_table_delete_row)) { viewModel.deleteTableRow() })
            if (sel.context.regularGrid && sel.context.columnCount > 1) add(SheetMenuItem(CoreR.drawable.ic_table_col_right, getString(R.string.ed_table_delete_column)) { viewModel.deleteTableColumn() })
            // Deleting the whole table is always offered, so the sheet is never empty.
            add(SheetMenuItem(CoreR.drawable.ic_delete, getString(R.string.ed_table_delete_all)) { viewModel.deleteTable() })
        }
        EditorSheets.menu(requireContext(), getString(R.string.ed_table_more_title), actions)
    }

    companion object
}
