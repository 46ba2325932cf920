package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.core.engine.WriterSearchMatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class EditorViewModel(application: Application) : AndroidViewModel(application) {

    // ── Engine session ──────────────────────────────────────────────────
    private var session: EditorSession? = null
    private val opMutex = Mutex()

    @Volatile private var dirtyRange: FloatArray? = null

    @Volatile private var forceFullDirtyNextGeneration = false

    /** True while the proofread preview is applied to the live session. */
    private var proofreadPreviewApplied = false

    /** True once the proofread preview ran its first ops mutation (or rolled one back). */
    private var proofreadPreviewEverMutated = false

    // ── Find & Replace state ────────────────────────────────────────────
    private val _findState = MutableStateFlow(FindReplaceState())
    private var findMatches: List<WriterSearchMatch> = emptyList()
    private var findJob: Job? = null

    /**
     * Rolls back any earlier preview, then applies the accepted spelling replacements
     * to the live session as one batch and returns the resulting issue geometries.
     */
    private suspend fun rebuildProofreadPreview(
        session: EditorSession,
        state: ProofreadReviewState,
    ): List<ProofreadIssueGeometry> {
        rollbackProofreadPreview(session)
        val replacements = acceptedProofreadReplacements(state)
        if (replacements.isNotEmpty()) {
            session.breakUndoGroup()
            val batch = OpBatch()
            // Replace from the end of the document backwards so earlier positions stay valid.
            state.review.issues.asSequence()
                .filter { replacements.containsKey(it.id) }
                .sortedWith { a, b -> compareDocPositions(b.start, a.start) }
                .forEach { issue ->
                    batch.replaceText(issue.start, issue.end, replacements.getValue(issue.id))
                }
            forceFullDirtyNextGeneration = true
            val applied = session.apply(batch)
            // The preview counts as applied only when element 0 of the result is nonzero and
            // element 3 is missing or zero; a missing element 0 counts as zero.
            val ok = (applied.getOrNull(0) ?: 0) != 0 && applied.getOrNull(3)?.takeIf { it != 0 } == null
            if (ok) {
                proofreadPreviewApplied = true
                proofreadPreviewEverMutated = true
            } else {
                // A nonzero element 0 means the batch still changed the session, so it is undone
                // before the error is thrown.
                if ((applied.getOrNull(0) ?: 0) != 0) {
                    forceFullDirtyNextGeneration = true
                    session.undo()
                    proofreadPreviewEverMutated = true
                }
                val appliedFailureCode = applied.getOrNull(3)?.takeIf { it != 0 }
                // error() throws IllegalStateException; the engine's own message wins over the
                // generic one.
                error(
                    EditorSession.lastError().ifBlank {
                        "Cannot apply this spelling preview" +
                            (appliedFailureCode?.let { " (code $it)" } ?: "") + "."
                    },
                )
            }
        }
        // Also runs when nothing was accepted, so a rolled-back preview is laid out again.
        dirtyRange = null
        relayoutCurrent(session)
        return proofreadGeometries(session, state, replacements)
    }

    private fun refreshFindMatches() {
        val started = _findState.value
        if (!started.open) return
        findJob?.cancel()
        if (started.query.isEmpty()) {
            findMatches = emptyList()
            // Retry until the update lands on an unchanged snapshot, so concurrent writes to other
            // fields are not lost.
            while (true) {
                val cleared = _findState.value
                if (_findState.compareAndSet(cleared, cleared.copy(current = -1, matchCount = 0, preview = "", searching = false, truncated = false))) break
            }
            return
        }
        findJob = viewModelScope.launch {
            // Debounce: a new call within 120 ms cancels this job before it searches.
            delay(120)
            while (true) {
                val current = _findState.value
                if (_findState.compareAndSet(current, current.copy(searching = true))) break
            }
            // The mutex covers only reading the chunks; matching runs outside it on Default.
            val chunks = opMutex.withLock { session?.searchChunks().orEmpty() }
            val matches = withContext(Dispatchers.Default) {
                collectMatches(chunks, started)
            }
            val now = _findState.value
            // Results are dropped if the panel closed or the query, case or whole-word option
            // changed while searching, because they no longer match what the user sees.
            if (!now.open || now.query != started.query || now.matchCase != started.matchCase || now.wholeWord != started.wholeWord) return@launch
            findMatches = matches
            // The previous index is kept but clamped, e.g. current 7 with 3 matches becomes 2.
            val current = if (matches.isEmpty()) -1 else now.current.coerceIn(0, matches.lastIndex)
            while (true) {
                val latest = _findState.value
                if (_findState.compareAndSet(latest, latest.copy(
                        current = current,
                        matchCount = matches.size,
                        preview = matches.getOrNull(current)?.preview.orEmpty(),
                        searching = false,
                        truncated = matches.size >= 20000,
                    ))) break
            }
            if (current >= 0) selectFindMatch(current)
        }
    }

}
