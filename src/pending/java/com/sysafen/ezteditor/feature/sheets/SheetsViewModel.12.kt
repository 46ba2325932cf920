package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSearchMatch
import com.sysafen.ezteditor.core.engine.SheetSession
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SheetsViewModel(application: Application) :
    AndroidViewModel(application) {

    companion object

    private var session: SheetSession? = null
    private val _uiState = MutableStateFlow(SheetsUiState())
    private val _findState = MutableStateFlow(FindReplaceState())
    private var findMatches: List<SheetSearchMatch> = emptyList()
    private var outputPassword: String? = null
    private var savedOutputPassword: String? = null
    private var protectionDirty = false
    private var formulaIndexDirty = false
    private val eventChannel = Channel<SheetEvent>(Channel.UNLIMITED)

    private var sel: GridSelection = GridSelection.of(0, 0, 0, 0)

    private var si: Int = 0 // active sheet
    private var clip: SheetClip? = null

    fun paste() {
        // Copied into a local so the null check smart-casts; the mutable property itself cannot be
        // smart-cast.
        val clip = clip
        if (clip == null) {
            toast(str(R.string.sh_no_clip))
            return
        }
        if (!canEdit()) return
        op { session ->
            val batch = SheetOpBatch()
            // Shift applied to formula references. For example, a clip taken at row 1, col 1 and
            // pasted at anchor 4, 3 gives dr = 3 and dc = 2.
            val dr = sel.anchorR - clip.srcR
            val dc = sel.anchorC - clip.srcC
            // Source cells are cleared before the destination is written, so where the two ranges
            // overlap the pasted values win.
            if (clip.cut) {
                for (r in clip.rows.indices)
                    for (c in clip.rows[r].indices)
                        batch.setCellText(si, clip.srcR + r, clip.srcC + c, "")
                // Any later paste of the same clip becomes a plain copy and leaves the source
                // alone.
                clip.cut = false // a cut is moved only once
            }
            for (r in clip.rows.indices)
                for (c in clip.rows[r].indices) {
                    val dstRow = sel.anchorR + r
                    val dstCol = sel.anchorC + c
                    // 1_048_575 and 16_383 are the last zero-based row and column of a 1,048,576 ×
                    // 16,384 sheet; cells beyond them are dropped.
                    if (dstRow > 1_048_575 || dstCol > 16_383) continue
                    var t = clip.rows[r][c]
                    // Re-adjust formula references when shifted.
                    if (t.startsWith("=") && t.length > 1)
                        t = "=" + sheetTranslateFormula(t.substring(1), dr, dc)
                    batch.setCellText(si, dstRow, dstCol, t)
                }
            applyTracked(session, batch)
            session.breakUndoGroup()
        }
    }

    /**
     * Pastes tab-separated text from the system clipboard at the selection anchor, writing at
     * most 20 000 cells, then selects the pasted range.
     */
    fun pasteSystem(text: String) {
        if (!canEdit()) return
        val grid = sheetParseTsv(text)
        if (grid.isEmpty()) {
            toast(str(R.string.sh_no_clip))
            return
        }
        op { session ->
            val batch = SheetOpBatch()
            val anchorR = sel.anchorR
            val anchorC = sel.anchorC
            var cellsChanged = 0
            run gridFill@ {
                for (r in grid.indices)
                    for (c in grid[r].indices) {
                        val dstRow = anchorR + r
                        val dstCol = anchorC + c
                        // Every later row is lower still, so one row past the end ends the whole
                        // fill. A column past the end only skips that cell, because the next row
                        // starts at column 0 again.
                        if (dstRow > 1_048_575) return@gridFill
                        if (dstCol > 16_383) continue
                        // Only cells that are actually written count toward the 20 000 cap.
                        if (++cellsChanged > 20_000) return@gridFill
                        batch.setCellText(si, dstRow, dstCol, grid[r][c])
                    }
            }
            if (batch.isEmpty()) return@op
            applyTracked(session, batch)
            session.breakUndoGroup()
            val h = grid.size
            // Rows from TSV can have different lengths, so the widest one sets the selection
            // width.
            val w = grid.maxOf { it.size }
            val r2 = minOf(anchorR + h - 1, 1_048_575)
            val c2 = minOf(anchorC + w - 1, 16_383)
            eventChannel.trySend(
                SheetEvent.SelectCell(
                    GridSelection.of(anchorR, anchorC, r2, c2),
                    keepEditing = false
                )
            )
        }
    }

    fun previousFind() = moveFind(-1)

    // ---- UNDO / REDO stack ---------------------------------------------------

    /**
     * Redo — result[0] is non-zero when something was redone, result[1] when the change was
     * structural.
     */
    fun redo() {
        invalidateFormatOps()
        op { session ->
            val res = session.redo()
            // A result shorter than 6 entries, or res[0] == 0, means nothing was redone, so no
            // event or autosave follows.
            if (res.size < 6 || res[0] == 0) return@op
            val structural = res[1] != 0
            // The grid is refreshed before the dirty event goes out, so listeners see the new
            // structure.
            if (structural) refreshGrid(session)
            val dr = dirtyRectForResult(session, res, structural)
            eventChannel.trySend(SheetEvent.GridDirty(session.generation.value, dr, structural))
            refreshCellState(session)
            formulaIndexDirty = true
            scheduleAutosave()
        }
    }

    // ---- DOCUMENT OPERATIONS ---------------------------------------------------

    /** Drops the password the document is saved with. */
    fun removeDocumentPassword() {
        outputPassword = null
        // Only marked dirty when the saved file had a password; otherwise there is nothing on disk
        // to change.
        protectionDirty = savedOutputPassword != null
        rewriteRecoveryForProtection()
        updateEditStatus()
    }

    // ---- SHEET TABS ------------------------------------------------------------
    fun renameSheet(i: Int, name: String) {
        val n = name.trim()
        if (n.isEmpty()) return
        val names = _uiState.value.sheetNames
        val old = names.getOrNull(i)
        // Names are compared ignoring case, but a sheet may be renamed to another casing of its
        // own name.
        if (names.any { it.equals(n, true) && !it.equals(old, true) }) {
            toast(str(R.string.sh_name_exists))
            return
        }
        op { session ->
            if (session.renameSheet(i, n) != 0) {
                toast(str(R.string.toast_error))
                return@op
            }
            _uiState.value = _uiState.value.copy(
                sheetNames = session.sheetNames(), sheetIdx = session.sheet
            )
            eventChannel.trySend(
                SheetEvent.Structural(session.sheet, session.sheetRowCount, session.sheetColCount)
            )
            si = session.sheet
            refreshCellState(session)
            updateEditStatus()
        }
    }

    // ---- TILE RENDERING -----------------------------------------------------------
    /** Renders a tile of the given sheet into [bmp] and runs [onDone] when finished. */
    fun renderTile(
        sheet: Int,
        sx: Float,
        sy: Float,
        tx: Float,
        ty: Float,
        revStamp: Float,
        bmp: Bitmap,
        onDone: Runnable,
    ) {
        // Captured before launch so the tile is rendered by the session current at call time.
        val s = session
        viewModelScope.launch {
            s?.renderTile(sheet, sx, sy, tx, ty, revStamp, bmp)
            // Runs even when no session exists, so the caller is never left waiting.
            onDone.run()
        }
    }

    // ---- FIND & REPLACE ---------------------------------------------------------
    fun replaceCurrentFind() {
        if (_uiState.value.mode != SheetMode.EDIT) { toast(str(R.string.sh_find_edit_required)); return }
        val indices = findMatches
        val match = indices.getOrNull(_findState.value.current) ?: return
        val replacement = _findState.value.replacement
        op { session ->
            val batch = SheetOpBatch()
            // The whole cell text is set to the replacement.
            batch.setCellText(match.sheet, match.row, match.col, replacement)
            applyTracked(session, batch)
            session.breakUndoGroup()
        }
    }

    fun replaceAllFind() {
        if (_uiState.value.mode != SheetMode.EDIT) { toast(str(R.string.sh_find_edit_required)); return }
        val state = _findState.value
        val query = state.query
        // An empty query is refused because replacing an empty string would insert the replacement
        // between every character. A truncated match list is refused as well.
        if (state.limitReached || query.isEmpty() || findMatches.isEmpty()) return
        val matches = uz.l_2.N0(findMatches.map { Triple(it.sheet, it.row, it.col) })
        op { session ->
            val batch = SheetOpBatch()
            for ((sheet, row, col) in matches) {
                // Reads the current cell text inside the op instead of reusing what the search
                // saw.
                val text = session.cellText(sheet, row, col)
                batch.setCellText(sheet, row, col, text.replace(query, state.replacement))
            }
            if (batch.isEmpty()) return@op
            applyTracked(session, batch)
            session.breakUndoGroup()
        }
    }

    // ---- AXIS RESIZE ---------------------------------------------------
    fun resizeAxis(isCol: Boolean, idx: Int, sizePt: Float) {
        if (!canEdit()) return
        op { session ->
            session.resizeAxis(isCol, idx, sizePt)
            refreshGrid(session)
        }
    }

}
