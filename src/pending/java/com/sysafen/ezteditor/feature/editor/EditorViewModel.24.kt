package com.sysafen.ezteditor.feature.editor

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.SelectionState
import com.sysafen.ezteditor.feature.smartactions.SmartActionId
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentFamily
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentSnapshot
import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.regex.Pattern

/*
 * View model that drives the document editor.
 */
class EditorViewModel(application: Application) : AndroidViewModel(application) {

    // --- open / save --------------------------------------------------------
    // Serializes operations on the editor session.
    private val opMutex = Mutex()

    private var session: EditorSession? = null

    private val _uiState = MutableStateFlow(EditorUiState())

    private val _selState = MutableStateFlow(SelectionState())
    private val _caretRect = MutableStateFlow(FloatArray(0))
    private val _selectionRects = MutableStateFlow(FloatArray(0))
    private val _imageSel = MutableStateFlow<Any?>(null)
    private val _tableSel = MutableStateFlow<Any?>(null)
    private val _proofreadReview = MutableStateFlow<ProofreadReviewState?>(null)

    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)

    private var anchor: DocPosition? = null
    private var focus: DocPosition? = null

    private var textBeforeCache: String = ""
    private var textAfterCache: String = ""

    private var proofreadPreviewApplied = false
    private var proofreadPreviewEverMutated = false
    private var proofreadSourceWasDirty = false

    // Pending password-protected autosave, reopened once a password is submitted.
    private var pendingPasswordAutosavePath: String? = null
    private var pendingPasswordAutosaveName: String = ""

    // Pending password-protected URI, reopened once a password is submitted.
    private var pendingPasswordUri: Uri? = null
    private var pendingPasswordRequireSaveAs: Boolean = false

    /**
     * Holds opMutex across export and file write so the session cannot change mid-snapshot.
     * Returns null when no document is open.
     */
    suspend fun smartDocumentSnapshot(id: SmartActionId): SmartDocumentSnapshot? = opMutex.withLock {
        val currentSession = session ?: return@withLock null
        val extension = saveExt().lowercase()
        val bytes = exportBytes(currentSession, extension)
        val title = _uiState.value.title
        // Replaces characters not allowed in file names with underscores, so "a/b:c" becomes
        // "a_b_c". A title that is blank afterwards falls back to "document".
        val safeTitle = Pattern.compile("[\\\\/:*?\"<>|]").matcher(title).replaceAll("_").ifBlank { "document" }
        val file = withContext(Dispatchers.IO) {
            smartDocumentSnapshotFile(
                context = getApplication(),
                title = safeTitle,
                session = currentSession,
                extension = extension,
                bytes = bytes,
            )
        }
        SmartDocumentSnapshot(
            path = file.absolutePath,
            name = "$safeTitle.$extension",
            mime = when (extension) {
                "hwpx" -> "application/hwp+zip"
                "odt" -> "application/vnd.oasis.opendocument.text"
                else -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            },
            family = SmartDocumentFamily.WRITER,
            extension = extension,
        )
    }

    /**
     * Captures the current anchor and focus as a fixed formatting target.
     */
    internal fun snapshotTextFormattingTarget(): TextFormattingTarget = freezeTextFormattingTarget(anchor, focus)

    fun startProofreadReview(review: SpellcheckReviewSession) {
        val current = _proofreadReview.value
        // Ignores a new review while the current one is applying or exporting.
        if (current?.applying == true || current?.exporting == true) return
        invalidateFormatOps()
        proofreadPreviewApplied = false
        proofreadPreviewEverMutated = false
        // Records whether the document already had unsaved changes before the review began.
        proofreadSourceWasDirty = documentHasChanges()
        _uiState.update {
            it.copy(
                mode = EditorMode.READ,
                ribbonOpen = false,
            )
        }
        // Review runs in read mode, so caret, selection and object highlights are cleared.
        _caretRect.value = floatArrayOf()
        _selectionRects.value = floatArrayOf()
        _imageSel.value = null
        _tableSel.value = null
        // trySend never suspends; if the buffer is full, the event is dropped.
        eventChannel.trySend(UiEvent.HideKeyboard)
        _proofreadReview.value = ProofreadReviewState(review)

        viewModelScope.launch {
            try {
                // Look up the rects of all issues under one lock acquisition.
                val allRects = opMutex.withLock {
                    // Fails into the catch below, which clears the review and shows this message.
                    val liveSession = session
                        ?: error("The document is no longer open.")
                    liveSession.rangeRects(review.issues.map { it.start to it.end })
                }
                // Issues with no matching rect entry get an empty array instead of failing.
                val geometries = review.issues.mapIndexed { index, issue ->
                    ProofreadIssueGeometry(issue, allRects.getOrElse(index) { floatArrayOf() })
                }
                val latest = _proofreadReview.value
                // Drops the result if the review was closed or replaced while rects were loading.
                // The check compares identity, not equality.
                if (latest == null || latest.review !== review) return@launch
                val updated = latest.copy(issues = geometries, currentIndex = 0, loading = false)
                _proofreadReview.value = updated
                revealProofreadIssue(0)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                _proofreadReview.value = null
                proofreadPreviewApplied = false
                proofreadSourceWasDirty = false
                toast(error.message ?: str(R.string.ed_proofread_load_failed), 5200)
            }
        }
    }

    fun stepSize(d: Int) {
        // Rounds to whole points before stepping, then clamps to 6..96. For example, 11.6 with d =
        // 1 gives 13, and 96 with d = 2 stays 96.
        setSizePt((Math.round(_selState.value.sizePt) + d).coerceIn(6, 96).toFloat())
    }

    fun submitPassword(password: String) {
        val autosavePath = pendingPasswordAutosavePath
        // A pending autosave takes precedence over a pending URI.
        if (autosavePath != null) {
            openAutosave(autosavePath, pendingPasswordAutosaveName, password)
        } else {
            // Otherwise retry opening the pending URI with the entered password.
            val uri = pendingPasswordUri ?: return
            openUri(uri, password, pendingPasswordRequireSaveAs)
        }
    }

    // --- editing ------------------------------------------------------------

    fun textAfter(max: Int): CharSequence =
        if (textAfterCache.length <= max) textAfterCache else textAfterCache.substring(0, max)

    /**
     * Returns the last max characters, while textAfter returns the first max.
     */
    fun textBefore(max: Int): CharSequence =
        if (textBeforeCache.length <= max) textBeforeCache else textBeforeCache.substring(textBeforeCache.length - max)

    fun toggleBold() = toggleFmt(1) { it.toggleBold() }

    fun toggleItalic() = toggleFmt(2) { it.toggleItalic() }

    fun toggleList(kind: Int) {
        val (a, f) = selRange()
        formatOp("list-${kind}", true) {
            it.listFormat(
                kind,
                a.pageIndex,
                a.charIndex,
                f.pageIndex,
                f.charIndex,
            )
        }
    }

    fun toggleRibbon(open: Boolean? = null) {
        val next = open ?: !_uiState.value.ribbonOpen
        // Acts only on an actual change. In edit mode, opening the ribbon hides the keyboard and
        // closing it asks for the keyboard again.
        if (next != _uiState.value.ribbonOpen) {
            _uiState.update { it.copy(ribbonOpen = next) }
            if (_uiState.value.mode == EditorMode.EDIT) {
                eventChannel.trySend(if (next) UiEvent.HideKeyboard else UiEvent.RequestKeyboard)
            }
        }
    }

    fun toggleStrike() = toggleFmt(8) { it.toggleStrikethrough() }

    fun toggleUnderline() = toggleFmt(4) { it.toggleUnderline() }

}
