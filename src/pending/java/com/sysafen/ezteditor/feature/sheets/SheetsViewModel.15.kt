package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.min

class SheetsViewModel(application: Application) : AndroidViewModel(application) {

    private var session: SheetSession? = null
    private var sheetIndex = 0
    private val _uiState = MutableStateFlow(SheetsUiState())
    private val _findState = MutableStateFlow(FindReplaceState())
    private val eventChannel = Channel<SheetEvent>(Channel.BUFFERED)
    private var statsExtended = false
    private var statsJob: Job? = null
    private var formulaIndexDirty = false

    private var selection = GridSelection()

    fun toggleFreeze() {
        if (!canEdit()) return
        op { s ->
            if (_uiState.value.frozen) {
                // A freeze at 0, 0 removes the frozen panes.
                SheetOpBatch().apply { setFreeze(sheetIndex, 0, 0) }
                    .let { applyTracked(s, it, tracked = true); toast(str(R.string.sh_unfreeze_done)) }
            } else {
                val sel = selection
                // Freezing at the top-left cell would freeze nothing, so a hint is shown instead.
                if (sel.anchorR == 0 && sel.anchorC == 0) { toast(str(R.string.sh_freeze_hint)); return@op }
                SheetOpBatch().apply { setFreeze(sheetIndex, sel.anchorR, sel.anchorC) }
                    .let { applyTracked(s, it, tracked = true) }
            }
        }
    }

    fun toggleItalic() = toggleFlag(16, 2, SheetFunctionAdapter(14))

    fun toggleMerge() {
        if (!canEdit()) return
        if (_uiState.value.cellState.merged) {
            op { s ->
                applyTracked(s, SheetOpBatch().apply {
                    val sel = selection
                    unmerge(sheetIndex, sel.r1, sel.c1, sel.r2, sel.c2)
                })
            }
        } else {
            if (selection.single) { toast(str(R.string.sh_merge_hint)); return }
            op { s ->
                applyTracked(s, SheetOpBatch().apply {
                    // The merged area is capped at 500 rows and 200 columns past the top-left cell.
                    merge(sheetIndex, selection.r1, selection.c1, min(selection.r2, selection.r1 + 500), min(selection.c2, selection.c1 + 200))
                })
            }
        }
    }

    fun toggleRibbon(open: Boolean? = null) {
        val target = open ?: !_uiState.value.ribbonOpen
        // Nothing happens when the ribbon is already in the target state, so the keyboard is not
        // hidden again.
        if (target == _uiState.value.ribbonOpen) return
        _uiState.update { it.copy(ribbonOpen = target) }
        if (target) eventChannel.trySend(SheetEvent.HideKeyboard)
    }

    fun toggleStatsView() {
        statsExtended = !statsExtended
        // The older job is cancelled so a slower earlier result cannot overwrite a newer one.
        statsJob?.cancel()
        statsJob = viewModelScope.launch {
            // A single selection clears the text with "". Without a session, the state is left
            // unchanged.
            val txt = session?.let { if (selection.single) "" else statsText(it) } ?: return@launch
            _uiState.update { it.copy(statsText = txt) }
        }
    }

    fun toggleStrike() = toggleFlag(64, 8, SheetFunctionAdapter(15))

    fun toggleUnderline() = toggleFlag(32, 4, SheetFunctionAdapter(13))

    fun toggleWrap() {
        if (!canEdit()) return
        // The lambda captures the selection and sheet from the time of this call, not the values
        // they hold when it runs.
        val sel = selection
        val sheet = sheetIndex
        formatOp("flag-4096", tracked = true,
            op = { s -> applyTracked(s, SheetOpBatch().apply {
                setStyle(sheet, sel.r1, sel.c1, sel.r2, sel.c2, SheetOps.STYLE_WRAP, if (!_uiState.value.cellState.wrap) 1 else 0, 0)
            }, tracked = false) })
    }

    fun undo() {
        invalidateFormatOps()
        op { s ->
            val r = s.undo()
            // Fewer than six entries or a zero first entry means nothing was undone, so the grid,
            // cell state and autosave are left alone. A nonzero second entry asks for a full grid
            // refresh.
            if (r.size < 6 || r[0] == 0) return@op
            val full = r[1] != 0
            if (full) refreshGrid(s)
            val dirty = dirtyRectForResult(s, r, full)
            eventChannel.trySend(SheetEvent.GridDirty((s.generation.value as Number).toInt(), dirty, full))
            refreshCellState(s)
            // Undo can change formulas, so the formula index is rebuilt later.
            formulaIndexDirty = true
            scheduleAutosave()
        }
    }

    fun updateFindReplace(query: String, replacement: String, matchCase: Boolean, wholeWord: Boolean) {
        val prev = _findState.value
        // Only the query and its match options count as a change. Editing the replacement alone
        // keeps the current match and skips a new search.
        val queryChanged = query != prev.query || matchCase != prev.matchCase || wholeWord != prev.wholeWord
        val next = prev.copy(
            open = true, query = query, replacement = replacement,
            matchCase = matchCase, wholeWord = wholeWord,
            current = if (queryChanged) -1 else prev.current
        )
        _findState.value = next
        if (queryChanged) refreshFindMatches()
    }

    companion object
}
