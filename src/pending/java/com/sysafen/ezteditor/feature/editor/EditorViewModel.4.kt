package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.common.OperationCoalescer
import com.sysafen.ezteditor.core.engine.BlankCaretTarget
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.LayoutInfo
import com.sysafen.ezteditor.core.engine.OpBatch
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private fun deleteTableOp(b: OpBatch, p: DocPosition) = b.deleteTable(p)

private fun deleteTableRowOp(b: OpBatch, p: DocPosition) = b.deleteTableRow(p)

private fun deleteTableColumnOp(b: OpBatch, p: DocPosition) = b.deleteTableColumn(p)

private fun formatCurrentTableOp(scope: TableSelectionScope, bold: Int, italic: Int, b: OpBatch, p: DocPosition) =
    b.formatTable(p, scope.nativeScope, bold, italic)

class EditorViewModel(application: Application) : AndroidViewModel(application) {
    private val _layoutInfo = MutableStateFlow(LayoutInfo())

    private val _proofreadReview = MutableStateFlow<ProofreadReviewState?>(null)

    private fun decideProofreadIssue(decision: ProofreadDecision) {
        val value = _proofreadReview.value
        if (value == null || value.loading || value.applying || value.exporting) return
        val activeIssue = value.activeIssue ?: return
        if (decision == ProofreadDecision.ACCEPTED && value.replacement(activeIssue).isBlank()) {
            toast(str(R.string.ed_proofread_no_suggestion))
            return
        }
        val state = value.copy(decisions = value.decisions + (activeIssue.id to decision))
        // If no issue is still pending, the active index stays where it is.
        val next = nextPendingIndex(state, value.activeIndex)
        applyProofreadPreview(value, state.copy(activeIndex = next ?: value.activeIndex), next)
    }

    var session: EditorSession? = null
    var pendingBlankCaret: BlankCaretTarget? = null
    val opMutex = Mutex()

    private val _tableSel = MutableStateFlow<TableSel?>(null)

    // Ops queued under an older epoch are skipped when they run.
    private var formatEpoch = 0

    // Latest pending format op per key; one worker coroutine drains each key.
    private val formatOps = OperationCoalescer<EditorFormatOp>()

    private var outputPassword: String? = null

    private fun formatOp(key: String, toggle: Boolean = false, block: suspend (EditorSession) -> Unit) {
        // A false result means nothing new needs launching; only a true result starts the
        // coroutine that drains this key.
        if (!(if (toggle) formatOps.offerToggle(key, EditorFormatOp(formatEpoch, block)) else formatOps.offerLatest(key, EditorFormatOp(formatEpoch, block)))) return
        viewModelScope.launch {
            try {
                while (true) {
                    val item = formatOps.take(key)
                    if (item != null) {
                        try {
                            opMutex.withLock {
                                val current = session
                                // Skips ops queued under an older epoch, and skips all ops while
                                // no session is open.
                                if (item.epoch == formatEpoch && current != null) item.block(current)
                            }
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown so the worker stops; any other failure only
                            // shows a toast and the loop moves on.
                            throw e
                        } catch (t: Throwable) {
                            toast(t.message ?: str(R.string.ed_formatting_failed), 5000)
                        }
                    }
                    // No pending op left for this key: this worker is done.
                    if (formatOps.finishIfIdle(key)) break
                }
            } catch (t: Throwable) {
                // Releases the key on cancellation or an unexpected error, so a later formatOp can
                // start a new worker.
                formatOps.release(key)
                throw t
            }
        }
    }

    private fun editCurrentTable(build: OpBatch.(DocPosition) -> Unit) {
        val sel = _tableSel.value ?: return
        pendingBlankCaret = null
        op { s ->
            val b = OpBatch(); build(b, sel.pos)
            val result = s.apply(b)
            // A fourth result element of 3 means the edit was rejected. The toast appears and the
            // selection is not resynced.
            if (result.size >= 4 && result[3] == 3) {
                toast(str(R.string.ed_table_complex_rejected), 4200)
                return@op
            }
            // An empty result or a zero first element ends here without resyncing or breaking the
            // undo group.
            if (result.size == 0 || result[0] == 0) return@op
            syncSelectionFromNative(s)
            refreshOverlays(s)
            s.breakUndoGroup()
        }
    }

    suspend fun exportBytes(s: EditorSession, format: String): ByteArray {
        val bytes = when (format) {
            "hwpx" -> s.exportHwpx()
            "pdf" -> s.exportPdf()
            "odt" -> s.exportOdt()
            else -> s.exportDocx()
        }
        val password = outputPassword
        // Only docx output is encrypted. Other formats are returned as they are, even when a
        // password is set.
        if (format != "docx" || password == null) return bytes
        return withContext(Dispatchers.Default) { DocumentEncryptor.exportBytesWithPassword(bytes, password) }
    }

    private fun fitImageRectToPage(rect: FloatArray, pageIdx: Int): FloatArray {
        val li = _layoutInfo.value
        val px = li.pageX(pageIdx); val py = li.pageTop(pageIdx)
        val maxW = max(24f, li.pageWidth(pageIdx)); val maxH = max(16f, li.pageHeight(pageIdx))
        var w = max(24f, rect[2]); var h = max(16f, rect[3])
        // Shrinks the image but never enlarges it. For example, a 1200x400 image on a 600x800 page
        // gives fit 0.5, so the result is 600x200.
        val fit = min(1f, min(maxW / w, maxH / h))
        // Sizes stay at least 24x16, or the page size if the page is smaller.
        w = max(min(24f, maxW), w * fit); h = max(min(16f, maxH), h * fit)
        val x = rect[0].coerceIn(px, px + (max(0f, maxW - w)))
        val y = rect[1].coerceIn(py, py + (max(0f, maxH - h)))
        return floatArrayOf(x, y, w, h)
    }

    private fun formatCurrentTable(bold: Int, italic: Int, scope: TableSelectionScope? = null) {
        val sel = _tableSel.value ?: return
        val actualScope = scope ?: when (sel.scope) {
            // A caret selection is formatted as its whole cell.
            TableSelectionScope.CARET -> TableSelectionScope.CELL
            else -> sel.scope
        }
        editCurrentTable { pos -> formatCurrentTableOp(actualScope, bold, italic, this, pos) }
    }
}
