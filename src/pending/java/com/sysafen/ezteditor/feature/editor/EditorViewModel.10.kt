package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.LayoutInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EditorViewModel(application: Application) : AndroidViewModel(application) {

    private var autosaveJob: Job? = null
    @Volatile
    private var dirtyRange: FloatArray? = null
    @Volatile
    private var forceFullDirtyNextGeneration: Boolean = false
    private var outputPassword: String? = null
    private var proofreadPreviewApplied = false
    private var proofreadPreviewEverMutated = false
    private var proofreadSourceWasDirty = false
    private var savedOutputPassword: String? = null
    private var session: EditorSession? = null
    private var sourcePasswordProtected = false
    private var sourceUri: String? = null
    private val repository = DocumentRepository(application)
    private val _layoutInfo = MutableStateFlow(LayoutInfo())
    private val _caretRect = MutableStateFlow(FloatArray(0))
    private val _selectionRects = MutableStateFlow(FloatArray(0))
    val selectionRects: StateFlow<FloatArray> = _selectionRects.asStateFlow()
    private val _imageSel = MutableStateFlow<ImageSel?>(null)
    private val _proofreadReview = MutableStateFlow<ProofreadReviewState?>(null)
    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    var anchor: DocPosition? = null
    var focus: DocPosition? = null
    private var docKey: String = ""
    private val saveFence = SavedGenerationFence()

    private suspend fun reselectImage(activeSession: EditorSession, sel: ImageSel) {
        // Select the image anchor so the engine reports its current rects.
        val pos = sel.pos
        val end = pos.copy(off = pos.off + 3)
        anchor = pos
        focus = end
        activeSession.setSelection(pos, end)
        val rects = activeSession.selectionRects()
        // Four floats (x, y, w, h) are needed per rect; with fewer the previous image selection is
        // kept.
        if (rects.size >= 4) {
            // The page is found from the previous rect's top edge.
            val offset = imageRectOffsetForPage(rects, _layoutInfo.value.pageIndexAt(sel.rect[1]))
            val x = rects[offset]
            val y = rects[offset + 1]
            val w = rects[offset + 2]
            val h = rects[offset + 3]
            // Keep the previous aspect ratio when the width is too small to measure.
            _imageSel.value = sel.copy(
                rect = floatArrayOf(x, y, w, h),
                aspect = if (w > 1.0f) h / w else sel.aspect,
            )
        }
        // Cleared in every case so no caret or text highlight is drawn over the image.
        _caretRect.value = FloatArray(0)
        _selectionRects.value = FloatArray(0)
    }

    private suspend fun restoreProofreadSourceState(activeSession: EditorSession) {
        // When the preview never changed the document, only the flags are reset.
        if (proofreadPreviewEverMutated) {
            autosaveJob?.cancel()
            // A dirty source stays unsaved and is autosaved at once with no delay.
            if (proofreadSourceWasDirty) {
                saveFence.markUnsaved()
                updateEditStatus()
                scheduleAutosave(0L)
            } else {
                // The source was clean: mark it saved again and drop the preview's recovery data.
                saveFence.markSaved(activeSession.generation.value)
                runCatching { repository.discardAutosaves(docKey) }
                repository.touchRecent(
                    sourceUri,
                    activeSession.meta.value.title,
                    null,
                    saveExt(),
                    false,
                    docKey,
                )
                repository.saveLastSession(docKey, activeSession.meta.value.title, false)
                updateEditStatus()
            }
            dirtyRange = null
            relayoutCurrent(activeSession)
        }
        proofreadPreviewApplied = false
        proofreadPreviewEverMutated = false
        proofreadSourceWasDirty = false
    }

    private fun revealProofreadIssue(index: Int) {
        // A missing review or an out-of-range index does nothing.
        val geometry = _proofreadReview.value?.geometries?.getOrNull(index) ?: return
        val rects = geometry.rects
        if (rects != null && rects.size >= 4) {
            // trySend does not suspend; if the buffer is full the reveal is dropped.
            eventChannel.trySend(UiEvent.RevealFindMatch(rects))
        }
    }

    private fun rewriteRecoveryForProtection() {
        // Cancel first so a pending autosave cannot write a snapshot after the discard.
        autosaveJob?.cancel()
        viewModelScope.launch {
            runCatching { repository.discardAutosaves(docKey) }
            session?.let { activeSession ->
                repository.touchRecent(
                    sourceUri,
                    activeSession.meta.value.title,
                    null,
                    saveExt(),
                    false,
                    docKey,
                )
                repository.saveLastSession(docKey, activeSession.meta.value.title, false)
            }
            scheduleAutosave(0L)
        }
    }

    private suspend fun rollbackProofreadPreview(activeSession: EditorSession) {
        if (!proofreadPreviewApplied) return
        // Set before the undo so the generation it produces is treated as fully dirty. If undo
        // fails, check throws and proofreadPreviewApplied stays true.
        forceFullDirtyNextGeneration = true
        check(activeSession.undo()) { "Cannot restore the document before this preview." }
        proofreadPreviewApplied = false
        // This stays true after the undo so restoreProofreadSourceState still resyncs the saved
        // state and layout.
        proofreadPreviewEverMutated = true
    }

    private fun runFmt(
        mask: Int,
        bold: Boolean,
        color: Int = 0,
        highlight: Int = 0,
        fontSize: Float = 0f,
        target: TextFormattingTarget? = null,
    ) {
        // An explicit target takes precedence over the current selection.
        val range = target?.let { it.start to it.end }
            ?: if (hasRange()) selRange() else null
        if (range == null) {
            // No range to format: remember the format for the next typed text.
            updatePendingTyping { pending ->
                when (mask) {
                    1 -> pending.copy(bold = bold)
                    // The bold argument carries the on/off value for italic, underline and strike
                    // as well; unknown masks leave the pending format unchanged.
                    2 -> pending.copy(italic = bold)
                    4 -> pending.copy(underline = bold)
                    8 -> pending.copy(strike = bold)
                    16 -> pending.copy(color = color)
                    32 -> pending.copy(highlight = highlight)
                    64 -> pending.copy(fontSize = fontSize)
                    else -> pending
                }
            }
            return
        }
        val pre = range.first
        val post = range.second
        formatOp("run-$mask") {
            runFmtAction(pre, post, mask, bold, color, highlight, fontSize)()
        }
    }

    /**
     * Offsets are not compared, so any two positions inside the same block match.
     */
    private fun sameProofreadBlock(a: DocPosition, b: DocPosition): Boolean =
        a.area == b.area &&
            a.fnId == b.fnId &&
            a.top == b.top &&
            a.row == b.row &&
            a.col == b.col &&
            a.inner == b.inner

    private suspend fun savedRecovery(bytes: ByteArray, name: String): String {
        runCatching { repository.discardAutosaves(docKey) }
        return syncSavedSnapshot(bytes, name)
    }

    private fun scheduleAutosave(delayMs: Long) {
        // A protected source with no output password is not autosaved.
        if (sourcePasswordProtected && outputPassword == null && savedOutputPassword == null ||
            session == null ||
            !documentHasChanges()
        ) return
        // Each call restarts the delay, so only the latest request writes.
        autosaveJob?.cancel()
        autosaveJob = viewModelScope.launch {
            delay(delayMs)
            // Read again after the delay, since the session may have been cleared meanwhile.
            val activeSession = session ?: return@launch
            val snapshot = activeSession.saveToBytes(outputPassword)
            repository.autosaveBytes(docKey, snapshot)
        }
    }
}
