package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.GridInfo
import com.sysafen.ezteditor.core.engine.SheetSearchMatch
import com.sysafen.ezteditor.core.engine.SheetSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SheetsViewModel(application: Application) : AndroidViewModel(application) {

    // ===== Dependencies & identity ======================================================

    private val repository = DocumentRepository(application)
    private val opMutex = Mutex() // one engine operation at a time
    private val _uiState = MutableStateFlow(SheetsUiState())
    private val _gridInfo = MutableStateFlow(GridInfo())
    val gridInfo: StateFlow<GridInfo> = _gridInfo.asStateFlow()

    /** Find/Replace panel state. @see FindReplaceState. */
    private val _findState = MutableStateFlow(FindReplaceState())
    private var findMatches: List<SheetSearchMatch> = emptyList()
    private var autosaveJob: Job? = null
    private var findJob: Job? = null
    private var formulaIndexJob: Job? = null
    private var mergeJob: Job? = null
    private var formulaIndexDirty = false

    // Open session & identity
    private var session: SheetSession? = null
    private var si = 0
    private lateinit var sourceUri: String
    private lateinit var docKey: String
    private var sourcePasswordProtected = false
    private var outputPassword: String? = null
    private var savedOutputPassword: String? = null

    // Current selection; single-cell reads use its anchor
    private var sel = GridSelection()

    // ===== Derived selection surfaces ===================================================

    /**
     * Reloads the anchor cell's state and raw input from [s] and publishes them
     * together with the selection's range reference.
     */
    private suspend fun refreshCellState(s: SheetSession) {
        // Cell state and raw input come from the anchor, while the reference below covers the
        // whole selection.
        val cs = s.cellState(si, sel.anchorR, sel.anchorC)
        val input = s.cellInput(si, sel.anchorR, sel.anchorC)
        _uiState.update {
            it.copy(
                cellRef = sheetRangeRef(sel),
                cellAddr = input,
                cellState = cs,
            )
        }
    }

    /**
     * Recomputes the match list for the current find query while the find panel
     * is open. The search is debounced, reads the session under [opMutex] and
     * matches off the main thread; stale results are dropped.
     */
    private fun refreshFindMatches() {
        val state = _findState.value
        if (!state.open) return
        // Cancel before the empty-query check so an in-flight search for an older query cannot
        // publish its results afterwards.
        findJob?.cancel()
        if (state.query.isEmpty()) {
            findMatches = emptyList()
            _findState.update { it.copy(current = -1, matchCount = 0, status = "", searching = false, capped = false) }
            return
        }
        findJob = viewModelScope.launch {
            delay(120) // debounce rapid typing
            _findState.update { it.copy(searching = true) }
            // Only the chunk read holds the lock, and matching runs after it is released, so other
            // engine operations are not blocked during a long search. Without a session the search
            // yields zero matches.
            val chunks = opMutex.withLock { session?.searchChunks() ?: emptyList() }
            val matches = withContext(Dispatchers.Default) {
                findMatchesIn(chunks, state)
            }
            // Results are dropped if the panel closed or the query, case or whole-word options
            // changed while matching ran.
            val latest = _findState.value
            if (!latest.open || latest.query != state.query ||
                latest.matchCase != state.matchCase || latest.wholeWord != state.wholeWord
            ) {
                return@launch
            }
            findMatches = matches
            // The current match index is kept and clamped to the new list. For example, index 7
            // with 3 matches becomes 2, and an empty list gives -1.
            val idx = if (matches.isEmpty()) -1 else latest.current.coerceIn(0, matches.lastIndex)
            // capped is set once the list holds 20,000 or more matches.
            _findState.update {
                it.copy(
                    current = idx,
                    matchCount = matches.size,
                    status = matchLabel(matches.getOrNull(idx)),
                    searching = false,
                    capped = matches.size >= 20_000,
                )
            }
            if (idx >= 0) selectFindMatch(idx)
        }
    }

    // ===== Grid geometry =================================================================

    /** Reloads the grid info of the current sheet. */
    private suspend fun refreshGrid(s: SheetSession) { _gridInfo.value = s.gridInfo(si) }

    // ===== Protection + secure autosave routing =====================================================

    /**
     * Discards the recovery autosaves, records the document as unprotected in
     * recents and the last session, then schedules an immediate autosave.
     */
    private fun rewriteRecoveryForProtection() {
        // Cancel now, not inside the coroutine, so a pending autosave cannot write between here
        // and the discard below.
        autosaveJob?.cancel()
        viewModelScope.launch {
            // A failed discard is ignored so that recents and the last session are still marked
            // unprotected.
            runCatching { repository.discardAutosaves(docKey) }
            repository.touchRecent(
                sourceUri,
                _uiState.value.title,
                null,
                saveExt(),
                passwordProtected = false,
                docKey = docKey,
            )
            repository.saveLastSession(docKey, _uiState.value.title, passwordProtected = false)
            // With a zero delay, this still returns without saving when there is no session or no
            // change.
            scheduleAutosave(0L)
        }
    }

    /**
     * Discards this document's autosaves, ignoring failures, then syncs the
     * saved snapshot.
     */
    private suspend fun savedRecovery(bytes: ByteArray, digest: String): String {
        runCatching { repository.discardAutosaves(docKey) }
        return syncSavedSnapshot(bytes, digest)
    }

    /**
     * Schedules an autosave after [delayMs], replacing any pending one. Skipped
     * without a session or changes, and for a password-protected source while
     * no output password is known.
     */
    private fun scheduleAutosave(delayMs: Long = 3_000) {
        if (sourcePasswordProtected && outputPassword == null && savedOutputPassword == null) return
        if (session == null || !documentHasChanges()) return
        autosaveJob?.cancel()
        autosaveJob = viewModelScope.launch { runAutosave(delayMs) }
    }

    // ===== Background work ===============================================================

    private fun scheduleFormulaIndex(s: SheetSession?) {
        if (s == null) return
        formulaIndexJob?.cancel()
        // The dirty flag is cleared when a rebuild is scheduled, not when it finishes.
        formulaIndexDirty = false
        formulaIndexJob = viewModelScope.launch { runFormulaIndex(s) }
    }

    /** Launches the merge expansion for [target], replacing any pending one. */
    private fun scheduleMergeExpand(target: GridSelection) {
        mergeJob?.cancel()
        mergeJob = viewModelScope.launch { runMergeExpand(target) }
    }
}
