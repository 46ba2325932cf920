package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.LayoutInfo
import com.sysafen.ezteditor.core.engine.SelectionState
import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewExporter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EditorViewModel(app: Application) : AndroidViewModel(app) {

    internal val _uiState = MutableStateFlow(EditorUiState())
    val uiState: StateFlow<EditorUiState> = _uiState

    /** Current selection state — drives the Undo/Redo availability. */
    private val _selState = MutableStateFlow(SelectionState())
    val selState: StateFlow<SelectionState> = _selState

    /** Font families used by the document. */
    val documentFonts: StateFlow<List<String>> = DocumentFontRepository.families

    val fontRevision: StateFlow<Int> = DocumentFontRepository.revision

    fun hasUndo(): Boolean = _selState.value.canUndo
    fun hasRedo(): Boolean = _selState.value.canRedo

    internal val _layoutInfo = MutableStateFlow(LayoutInfo())
    val layoutInfo: StateFlow<LayoutInfo> = _layoutInfo

    /** Page count of the print layout. */
    val printPageCount: StateFlow<Int> = _layoutInfo
        .map { it.printPageCount }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /** Changes whenever the layout generation changes. */
    val generation: StateFlow<Int> = _layoutInfo
        .map { it.generation }
        .distinctUntilChanged()
        .map { it + 1 }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /** Last load/save outcome. */
    private val _editStatus = MutableStateFlow<EditStatus?>(null)
    val editStatus: StateFlow<EditStatus?> = _editStatus

    /** The find/replace state, or null while the find bar is closed. */
    private val _findState = MutableStateFlow<FindState?>(null)
    val findState: StateFlow<FindState?> = _findState

    /** Caret rect in doc coords — empty when there is no caret. */
    internal val _caretRect = MutableStateFlow(FloatArray(0))
    val caretRect: StateFlow<FloatArray> = _caretRect
    /** Selection-rectangle polygons in doc coords. */
    internal val _selectionRects = MutableStateFlow(FloatArray(0))
    val selectionRects: StateFlow<FloatArray> = _selectionRects

    /** Selected image overlay, or null when no image is selected. */
    internal val _imageSel = MutableStateFlow<ImageSel?>(null)
    val imageSel: StateFlow<ImageSel?> = _imageSel

    /** Selected table overlay (doc-coord region), or null. */
    private val _tableSel = MutableStateFlow<TableSel?>(null)
    val tableSel: StateFlow<TableSel?> = _tableSel

    /** Visible proofread review, or null when no review is open. */
    private val _proofreadReview = MutableStateFlow<ProofreadReviewState?>(null)
    val proofreadReview: StateFlow<ProofreadReviewState?> = _proofreadReview

    /**
     * Buffer of 32 events; trySend drops an event when the buffer is full instead of suspending,
     * and each event reaches only one collector.
     */
    internal val eventChannel = Channel<UiEvent>(32)
    val events = eventChannel.receiveAsFlow()
    var viewportWidth = 1f   // px — for fit-width
    var displayDensity = 1f  // px per dp — to size render buffers

    internal var session: EditorSession? = null

    private var outputPassword: String? = null
    /** Start of the in-progress composition, or null. */
    internal var composingStart: DocPosition? = null

    internal var anchor: DocPosition? = null; internal var focus: DocPosition? = null

    // MARK: - Concurrency
    /** Serializes operations that touch the session. */
    internal val opMutex = Mutex()

    /** Range [start, end] awaiting relayout; volatile because it is read and written from different threads. */
    @Volatile var dirtyRange: FloatArray? = null


    // MARK: - Proofread review decisions

    fun finishProofreadReview() {
        val review = _proofreadReview.value ?: return
        if (review.loading || review.applying || review.exporting) return
        val accepted = review.review.issues.filter {
            review.decision(it.id) == ProofreadDecision.ACCEPTED
        }
        // Replacements are keyed by issue id; with duplicate ids, the last accepted issue wins.
        val replacements = accepted.associate { issue -> issue.id to review.replacement(issue) }
        // At least one accepted issue is needed before anything is exported.
        if (replacements.isEmpty()) {
            toast(str(R.string.ed_proofread_accept_one))
            return
        }
        // Setting exporting makes the guard above reject repeated taps until this export finishes
        // or fails.
        _proofreadReview.value = review.copy(exporting = true)
        viewModelScope.launch {
            try {
                val output = SpellcheckReviewExporter(getApplication<Application>()).export(
                    review.review,
                    replacements,
                )
                // If the review was closed or replaced while the export ran, the result is dropped
                // and the session is left untouched.
                if (_proofreadReview.value?.review !== review.review) return@launch
                // Rolling back the preview and restoring the source state happen under opMutex so
                // no other session operation can run between the two steps.
                opMutex.withLock {
                    val openSession = session ?: error("The document is no longer open.")
                    rollbackProofreadPreview(openSession)
                    restoreProofreadSourceState(openSession)
                }
                // The review is cleared only after the session is restored, so a failed restore
                // lands in the catch and leaves the review open.
                _proofreadReview.value = null
                eventChannel.trySend(UiEvent.OpenSmartActionOutput(output))
            } catch (err: CancellationException) {
                throw err
            } catch (err: Throwable) {
                // The review may already be null here, so only an existing review gets exporting
                // reset.
                _proofreadReview.update { it?.copy(exporting = false) }
                toast(str(R.string.ed_proofread_export_failed), 5600)
            }
        }
    }

    /** Fit the current page to the viewport width. */
    fun fitWidth() {
        // curPage is 1-based; a value of 0 is clamped to the first page.
        val pw = _layoutInfo.value.pageWidth((_uiState.value.curPage - 1).coerceAtLeast(0))
        // 16 px of margin is kept, e.g. viewport 1080 and page width 532 give zoom (1080 - 16) /
        // 532 = 2.0.
        if (pw > 0) setZoom((viewportWidth - 16f) / pw)
    }

    // MARK: - Proxies / accessors --------------------------------------------------------------

    fun hasDocumentPassword(): Boolean = outputPassword != null

    /** Select the read-aloud paragraph [p] and return its selection rectangles. */
    suspend fun highlightReadAloudParagraph(p: ReadAloudParagraph): FloatArray {
        return opMutex.withLock {
            // With no open session, an empty array is returned and the selection is unchanged.
            val s = session ?: return@withLock FloatArray(0)
            // Any in-progress composition is discarded because the paragraph selection replaces
            // it.
            anchor = p.start; focus = p.end; composingStart = null
            s.setSelection(anchor, focus)
            val rects = s.selectionRects()
            _caretRect.value = FloatArray(0)     // pure selection — no caret bar
            _selectionRects.value = rects
            rects
        }
    }

    // MARK: - Image selection

    fun ignoreProofreadIssue() { decideProofreadIssue(ProofreadDecision.IGNORED) }
    /** Delete the selected image. */
    fun imageDelete() { val s = _imageSel.value ?: return; op { imageDeleteAction(s, it) } }
    /** Flip the selected image. */
    fun imageFlip(horizontal: Int) { val s = _imageSel.value ?: return; op { imageFlipAction(s, horizontal, it) } }

}
