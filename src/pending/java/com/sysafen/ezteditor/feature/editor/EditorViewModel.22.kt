package com.sysafen.ezteditor.feature.editor

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.BlankCaretTarget
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.EditorSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EditorViewModel(application: Application) : AndroidViewModel(application) {
    private lateinit var repository: DocumentRepository

    private lateinit var opMutex: Mutex

    private val _selectionRects = MutableStateFlow<FloatArray?>(null)

    private val _tableSel = MutableStateFlow<TableSel?>(null)

    private var tableSelectionScope: TableSelectionScope? = null

    private val _proofreadReview = MutableStateFlow<ProofreadReviewState?>(null)

    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)

    private var session: EditorSession? = null

    private var sourceUri: String? = null

    private var srcExt: String = ""

    private var composingStart: DocPosition? = null

    private var pendingBlankCaret: BlankCaretTarget? = null

    private var anchor: DocPosition? = null

    private var focus: DocPosition? = null

    private var docKey: String? = null

    private var sourceFormat: EditorSourceFormat? = null

    private var autosaveJob: Job? = null

    private lateinit var saveFence: SavedGenerationFence

    private var displayDensity: Float = 1f

    private var outputPassword: String? = null

    private var savedOutputPassword: String? = null

    private var protectionDirty: Boolean = false

    private var sourcePasswordProtected: Boolean = false

    private var srcReadOnly: Boolean = false

    private var exitAfterSaveRequested: Boolean = false

    fun setDisplayDensity(displayDensity: Float) {
        this.displayDensity = displayDensity
    }

    /**
     * Does nothing while a proofread review is open. A requested exit stays pending until a save
     * succeeds, so a failed save never closes the editor.
     */
    fun saveCurrent(exitAfter: Boolean) {
        if (_proofreadReview.value != null) return
        if (exitAfter) exitAfterSaveRequested = true
        val uri = sourceUri
        val m = session?.meta?.value
        val ext = saveExt()
        // A lossy source cannot hold everything edited, so it goes to Save As instead of being
        // overwritten.
        if (m?.lossy == true) {
            toast(str(R.string.ed_lossy_save_as), 6000)
            eventChannel.trySend(UiEvent.RequestSaveAs)
            return
        }
        // Overwrites in place only when the source is writable and keeps its format. Setting a
        // password on a non-docx source changes saveExt() to "docx", which forces Save As.
        if (!canOverwriteEditorSource(uri, sourceFormat) || srcReadOnly || ext != srcExt) {
            eventChannel.trySend(UiEvent.RequestSaveAs); return
        }
        // Cancels autosave so it cannot write the same file alongside this explicit save.
        autosaveJob?.cancel()
        viewModelScope.launch {
            opMutex.withLock {
                // The session is read under the lock, so the save uses whatever session is current
                // once earlier operations finish.
                val owner = session ?: return@withLock
                runCatching {
                    val bytes = exportBytes(owner, ext)
                    // An empty export counts as a failure, so the source file is never replaced by
                    // zero bytes.
                    if (bytes.isEmpty()) throw IllegalStateException("empty")
                    repository.writeUri(Uri.parse(uri), bytes)
                    bytes
                }.onSuccess { bytes ->
                    saveFence.markSaved(owner.generation.value)
                    // The password state counts as committed only after a successful write.
                    sourcePasswordProtected = outputPassword != null
                    savedOutputPassword = outputPassword
                    protectionDirty = false
                    updateEditStatus()
                    val snapshot = savedRecovery(bytes, ext)
                    toast(str(R.string.ed_saved, owner.meta.value.title))
                    repository.touchRecent(uri, owner.meta.value.title, snapshot, ext, false, docKey)
                    repository.saveLastSession(docKey, owner.meta.value.title, false)
                    eventChannel.trySend(UiEvent.SaveCompleted)
                    if (exitAfterSaveRequested) {
                        exitAfterSaveRequested = false
                        eventChannel.trySend(UiEvent.ExitReady)
                    }
                }.onFailure {
                    toast(str(R.string.ed_save_fail, it.message ?: "?"), 6000)
                    // Any export or write failure, including the empty-export case, falls back to
                    // Save As.
                    eventChannel.trySend(UiEvent.RequestSaveAs)
                }
            }
        }
    }

    // Password-protected output is always written as docx.
    fun saveExt(): String = if (outputPassword != null && srcExt != "docx") "docx" else srcExt

    fun setDocumentPassword(password: String) {
        outputPassword = password
        // Protection is dirty only when it differs from the last saved password. Setting the saved
        // password again clears the flag.
        protectionDirty = password != savedOutputPassword
        rewriteRecoveryForProtection()
        updateEditStatus()
    }

    fun selectProofreadIssue(index: Int) {
        val s = _proofreadReview.value ?: return
        // Selection changes are ignored while fixes are being applied or exported.
        if (s.applying || s.exporting || s.geometries.isEmpty()) return
        // Clamps to the issue list. With 5 issues, 9 becomes 4 and -1 becomes 0.
        val bounded = index.coerceIn(0, s.geometries.lastIndex)
        val next = s.copy(selected = bounded)
        _proofreadReview.value = next
        revealProofreadIssue(bounded)
    }

    fun selectTableScope(scope: TableSelectionScope) {
        val selection = _tableSel.value ?: return
        tableSelectionScope = scope
        val rects =
            when (scope) {
                TableSelectionScope.TABLE -> selection.tableRects
                TableSelectionScope.COLUMN -> selection.columnRects
                TableSelectionScope.ROW -> selection.rowRects
                TableSelectionScope.CELL -> selection.cellRects
                TableSelectionScope.CARET -> FloatArray(0)
            }
        val next = selection.copy(scope = scope, rects = rects)
        _tableSel.value = next
        // CARET keeps the caret and keyboard as they are. Every other scope collapses the caret to
        // the table position, drops composition, and hides the keyboard.
        if (scope != TableSelectionScope.CARET) {
            pendingBlankCaret = null
            composingStart = null
            anchor = selection.pos
            focus = selection.pos
            _selectionRects.value = FloatArray(0)
            eventChannel.trySend(UiEvent.HideKeyboard)
            op { op -> op.tableScopeAction(selection) }
        }
    }

    internal fun setFontName(name: String, target: TextFormattingTarget?) {
        val range =
            if (target != null) {
                Pair(target.start, target.end)
            } else if (hasRange()) {
                selRange()
            } else {
                null
            }
        // The pending typing style is updated even without a range, so the next typed text uses
        // this font.
        updatePendingTyping { it.copy(fontFamily = name) }
        if (range == null) return
        val (start, end) = range
        op { os -> os.fontNameAction(start, end, name) }
    }

    fun setLineSpacing(interval: Float) {
        val (start, end) = selRange()
        formatOp("line-spacing") { os -> os.lineSpacingAction(start, end, interval) }
    }

    fun setAlign(align: Int) {
        val (start, end) = selRange()
        formatOp("align") { os -> os.alignAction(start, end, align) }
    }

    fun setHeaderText(text: String) {
        op { os -> os.headerTextAction(text, type) }
    }

    fun setFooterText(text: String) {
        op { os -> os.footerTextAction(text, type) }
    }

    fun setFootnoteText(index: Int, text: String) {
        op { os -> os.footnoteTextAction(index, text, type) }
    }

}
