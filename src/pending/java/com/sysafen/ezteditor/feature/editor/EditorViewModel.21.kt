package com.sysafen.ezteditor.feature.editor

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.core.engine.WriterSearchMatch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EditorViewModel(app: Application) : AndroidViewModel(app) {

    private var outputPassword: String? = null
    private var protectionDirty = false
    private var savedOutputPassword: String? = null
    private var session: EditorSession? = null
    private val opMutex = Mutex()
    private val _uiState = MutableStateFlow(EditorUiState())
    private val _findState = MutableStateFlow(FindReplaceState())
    private var findMatches: List<WriterSearchMatch> = emptyList()
    private val _imageSel = MutableStateFlow<ImageSelection?>(null)
    private val _proofreadReview = MutableStateFlow<ProofreadReview?>(null)
    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)

    fun previousProofreadIssue() {
        moveProofreadIssue(-1)
    }

    fun quickPageNumbers() {
        op { session ->
            // Footer already carries a page-number field: nothing to insert.
            if (session.meta.value.footer.contains("{PAGE}")) {
                toast(str(R.string.ed_page_numbers_added))
                return@op
            }
            val batch = OpBatch()
            batch.setFooterText(str(R.string.ed_footer_page_numbers))
            val result = session.apply(batch)
            // Slot 3 of the apply result reports a rejected story edit.
            if (result.size >= 4 && result[3] != 0) {
                toast(str(R.string.ed_story_edit_rejected), 6000)
                return@op
            }
            toast(str(R.string.ed_page_numbers_added))
        }
    }

    /**
     * Holds opMutex for the whole switch, so no queued op runs while leaving edit mode; returns an
     * empty list without a session.
     */
    suspend fun readAloudParagraphs(): List<ReadAloudParagraph> = opMutex.withLock {
        val session = session ?: return emptyList()
        invalidateFormatOps()
        _imageSel.value = null
        _uiState.update { it.copy(mode = EditorMode.READ, paragraphEditing = false) }
        eventChannel.trySend(UiEvent.HideKeyboard)
        // Blank chunks are dropped, so every paragraph returned has text to speak.
        session.searchChunks()
            .asSequence()
            .filter { it.text.isNotBlank() }
            .map { ReadAloudParagraph(it.pageIndex, it.text) }
            .toList()
    }

    fun redo() {
        // Redo is ignored while a proofread review is open.
        if (_proofreadReview.value != null) return
        prepareHistoryNavigation()
        op { session ->
            _imageSel.value = null
            if (session.redo()) {
                syncSelectionFromNative(session)
            }
            refreshOverlays(session)
            eventChannel.trySend(UiEvent.RestartInput)
        }
    }

    fun removeDocumentPassword() {
        outputPassword = null
        // Counts as a change only when the last saved output had a password; removing one that was
        // never saved leaves protection clean.
        protectionDirty = savedOutputPassword != null
        rewriteRecoveryForProtection()
        updateEditStatus()
    }

    fun renderChartPreview(json: String, bmp: Bitmap, onDone: (Boolean) -> Unit) {
        viewModelScope.launch {
            onDone(EditorSession.renderChartPreview(json, bmp))
        }
    }

    fun renderTile(left: Float, top: Float, right: Float, bottom: Float, scale: Float, bmp: Bitmap, onDone: Runnable) {
        // Session is read before launching, so the tile renders against the session current at
        // call time; with no session onDone still runs.
        val session = session
        viewModelScope.launch {
            session?.renderTile(left, top, right, bottom, scale, bmp)
            onDone.run()
        }
    }

    fun replaceAllFind() {
        if (_uiState.value.mode != EditorMode.EDIT) {
            toast(str(R.string.ed_find_edit_required))
            return
        }
        // Once the match limit is hit, replace-all does nothing.
        if (_findState.value.limitReached) return
        // Local snapshot: the queued op replaces exactly these matches even if the search results
        // change before it runs.
        val findMatches = findMatches
        if (findMatches.isEmpty()) return
        val replacement = _findState.value.replacement
        op { session ->
            session.replaceAll(findMatches, replacement)
            refreshOverlays(session)
        }
    }

    fun replaceCurrentFind() {
        if (_uiState.value.mode != EditorMode.EDIT) {
            toast(str(R.string.ed_find_edit_required))
            return
        }
        val findMatches = findMatches
        // An out-of-range current index replaces nothing.
        val match = findMatches.getOrNull(_findState.value.current) ?: return
        val replacement = _findState.value.replacement
        op { session ->
            session.replace(match, replacement)
            refreshOverlays(session)
        }
    }
}
