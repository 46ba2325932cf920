package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.GridInfo
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class SheetsViewModel(
    application: Application,
) : AndroidViewModel(application) {
    lateinit var session: SheetSession
    var si = 0
    lateinit var _uiState: MutableStateFlow<SheetsUiState>
    private lateinit var _gridInfo: MutableStateFlow<GridInfo>
    lateinit var _findState: MutableStateFlow<FindReplaceState>
    lateinit var eventChannel: Channel<SheetEvent>
    lateinit var sel: GridSelection
    private var booted = false
    private var exitAfterSaveRequested = false
    private var findJob: Job? = null
    private var pendingPasswordUri: Uri? = null
    private var pendingPasswordAutosavePath: String? = null
    private var pendingPasswordAutosaveName = ""
    private var pendingPasswordFormat = ""
    private var pendingPasswordRequireSaveAs = false
    fun autoFitAxis(
        isCol: Boolean,
        index: Int,
    ) {
        if (!canEdit()) return
        op { sess ->
            val g = _gridInfo.value
            val batch =
                if (!isCol) {
                    // Row auto-fit resets the row to the default height rather than measuring its
                    // contents.
                    SheetOpBatch().also { it.setRowH(si, listOf(index to g.defRowH)) }
                } else {
                    // Sample at most the first 50 rows of the column.
                    val sampleRows = (0..minOf(g.maxRow, 49)).map { r -> sess.cellDisplay(si, r, index) }
                    // The width is computed only from the sampled display text.
                    SheetOpBatch().also { it.setColW(si, listOf(index to sheetAutoFitColW(sampleRows))) }
                }
            applyTracked(sess, batch, record = true)
        }
    }
    fun beginEdit(
        row: Int,
        col: Int,
        seed: String?,
        seedCursorStart: Boolean,
    ) {
        // Editing starts only in EDIT mode, and commitCell does not check this.
        if (_uiState.value.mode != SheetMode.EDIT) return
        op { sess ->
            val text = seed ?: sess.cellDisplay(si, row, col)
            eventChannel.trySend(SheetEvent.StartCellEdit(text, seedCursorStart))
        }
    }
    fun beginEditAtAnchor(
        seed: String?,
        seedCursorStart: Boolean,
    ) = beginEdit(
            sel.anchorR,
            sel.anchorC,
            seed,
            seedCursorStart
        )
    fun boot(
        uri: Uri?,
        autosavePath: String?,
        autosaveName: String?,
        format: String?,
        requireSaveAs: Boolean,
    ) {
        if (booted) return
        // Set before opening, so a repeated call never reopens or replaces the document.
        booted = true
        // A URI wins over an autosave path, and a new document is created only when neither is
        // given.
        when {
            uri != null -> {
                openUri(uri, requireSaveAs = requireSaveAs)
            }

            autosavePath != null -> {
                openAutosave(autosavePath, autosaveName ?: str(R.string.sh_default_title))
            }

            else -> {
                newDoc(format ?: "xlsx")
            }
        }
    }
    fun cancelEdit() {
        eventChannel.trySend(SheetEvent.EndCellEdit)
        // Refreshing after ending the edit shows the stored value again, dropping the uncommitted
        // text.
        op { refreshCellState(it) }
    }
    fun cancelExitAfterSave() {
        exitAfterSaveRequested = false
    }
    fun cancelPasswordOpen() {
        pendingPasswordUri = null
        pendingPasswordAutosavePath = null
        pendingPasswordAutosaveName = ""
        pendingPasswordFormat = ""
        pendingPasswordRequireSaveAs = false
    }
    fun clearContents() {
        if (!canEdit()) return
        op { sess ->
            val batch =
                SheetOpBatch().apply {
                    // The caps are inclusive. With r1 = 10 and r2 = 100000 the cleared rows end at
                    // 5010, so at most 5001 rows and 1001 columns.
                    clearRange(
                        si,
                        sel.r1,
                        sel.c1,
                        // Cap the cleared range at 5000 rows and 1000 columns.
                        minOf (sel.r2, sel.r1 + 5_000),
                        minOf (sel.c2, sel.c1 + 1_000),
                        what = 1
                    )
                }
            applyTracked(sess, batch)
        }
    }
    fun clearFormats() {
        if (!canEdit()) return
        op { sess ->
            val batch =
                SheetOpBatch().apply {
                    clearRange(
                        si,
                        sel.r1,
                        sel.c1,
                        // Same cap as in clearContents().
                        minOf (sel.r2, sel.r1 + 5_000),
                        minOf (sel.c2, sel.c1 + 1_000),
                        what = 2
                    )
                }
            applyTracked(sess, batch)
        }
    }
    fun closeFindReplace() {
        // Stops any running search before the panel is hidden.
        findJob?.cancel()
        _findState.update { it.copy(visible = false, replaceMode = false) }
    }
    fun commitCell(
        row: Int,
        col: Int,
        text: String,
        moveDown: Boolean,
        onCommitted: (() -> Unit)?,
    ) {
        op { sess ->
            val batch = SheetOpBatch().apply { setCellText(si, row, col, text) }
            applyTracked(sess, batch)
            // Ends the undo group so this commit undoes on its own, apart from later edits.
            sess.breakUndoGroup()
            eventChannel.trySend(SheetEvent.EndCellEdit)
            if (moveDown) {
                val t = sess.cellRect(si, row, col)
                val nr =
                    if (t.size >= 4) {
                        // Probes a point just below the cell's bottom edge, so a tall or merged
                        // cell moves to the row actually under it. If the rect or hit is
                        // incomplete or the hit row is negative, it falls back to row + 1.
                        val hit = sess.hitCell(si, t[0] + 1f, t[1] + t[3] + 1f)
                        if (hit.size >= 2 &&
                            hit[0] >= 0
                        ) {
                            hit[0]
                        } else {
                            row + 1
                        }
                    } else {
                        row + 1
                    }
                // Moving down from the last row stays on row 1048575 instead of going past it.
                val moveRow = if (nr > 1048575) 1048575 else nr
                eventChannel.trySend(
                    SheetEvent.SelectCell(
                        GridSelection.of(
                            moveRow,
                            col,
                            moveRow,
                            col
                        ),
                        true
                    )
                )
            }
            // Runs after the selection move has been sent.
            onCommitted?.invoke()
        }
    }

    companion object
}
