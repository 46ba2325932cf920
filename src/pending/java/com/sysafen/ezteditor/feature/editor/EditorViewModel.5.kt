package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.OperationCoalescer
import com.sysafen.ezteditor.core.engine.BlankCaretTarget
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.LayoutInfo
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.core.engine.SelectionState
import com.sysafen.ezteditor.core.engine.WriterSearchMatch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

class EditorViewModel(app: Application) : AndroidViewModel(app) {
    internal var composingStart: DocPosition? = null
    private var formatEpoch = 0
    private var pendingTypingFormat: PendingTypingFormat? = null

    // Null until a document session is attached; ops are skipped without one.
    internal var session: EditorSession? = null

    // Editing operations serialize on this mutex
    internal val opMutex = Mutex()

    private val formatOps: OperationCoalescer<EditorFormatOp>

    internal val _uiState = MutableStateFlow(EditorUiState())
    private val _selState = MutableStateFlow(SelectionState())  // shown (reflects pending typing format)
    private var nativeSelectionState = SelectionState()          // from the engine (truth)
    internal val _layoutInfo: MutableStateFlow<LayoutInfo>
    internal val _findState = MutableStateFlow(FindReplaceState())
    private var findMatches: List<WriterSearchMatch> = emptyList()
    private val _proofreadReview = MutableStateFlow<ProofreadReviewState?>(null)

    // Selection ends: anchor and focus (caret).
    internal var anchor = DocPosition(0, 0, 0); internal var focus = DocPosition(0, 0, 0)

    // Caret on a virtual blank line; its paragraph breaks are only inserted
    // by materializeBlankCaret.
    internal var pendingBlankCaret: com.sysafen.ezteditor.core.engine.BlankCaretTarget? = null
    private fun hasRange() = comparePos(anchor, focus) != 0

    // Offset of the rect (4 floats each) whose second value lies on the page
    // nearest to [page].
    private fun imageRectOffsetForPage(rects: FloatArray, page: Int): Int {
        if (rects.size < 8 || page < 0) return 0
        val layout = _layoutInfo.value
        var bestDistance = Int.MAX_VALUE
        var bestOffset = 0
        for (i in 0 until rects.size / 4) {
            val offset = i * 4
            val rectPage = layout.pageIndexAt(rects[offset + 1])
            val distance = if (rectPage >= page) rectPage - page else page - rectPage
            // Strict < keeps the earliest rect on a tie.
            if (distance < bestDistance) {
                bestOffset = offset
                bestDistance = distance
            }
        }
        return bestOffset
    }

    private fun invalidateFormatOps() {
        formatEpoch++
        formatOps.clearPending()
        pendingTypingFormat = null
        // With the pending format gone, the shown selection goes back to the engine's.
        _selState.value = nativeSelectionState
    }

    // Materializes a virtual blank caret by inserting its deferred paragraph breaks.
    private suspend fun materializeBlankCaret(session: EditorSession) {
        val blank = pendingBlankCaret ?: return
        val batch = OpBatch()
        var pos = blank.base
        repeat(blank.paragraphBreaks) {
            batch.splitParagraph(pos)
            // Each split happens at pos before it advances; from top 5 with two breaks the caret
            // ends at top 7, offset 0.
            pos = if (pos.inner >= 0) pos.copy(inner = pos.inner + 1, offset = 0)
                  else pos.copy(top = pos.top + 1, offset = 0)
        }
        session.apply(batch)
        // Cleared only after apply succeeds, so a failed apply leaves the blank caret pending.
        pendingBlankCaret = null
        anchor = pos; focus = pos; composingStart = null
        session.setSelection(pos, pos)
    }

    // Merges the block at [from] into the previous one, then places the caret
    // at the end of the previous block's text.
    private suspend fun mergeBack(session: EditorSession, from: DocPosition) {
        val to = when {
            from.inner > 0 -> from.copy(inner = from.inner - 1, offset = 0)
            // A first inner block or the first top block has no previous block to merge into.
            from.inner == 0 -> return
            from.top <= 0 -> return
            else -> from.copy(top = from.top - 1, offset = 0)
        }
        session.setSelection(to, to)
        // The text is read after the selection moves to [to] and before the merge, while the
        // previous block still stands alone.
        val around = session.textAround(0, 1048576)
        var beforeLength = 0
        if (around.size >= 3) beforeLength = around[2].toByteArray(Charsets.UTF_8).size
        val batch = OpBatch()
        batch.mergeWithPrevious(from)
        session.apply(batch)
        // Offsets count UTF-8 bytes, not chars, so "é" adds 2.
        val caret = to.copy(offset = beforeLength)
        anchor = caret
        focus = caret
        session.setSelection(caret, caret)
        refreshOverlays(session)
    }

    private fun moveFind(delta: Int) {
        if (findMatches.isEmpty()) return
        val current = _findState.value.current
        // A current of -1 counts as 0, and adding size keeps a step back non-negative: with 3
        // matches, current 0 and delta -1, (3 + -1) % 3 = 2.
        val index = (findMatches.size + (current.coerceAtLeast(0) + delta)) % findMatches.size
        _findState.update { it.copy(current = index, preview = findMatches[index].preview) }
        selectFindMatch(index)
    }

    private fun moveProofreadIssue(delta: Int) {
        val review = _proofreadReview.value ?: return
        val size = review.geometries.size
        if (size == 0) return
        // Adding size wraps a step back from 0 to the last issue, which holds only for delta >=
        // -size.
        selectProofreadIssue((review.activeIndex + delta + size) % size)
    }

    // Next issue after [from] (wrapping around) that is still pending.
    private fun nextPendingIndex(state: ProofreadReviewState, from: Int): Int? {
        if (state.geometries.isEmpty()) return null
        val size = state.geometries.size
        // Step runs to size, so [from] itself is checked last: with 4 issues from 2, the order is
        // 3, 0, 1, 2.
        for (step in 1..size) {
            val index = (from + step) % state.geometries.size
            if (state.decision(state.geometries[index].issue.id) == ProofreadDecision.PENDING) return index
        }
        return null
    }

    internal fun onSelState(nativeSelectionState: SelectionState) {
        this.nativeSelectionState = nativeSelectionState
        // The shown state includes the pending typing format; undo and redo come from the engine
        // state.
        _selState.value = pendingTypingFormat?.reflect(nativeSelectionState) ?: nativeSelectionState
        _uiState.update {
            it.copy(canUndo = nativeSelectionState.canUndo, canRedo = nativeSelectionState.canRedo)
        }
        updateEditStatus()
    }

    private fun op(block: suspend (EditorSession) -> Unit) {
        viewModelScope.launch {
            try {
                opMutex.withLock {
                    // Without a session the block is skipped and nothing is shown to the user.
                    val current = session ?: return@withLock
                    block(current)
                }
            } catch (e: CancellationException) {
                // Rethrow cancellation so the coroutine still stops; any other failure becomes a
                // toast instead of crashing.
                throw e  // don't swallow cancellation — structured concurrency
            } catch (e: Throwable) {
                toast(e.message ?: str(R.string.ed_operation_failed), 5000)
            }
        }
    }
}
