package com.sysafen.ezteditor.feature.sheets

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionId
import com.sysafen.ezteditor.feature.smartactions.SmartActionOutput
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import kotlinx.coroutines.launch

class SheetsFragment : Fragment(), GridView.Listener, SheetRibbon.Listener, SmartActionsHost, AiBottomSheetVisibilityHost {
    lateinit var cellEditor: CellEditorOverlay
    private var formulaEditingInBar = false
    private lateinit var fbar: CellEditorBar
    private lateinit var toasts: LinearLayout

    private val openLauncher: ActivityResultLauncher<Array<String>>
    private val createXlsxLauncher: ActivityResultLauncher<String>
    private val createOdsLauncher: ActivityResultLauncher<String>
    private val createPdfLauncher: ActivityResultLauncher<String>

    private fun shareCurrentDocument() {
        // Scoped to the view lifecycle, so the snapshot work is cancelled if the view is destroyed
        // before it finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                // A null snapshot becomes an exception whose message is a localized string, so
                // onFailure shows that text instead of the generic share failure.
                val output = viewModel.smartDocumentSnapshot(SmartActionId.COMPATIBILITY)
                    ?: error(getString(R.string.sh_prepare_share_failed))
                SmartActionOutput(
                    path = output.absolutePath,
                    suggestedName = output.displayName,
                    mimeType = output.mimeType,
                    action = SmartActionId.COMPATIBILITY,
                )
            }.onSuccess(::shareSmartActionOutput)
                .onFailure { showToast(it.message ?: getString(R.string.sh_share_failed), 3500L) }
        }
    }

    internal fun showOverflowMenu() {
        val ext = viewModel.saveExt()
        val t = viewModel.uiState.value.title
        val mark = exportMark()
        // The download offers the other spreadsheet format: an ods document gets an xlsx download,
        // and anything else gets ods.
        val saveItem = if (ext == "ods") XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_download, getString(R.string.sh_menu_dl_xlsx), badgeRes = mark) {
            unlockExport { createXlsxLauncher.launch("$t.xlsx") }
        } else XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_download, getString(R.string.sh_menu_dl_ods), badgeRes = mark) {
            unlockExport { createOdsLauncher.launch("$t.ods") }
        }
        val items = buildList {
            // Undo and redo appear only if the sheet is in EDIT mode when the menu is built.
            if (viewModel.uiState.value.mode == SheetMode.EDIT) {
                add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_undo, getString(R.string.sh_cd_undo)) { viewModel.undo() })
                add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_redo, getString(R.string.sh_cd_redo)) { viewModel.redo() })
                // Null entries sit between groups of items.
                add(null)
            }
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_open, getString(R.string.sh_menu_open)) {
                // Called before launching the picker so it is already set when the picker opens.
                com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge.pendingOpenAds()
                // The filter includes application/octet-stream so files reported only with a
                // generic type can still be picked.
                openLauncher.launch(arrayOf(
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-excel",
                    "application/vnd.oasis.opendocument.spreadsheet", "text/csv", "text/comma-separated-values", "application/octet-stream"))
            })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_newdoc, getString(R.string.sh_menu_new)) { viewModel.newDoc() })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_save, getString(R.string.sh_menu_save)) { viewModel.saveCurrent() })
            // The badge and the unlock gate apply only to derived documents. Saving any other
            // document runs straight away.
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_download, getString(R.string.sh_menu_save_as_dyn, ext), badgeRes = if (isDerivedDocument()) mark else null) {
                unlockDerivedTakeAway { launchSaveAs() }
            })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_lock, getString(com.sysafen.ezteditor.core.ui.R.string.protect_title)) {
                com.sysafen.ezteditor.core.ui.DocumentProtectionDialog.show(childFragmentManager, viewModel.hasDocumentPassword())
            })
            add(saveItem)
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_download, getString(R.string.sh_menu_dl_pdf), badgeRes = mark) {
                unlockExport { createPdfLauncher.launch("$t.pdf") }
            })
            add(null)
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_search, getString(com.sysafen.ezteditor.core.ui.R.string.find_replace_title)) { openFindReplace(true) })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_table, getString(R.string.sh_menu_goto)) {
                SheetDialogs.prompt(requireContext(), getString(R.string.sh_goto_title), "") { viewModel.goTo(it) }
            })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_tools_grid, getString(com.sysafen.ezteditor.feature.smartactions.R.string.smart_tools)) { openSmartActions(true) })
            add(XMenuItem(com.sysafen.ezteditor.core.ui.R.drawable.ic_wordcount, getString(R.string.sh_menu_stats)) { viewModel.statsToast() })
        }
        SheetDialogs.menu(requireContext(), null, items)
    }

    private fun showToast(s: String, ms: Long) {
        val v = TextView(requireContext()).apply {
            text = s; setTextColor(ContextCompat.getColor(requireContext(), com.sysafen.ezteditor.core.ui.R.color.on_primary))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setBackgroundResource(com.sysafen.ezteditor.core.ui.R.drawable.bg_toast)
            setPadding(dp(14f), dp(11f), dp(14f), dp(11f))
        }
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = dp(8f) }
        toasts.addView(v, lp)
        // Each toast removes itself after ms milliseconds. Several can stack in the container,
        // each with an 8dp top margin.
        v.postDelayed({ toasts.removeView(v) }, ms)
    }

    internal fun startFormulaFromFx() {
        // Starts with "=" and the cursor at 1, just after the equals sign.
        val ed = FormulaEdit("=", 1)
        formulaEditingInBar = true
        fbar.setMirrorText(ed.text, ed.cursor)
        fbar.setEditing(true)
        cellEditor.setMirrorText(ed.text, ed.cursor)
        fbar.focusInput(true)
        refreshFormulaSuggestions(ed.text, ed.cursor)
        // A visible overlay is already editing, so it is mirrored rather than restarted.
        if (!cellEditor.isVisible) viewModel.beginEditAtAnchor(ed.text, false)
    }

    private fun unlockDerivedTakeAway(action: () -> Unit) {
        // Only derived documents go through the rewarded gate. All others run the action directly.
        if (isDerivedDocument()) unlockExport(action) else action()
    }

    // Runs the action once the rewarded unlock gate passes, if the fragment is still attached.
    private fun unlockExport(action: () -> Unit) {
        val host = activity ?: return
        RewardedUnlock.gate(host, "save_conversion", documentArtifact()) {
            // The gate callback can arrive after detachment, so attachment is checked again here.
            if (isAdded) {
                // Runs before the action, so the suppression is in place by the time the action
                // launches anything.
                com.sysafen.ezteditor.core.common.suppressNextAppOpenAd(host)
                action()
            }
        }
    }

}
