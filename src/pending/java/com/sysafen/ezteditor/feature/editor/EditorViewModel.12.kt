package com.sysafen.ezteditor.feature.editor

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.DocumentEditStatus
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.PageSetup
import com.sysafen.ezteditor.core.engine.SelectionState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EditorViewModel(
    application: Application,
) : AndroidViewModel(application) {
    private val repository = DocumentRepository(application)
    private val opMutex = Mutex()
    private var session: EditorSession? = null
    private var booted = false

    private val _uiState = MutableStateFlow(EditorUiState())
    private val _selState = MutableStateFlow(SelectionState())
    private var nativeSelectionState: SelectionState? = null
    private val _editStatus = MutableStateFlow(DocumentEditStatus())
    private val _proofreadReview = MutableStateFlow<ProofreadReviewState?>(null)

    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    private var anchor: DocPosition? = null
    private var focus: DocPosition? = null
    private lateinit var docKey: String
    private var exitAfterSaveRequested = false
    private var pendingTypingFormat: PendingTypingFormat? = null
    private var proofreadSourceWasDirty = false
    private var proofreadPreviewApplied = false
    private var proofreadPreviewEverMutated = false
    private var pendingPasswordUri: Uri? = null
    private var pendingPasswordFormat = ""
    private var pendingPasswordAutosavePath: String? = null
    private var pendingPasswordAutosaveName = ""
    private var pendingPasswordRequireSaveAs = false

    /** Autosaves the snapshot; if that fails, drops the autosave entry and returns null. */
    private suspend fun syncSavedSnapshot(
        bytes: ByteArray,
        name: String,
    ): String? {
        // A failed autosave is told apart by its exception, so a successful call that returns null
        // still returns null without discarding anything.
        val saved = runCatching { repository.autosave(docKey, bytes, name) }
        if (saved.exceptionOrNull() == null) return saved.getOrNull()
        // A failure during cleanup is swallowed, so callers only ever see null.
        runCatching { repository.discardAutosave(docKey, name) }
        return null
    }

    private suspend fun syncSelectionFromNative(sess: EditorSession) {
        val selection = sess.selectionRange()
        anchor = selection.first
        focus = selection.second
    }

    private fun toast(
        message: String,
        length: Int = 3800,
    ) {
        // trySend never suspends, so a toast is dropped when the buffer is full.
        eventChannel.trySend(UiEvent.Toast(message, length))
    }

    private fun toggleFmt(
        flag: Int,
        isOn: (SelectionState) -> Boolean,
    ) {
        // With no range, only the typing format changes, and it is flipped from the state
        // currently shown.
        if (!hasRange()) {
            runFmt(flag, !isOn(_selState.value))
            return
        }
        val (start, end) = selRange()
        formatOp("toggle-$flag", true) { session ->
            val enabled = !isOn(session.formatAt(start, end))
            session.format(start, end, flag, enabled)
        }
    }

    private fun updateEditStatus() {
        _editStatus.value =
            DocumentEditStatus(
                documentHasChanges(),
                hasUndo(),
                hasRedo(),
            )
    }

    private fun updatePendingTyping(update: (PendingTypingFormat) -> PendingTypingFormat) {
        // With no pending format yet, it starts from the current selection's state.
        val base = pendingTypingFormat ?: PendingTypingFormat.from(_selState.value)
        pendingTypingFormat = update(base)
        // The selection state shows the pending typing format laid over the last native state, so
        // the toolbar shows what the next typed text will get.
        _selState.value = pendingTypingFormat!!.reflect(nativeSelectionState)
    }

    /**
     * Counts bytes, not characters: "é" gives 2.
     */
    private fun utf8Length(text: String): Int = text.toByteArray(Charsets.UTF_8).size

    fun acceptAllProofreadIssues() {
        val value = _proofreadReview.value
        // This is ignored while a load, apply or export is in progress.
        if (value == null || value.loading || value.applying || value.exporting) return
        val decisions =
            buildMap {
                // Earlier decisions are kept, but every issue is then overwritten: issues with a
                // blank replacement become IGNORED.
                putAll(value.decisions)
                for (issue in value.review.issues) {
                    put(
                        issue.id,
                        if (value.replacement(issue).isNotBlank()) ProofreadDecision.ACCEPTED else ProofreadDecision.IGNORED,
                    )
                }
            }
        applyProofreadPreview(value, value.copy(decisions = decisions), value.activeIndex)
    }

    fun acceptProofreadIssue() {
        decideProofreadIssue(ProofreadDecision.ACCEPTED)
    }

    fun applyBg(value: Int) {
        runFmt(32, false, bg = value)
    }

    internal fun applyColor(
        value: Int,
        target: TextFormattingTarget? = null,
    ) {
        runFmt(16, false, value, target = target)
    }

    fun applyPageSetup(ps: PageSetup) {
        op { it.applyPageSetup(ps) }
    }

    fun applyTablePreset(preset: Int) {
        formatCurrentTable(0, preset, TableSelectionScope.TABLE)
    }

    fun boot(
        uri: Uri?,
        demo: Boolean,
        autosavePath: String?,
        autosaveName: String?,
        ext: String?,
        requireSaveAs: Boolean,
    ) {
        // Boot runs once per view model. Sources are tried in order: URI, then autosave, then
        // demo. If none is given, a new "docx" document is created.
        if (booted) return
        booted = true
        if (uri != null) {
            openUri(uri, requireSaveAs = requireSaveAs)
            return
        }
        if (autosavePath != null) {
            openAutosave(autosavePath, autosaveName ?: str(R.string.ed_doc_default_title))
            return
        }
        if (demo) {
            openDemo()
            return
        }
        newDoc(ext ?: "docx")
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
        _uiState.update { it.copy(passwordPrompt = false) }
    }

    fun cancelProofreadReview() {
        val value = _proofreadReview.value ?: return
        if (value.applying || value.exporting) return
        // While loading, no preview has touched the document, so only the flags are reset.
        if (value.loading) {
            _proofreadReview.value = null
            proofreadPreviewApplied = false
            proofreadPreviewEverMutated = false
            proofreadSourceWasDirty = false
            return
        }
        // Marking the review as applying blocks repeated cancels and other actions until the
        // rollback ends.
        _proofreadReview.value = value.copy(applying = true)
        viewModelScope.launch {
            try {
                opMutex.withLock {
                    val sess = session ?: throw IllegalStateException("The document is no longer open.")
                    // The preview is rolled back before the source state is restored, both under
                    // the mutex.
                    rollbackProofreadPreview(sess)
                    restoreProofreadSourceState(sess)
                }
                // Only clear the review if it wasn't replaced while rolling back.
                if (_proofreadReview.value?.review === value.review) {
                    _proofreadReview.value = null
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still stops.
                throw e
            } catch (e: Throwable) {
                // The review is kept and applying is cleared, so the cancel can be retried.
                _proofreadReview.update { it?.copy(applying = false) }
                toast(e.message ?: str(R.string.ed_proofread_load_failed), 5200)
            }
        }
    }
}
