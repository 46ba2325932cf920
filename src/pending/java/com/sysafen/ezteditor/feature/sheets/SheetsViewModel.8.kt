package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SheetsViewModel constructor(
    application: Application,
    private val repository: DocumentRepository,
) : AndroidViewModel(application) {

    private val _uiState = MutableStateFlow(SheetsUiState())

    private val _formulaWorkbookIndex = MutableStateFlow(FormulaWorkbookIndex())

    private val eventChannel = Channel<SheetEvent>(Channel.BUFFERED)

    private var session: SheetSession? = null

    private var docKey: String? = null

    private var sheetIndex: Int = 0
    private lateinit var selection: GridSelection
    private var clip: SheetClip? = null
    private var autosaveJob: Job? = null
    private var formulaIndexJob: Job? = null
    private var formulaIndexDirty = false
    private var exitAfterSaveRequested = false
    private var protectionDirty = false

    // Tracks which session generation was last saved.
    private val saveFence = SavedGenerationFence()

    private var sourceUri: String? = null

    fun copySelection(cut: Boolean, toSystem: (String) -> Unit) {
        op { s ->
            val rows = minOf(selection.r2 - selection.r1 + 1, 100)
            val cols = minOf(selection.c2 - selection.c1 + 1, 32)
            val cells = Array(rows) { arrayOfNulls<String>(cols) }
            for (r in 0 until rows) for (c in 0 until cols) {
                cells[r][c] = s.cellInput(sheetIndex, selection.r1 + r, selection.c1 + c)
            }
            // The internal clip keeps raw cell input, such as formulas, while the system text
            // below carries displayed values.
            clip = SheetClip(cells, selection.r1, selection.c1, cut)
            // Also publish the displayed values as text.
            val sb = StringBuilder()
            for (r in 0 until rows) {
                for (c in 0 until cols) {
                    // Tab-separated columns, with a newline after every row, including the last.
                    if (c > 0) sb.append('\t')
                    sb.append(s.cellDisplay(sheetIndex, selection.r1 + r, selection.c1 + c))
                }
                sb.append('\n')
            }
            toSystem(sb.toString())
            toast(str(if (cut) R.string.sh_cut_done else R.string.sh_copied), 1400)
        }
    }

    fun currentSelection(): GridSelection = selection

    fun delCols() {
        if (!canEdit()) return
        op { s -> applyTracked(s, SheetOpBatch().apply { delCols(sheetIndex, selection.c1, span(false)) }) }
    }

    fun delRows() {
        if (!canEdit()) return
        op { s -> applyTracked(s, SheetOpBatch().apply { delRows(sheetIndex, selection.r1, span(true)) }) }
    }

    fun deleteSheet(idx: Int) {
        // The last remaining sheet is never deleted.
        if (_uiState.value.sheetNames.size <= 1) { toast(str(R.string.sh_last_sheet)); return }
        op(deleteSheetAction(idx, sessionAccess()))
    }

    fun discardChangesForExit() {
        exitAfterSaveRequested = false
        autosaveJob?.cancel()
        viewModelScope.launch {
            // A failed discard still lets the recent-list update and the exit event go ahead.
            runCatching { repository.discardAutosaves(docKey) }
            // Without a source, the recent entry is removed; otherwise it is refreshed.
            if (sourceUri == null) {
                repository.removeRecentByKey(docKey)
            } else {
                repository.touchRecent(
                    sourceUri ?: return@launch, _uiState.value.title, null, recentExt(),
                    spreadsheet = false, docKey = docKey)
            }
            repository.saveLastSession(docKey, _uiState.value.title, spreadsheet = false)
            eventChannel.trySend(SheetEvent.ExitReady)
        }
    }

    /**
     * A missing session counts as generation 0, and protection edits count as changes even without
     * a generation change.
     */
    fun documentHasChanges(): Boolean =
        saveFence.documentHasChanges(session?.generation?.value ?: 0) || protectionDirty

    fun duplicateSheet(idx: Int) = op(duplicateSheetAction(idx, sessionAccess()))

    fun ensureFormulaIndex() {
        val running = formulaIndexJob?.isActive == true
        // Rebuilds only when no build is active and the index is stale or has no sheets yet.
        if (!running && (formulaIndexDirty || _formulaWorkbookIndex.value.sheets.isEmpty())) {
            scheduleFormulaIndex(session)
        }
    }

    fun exitWithoutChanges() {
        exitAfterSaveRequested = false
        // A document with a source keeps its autosaves and recent entry and exits at once.
        if (sourceUri != null) {
            eventChannel.trySend(SheetEvent.ExitReady)
            return
        }
        autosaveJob?.cancel()
        viewModelScope.launch {
            runCatching { repository.discardAutosaves(docKey) }
            repository.removeRecentByKey(docKey)
            repository.saveLastSession(docKey, _uiState.value.title, spreadsheet = false)
            eventChannel.trySend(SheetEvent.ExitReady)
        }
    }

}
