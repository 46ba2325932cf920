package com.sysafen.ezteditor.feature.editor

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.common.OperationCoalescer
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.BlankCaretTarget
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.DocumentEditStatus
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.LayoutInfo
import com.sysafen.ezteditor.core.engine.SelectionState
import com.sysafen.ezteditor.core.engine.WriterSearchMatch
import com.sysafen.ezteditor.core.engine.newDocumentKey
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class EditorViewModel(app: Application) : AndroidViewModel(app) {

    val repository = DocumentRepository(app)

    private val pipeJobs = mutableListOf<Job>()
    var metaJob: Job? = null
    private var autosaveJob: Job? = null
    private var breakUndoJob: Job? = null
    private var composeJob: Job? = null
    private var findJob: Job? = null
    private var viewportRelayoutJob: Job? = null
    val opMutex = Mutex()
    private val formatOps = OperationCoalescer<EditorFormatOp>()
    internal val _uiState = MutableStateFlow(EditorUiState())
    val uiState: StateFlow<EditorUiState> = _uiState
    private val _selState = MutableStateFlow(SelectionState())
    val selState: StateFlow<SelectionState> = _selState
    /** Last native cursor/selection state. */
    internal var nativeSelectionState = SelectionState()
    private val _documentFonts = MutableStateFlow<List<String>>(emptyList())
    val documentFonts: StateFlow<List<String>> = _documentFonts
    private val _fontRevision = MutableStateFlow(0L)
    val fontRevision: StateFlow<Long> = _fontRevision
    internal val _layoutInfo = MutableStateFlow(LayoutInfo())
    val layoutInfo: StateFlow<LayoutInfo> = _layoutInfo
    val _printPageCount = MutableStateFlow(1)
    val printPageCount: StateFlow<Int> = _printPageCount
    internal val _generation = MutableStateFlow(0)
    val generation: StateFlow<Int> = _generation
    private val _editStatus = MutableStateFlow(DocumentEditStatus())
    val editStatus: StateFlow<DocumentEditStatus> = _editStatus
    internal val _findState = MutableStateFlow(FindReplaceState())
    val findState: StateFlow<FindReplaceState> = _findState
    private var findMatches: List<WriterSearchMatch> = emptyList()

    internal val _caretRect = MutableStateFlow(floatArrayOf())
    val caretRect: StateFlow<FloatArray> = _caretRect
    internal val _selectionRects = MutableStateFlow(floatArrayOf())
    val selectionRects: StateFlow<FloatArray> = _selectionRects
    /** Selected picture, or null. */
    internal val _imageSel = MutableStateFlow<ImageSelection?>(null)
    val imageSel: StateFlow<ImageSelection?> = _imageSel
    /** Selected table context, or null. */
    internal val _tableSel = MutableStateFlow<TableSelection?>(null)
    val tableSel: StateFlow<TableSelection?> = _tableSel
    private var tableSelectionScope: TableSelectionScope = TableSelectionScope.CARET

    /** Pending proofreading review, or null. */
    private val _proofreadReview = MutableStateFlow<ProofreadReviewState?>(null)
    val proofreadReview: StateFlow<ProofreadReviewState?> = _proofreadReview
    private var proofreadPreviewApplied = false
    private var proofreadPreviewEverMutated = false
    private var proofreadSourceWasDirty = false

    /**
     * Result maps issue id to the chosen replacement and holds only accepted issues.
     */
    private fun acceptedProofreadReplacements(state: ProofreadReviewState): Map<String, String> {
        return buildMap {
            for (issue in state.review.issues) {
                if (state.decision(issue.id) == ProofreadDecision.ACCEPTED) {
                    val replacement = state.replacement(issue)
                    // Throws IllegalArgumentException if an accepted replacement is not among the
                    // issue's current choices, and no map is returned.
                    require(replacement in issue.choices) {
                        "The selected spelling suggestion is no longer valid."
                    }
                    put(issue.id, replacement)
                }
            }
        }
    }
    /**
     * A buffered channel read through receiveAsFlow delivers each event to only one collector.
     */
    internal val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    val events: Flow<UiEvent> = eventChannel.receiveAsFlow()

    internal var session: EditorSession? = null
    var sourceUri: String? = null
    private var sourcePasswordProtected = false
    internal var anchor = DocPosition(); internal var focus = DocPosition()
    internal var docKey = newDocumentKey("doc")
    internal var sourceFormat = EditorSourceFormat.UNSAVED
    private val saveFence = SavedGenerationFence()
    private var sourceSizeBytes = 0L

    var composingStart: DocPosition? = null   // start of the live composing span

    var textBeforeCache = ""; var textAfterCache = ""

    private var booted = false
    private var composeUpToReq = 0f
    /**
     * Volatile because it is read and written from more than one thread.
     */
    @Volatile internal var dirtyRange: FloatArray? = null
    @Volatile internal var forceFullDirtyNextGeneration = false
    private var exitAfterSaveRequested = false
    private var formatEpoch = 0
    private var outputPassword: String? = null
    private var savedOutputPassword: String? = null
    private var protectionDirty = false
    internal var pendingBlankCaret: BlankCaretTarget? = null
    private var pendingPasswordAutosavePath: String? = null
    private var pendingPasswordRequireSaveAs = false
    private var pendingPasswordUri: Uri? = null
    private var pendingPasswordAutosaveName = ""
    private var pendingPasswordFormat = ""
    private var pendingTypingFormat: PendingTypingFormat? = null
    private var srcReadOnly = false
    private var srcExt = "docx"
    private var viewportWidth = 1080f
    private var displayDensity = 1f

    /** Replaces the current session with [session] and resets all per-document state. */
    private suspend fun adoptSession(
        session: EditorSession,
        docKey: String,
        mode: EditorMode = EditorMode.READ,
        restored: Boolean = false,
    ) {
        // Proofreading review and preview flags are cleared before the old session closes, so no
        // review carries over to the new document.
        _proofreadReview.value = null
        proofreadPreviewApplied = false
        proofreadPreviewEverMutated = false
        proofreadSourceWasDirty = false
        closeSession()
        // Computed before the generation collector below starts, so the base comes from the
        // outgoing document's last generation rather than the new one.
        val nextDocumentRenderBase = nextDocumentRenderBase(_generation.value)
        dirtyRange = null
        _printPageCount.value = 1
        this.session = session
        // Sent after the new session is assigned but before the key and positions are reset.
        // trySend never suspends, and its result is ignored, so the event is dropped if the buffer
        // is full.
        eventChannel.trySend(UiEvent.DocumentReplacing)
        this.docKey = docKey
        // The fence starts from the new session's current generation and records whether a source
        // URI exists.
        saveFence.reset(session.generation.value, sourceUri != null)
        anchor = DocPosition()
        focus = DocPosition()
        composingStart = null
        _imageSel.value = null
        // These four collectors run in viewModelScope and are held in pipeJobs alongside this
        // session.
        pipeJobs.add(viewModelScope.launch {
            session.layoutInfo.collect { _layoutInfo.value = it }
        })
        pipeJobs.add(viewModelScope.launch {
            session.selection.collect { nativeSelectionState = it }
        })
        pipeJobs.add(viewModelScope.launch {
            // Published generations are offset by that base. For example, a base of 100 and a
            // session generation of 3 publish 103.
            session.generation.collect { _generation.value = nextDocumentRenderBase + it }
        })
        pipeJobs.add(viewModelScope.launch {
            session.pageCount.collect { _printPageCount.value = it }
        })
        _uiState.update {
            it.copy(mode = mode, viewMode = DocViewMode.PRINT, pageCount = 1, loading = false)
        }
        // A layout pass runs before refreshMeta and the overlay refresh below.
        session.relayout(0, 0f)
        val meta = session.refreshMeta()
        // Any failure reading font names leaves an empty font list rather than aborting the load.
        _documentFonts.value = runCatching { session.documentFontNames() }.getOrDefault(emptyList())
        // Engine format codes: 2 is ODT, 3 and 4 are HWPX; 4 opens read-only.
        srcExt = when (meta.fmt) {
            2 -> "odt"
            3, 4 -> "hwpx"
            else -> "docx"
        }
        srcReadOnly = meta.fmt == 4
        refreshOverlays(session)
        updateEditStatus()
        eventChannel.trySend(UiEvent.DocumentLoaded(restored))
        // The read-only note takes precedence, so a read-only legacy file shows only that note.
        if (srcReadOnly) {
            toast(str(R.string.ed_hwp_note), 5000)
        } else if (meta.legacy) {
            toast(str(R.string.ed_legacy_note), 5000)
        }
        if (meta.skipped.isNotEmpty()) {
            toast(str(R.string.ed_skipped, meta.skipped.joinToString(", ")))
        }
        // This is true only for a document with no source URI that has an autosave path.
        val autosaveOnly = sourceUri == null && autosavePathOrNull() != null
        repository.saveLastSession(this.docKey, meta.title, autosaveOnly)
        repository.touchRecent(sourceUri, meta.title, autosavePathOrNull(), srcExt, autosaveOnly, this.docKey)
    }
}
