/*
 * Turns gestures, IME input and menu actions for one document into engine op batches, mostly run
 * under opMutex through op (failures become toasts) or formatOp (one coalescing worker per key,
 * skipping ops queued before the last invalidateFormatOps). Each successful open ends in
 * adoptSession, which closes the old session and pipes the new session's layout, selection and
 * generation flows into this model's StateFlows. Anchor and focus are kept in step with the engine
 * selection, and refreshOverlays republishes caret, selection, image and table overlays. Saving,
 * export and autosave rely on exportBytes and saveFence; proofreading applies accepted
 * replacements as an undoable preview that is rolled back when the review ends.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.core.engine.DocPosition
import java.io.ByteArrayInputStream
import java.io.IOException
import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.common.OperationCoalescer
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.BlankCaretTarget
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
import com.sysafen.ezteditor.core.engine.OpBatch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withLock
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.OfficeCrypto
import com.sysafen.ezteditor.core.common.OfficeCryptoException
import com.sysafen.ezteditor.core.common.OfficeProtectionType
import java.io.File
import com.sysafen.ezteditor.core.engine.WriterSearchChunk
import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewIssue
import java.util.regex.Pattern
import kotlinx.coroutines.delay
import com.sysafen.ezteditor.core.engine.TableContext
import kotlinx.coroutines.flow.asStateFlow
import androidx.annotation.StringRes
import com.sysafen.ezteditor.core.engine.ZoneHit
import com.sysafen.ezteditor.core.engine.PageSetup
import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewExporter
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import android.graphics.BitmapFactory
import java.text.BreakIterator
import com.sysafen.ezteditor.core.engine.DocMeta
import com.sysafen.ezteditor.feature.smartactions.LocalOutlineBuilder
import com.sysafen.ezteditor.feature.smartactions.SmartActionMutationResult
import com.sysafen.ezteditor.feature.smartactions.SmartOutline
import kotlin.math.abs
import android.graphics.Bitmap
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentContext
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentFamily
import com.sysafen.ezteditor.feature.smartactions.SmartActionId
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentSnapshot
import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewSession

/**
 * Only a known DOCX source may be overwritten in place, and only when [readOnly] is not set.
 */
fun canOverwriteEditorSource(sourceUri: String?, format: EditorSourceFormat, readOnly: Boolean = false): Boolean =
    sourceUri != null && format == EditorSourceFormat.DOCX && !readOnly

/**
 * Compare two absolute document positions field by field: area, footnote id, top, row, col,
 * inner, then offset.
 */
private fun compareDocPositions(a: DocPosition, b: DocPosition): Int = when {
    // The first field that differs decides, so the order is lexicographic over the fields in this
    // order. Example: a position with area 0 and top 9 sorts before one with area 1 and top 0, and
    // two positions in the same paragraph are ordered only by off, through compareTo.
    a.area != b.area -> a.area - b.area
    a.fnId != b.fnId -> a.fnId - b.fnId
    a.top != b.top -> a.top - b.top
    a.row != b.row -> a.row - b.row
    a.col != b.col -> a.col - b.col
    a.inner != b.inner -> a.inner - b.inner
    else -> a.off.compareTo(b.off)
}

/**
 * Pick the source format for opening: a ".doc" name or a sniffed DOC/legacy CFB file is a legacy
 * document, anything else is DOCX.
 */
@Throws(IOException::class)
fun editorSourceFormatForOpen(bytes: ByteArray, displayName: String): EditorSourceFormat {
    // Sniffs the content with the display name as a hint; use closes the in-memory stream once
    // sniffing returns, and an IOException from the sniff reaches the caller.
    val kind = ByteArrayInputStream(bytes).use { DocKind.sniff(it, displayName) }
    // DOCX only when the extension is not "doc" (case ignored) and the sniff found neither DOC nor
    // a legacy CFB container. Example: "memo.DOC" is legacy whatever its bytes hold, and
    // "memo.docx" whose bytes sniff as CFB is legacy too.
    return if (!DocKind.extOf(displayName).equals("doc", ignoreCase = true) &&
        kind != DocKind.DOC && kind != DocKind.LEGACY_CFB
    ) {
        EditorSourceFormat.DOCX
    } else {
        EditorSourceFormat.LEGACY_DOC
    }
}

/**
 * Freeze a non-empty document selection target, ordered so the earlier position comes first.
 * An empty selection yields null.
 */
fun freezeTextFormattingTarget(anchor: DocPosition, focus: DocPosition): TextFormattingTarget? =
    when (val order = compareDocPositions(anchor, focus)) {
        // Equal positions mean a collapsed caret, so there is nothing to freeze. Otherwise the
        // smaller position becomes the start: anchor at off 10 and focus at off 4 in one paragraph
        // give the target (focus, anchor).
        0 -> null
        else -> if (order < 0) TextFormattingTarget(anchor, focus) else TextFormattingTarget(focus, anchor)
    }

/** Next render base; wraps to [Int.MIN_VALUE] after [Int.MAX_VALUE]. */
fun nextDocumentRenderBase(current: Int): Int =
    if (current == Int.MAX_VALUE) Int.MIN_VALUE else current + 1

/**
 * Paragraph tag values as passed to setParaTag: insertOutline tags its title with 1 and the
 * paragraphs after it with 0.
 */
private const val PARA_TAG_P = 0
private const val PARA_TAG_H1 = 1

/**
 * These match literal values used below: kind 1 is the list kind insertOutline passes to
 * toggleList, 3 is the upper bound of its indent depth (coerceIn(0, 3)), and 2 is the
 * letter-or-digit minimum in toReadAloudParagraph.
 */
private const val LIST_UNORDERED = 1
private const val MAX_OUTLINE_LEVEL = 3
private const val READ_ALOUD_MIN_CONTENT = 2

/**
 * Run-format mask bits, one per attribute, combined by OR. runFmt uses 16, 32 and 64 for color,
 * highlight and size; replaceComposing builds the bold, italic, underline and strike flags from 1,
 * 2, 4 and 8, and its mask 127 is all seven bits together.
 */
private const val FMT_BOLD = 1
private const val FMT_ITALIC = 2
private const val FMT_UNDERLINE = 4
private const val FMT_STRIKE = 8
private const val FMT_COLOR = 16
private const val FMT_BG = 32
private const val FMT_SIZE = 64

/**
 * Builders handed to editCurrentTable: each adds one table op to the batch at the given cell
 * position.
 */
internal fun deleteTableOp(b: OpBatch, p: DocPosition) = b.deleteTable(p)

/**
 * The direction reaches the engine as +1 for below and -1 for above; the column builder uses the
 * same sign for after and before.
 */
internal fun insertTableRowOp(below: Boolean, b: OpBatch, cell: DocPosition) = b.insertTableRow(cell, if (below) 1 else -1)

internal fun insertTableColumnOp(after: Boolean, b: OpBatch, cell: DocPosition) = b.insertTableColumn(cell, if (after) 1 else -1)

internal fun deleteTableRowOp(b: OpBatch, p: DocPosition) = b.deleteTableRow(p)

internal fun deleteTableColumnOp(b: OpBatch, p: DocPosition) = b.deleteTableColumn(p)

/**
 * The scope is passed as its native code. The two int arguments are generic: formatCurrentTable
 * fills them with a format kind and its value, for example kind 4 with 1 or 0 to turn borders on
 * or off.
 */
internal fun formatCurrentTableOp(scope: TableSelectionScope, bold: Int, italic: Int, b: OpBatch, p: DocPosition) =
    b.formatTable(p, scope.nativeScope, bold, italic)

/* =========================================================================
 * 编辑器 ViewModel
 * ========================================================================= */

// This file shows one part of the EditorViewModel class: opening a document from a URI,
// including the password prompts, and moving through find results.
// Members used here, declared in other parts:
// suspend fun adoptSession (document key given, mode and last flag left at their defaults)
// private fun invalidateFormatOps()
// private fun moveFind(delta: Int)
// fun str(resId: Int, vararg args): String
// fun toast(message: String, duration: Int)

/*
 * View model that drives the document editor.
 */
class EditorViewModel(app: Application) : AndroidViewModel(app) {
    // Reads and writes URIs and stores autosaves, recent entries and the last-session record.
    val repository = DocumentRepository(app)

    // Collectors that copy the current session's flows into this model. adoptSession fills the
    // list and closeSession cancels and clears it, so a replaced session stops feeding the flows.
    private val pipeJobs = mutableListOf<Job>()
    var metaJob: Job? = null
    // Background jobs, each cancelled in closeSession. Their schedulers cancel or skip before
    // launching, so at most one of each is held at a time.
    private var autosaveJob: Job? = null
    private var breakUndoJob: Job? = null
    private var composeJob: Job? = null
    private var findJob: Job? = null
    private var viewportRelayoutJob: Job? = null

    /** Every batch is applied through this one lock so ops run in order. */
    val opMutex = Mutex()

    // Latest pending format op per key; one worker coroutine drains each key.
    private val formatOps = OperationCoalescer<EditorFormatOp>()
    // Whole-screen state (mode, view mode, zoom, page, busy, ribbon, undo/redo flags). It changes
    // only through copy in update, so each emission is a new value.
    internal val _uiState = MutableStateFlow(EditorUiState())
    val uiState: StateFlow<EditorUiState> = _uiState

    /** Current selection state — drives the Undo/Redo availability. */
    private val _selState = MutableStateFlow(SelectionState())
    // Shows the native state unless a pending typing format is overlaid on it (onSelState,
    // updatePendingTyping), so a format picked with no selection shows as active before anything
    // is typed.
    val selState: StateFlow<SelectionState> = _selState

    /** Last native cursor/selection state. */
    internal var nativeSelectionState = SelectionState()
    // Font names from the session, loaded in adoptSession; if reading them throws, the list stays
    // empty.
    private val _documentFonts = MutableStateFlow<List<String>>(emptyList())
    val documentFonts: StateFlow<List<String>> = _documentFonts
    // Raised by one after onExternalFontsChanged has relaid out the session, so observers can
    // redraw with the new fonts.
    private val _fontRevision = MutableStateFlow(0L)
    val fontRevision: StateFlow<Long> = _fontRevision
    // Copied from the session's layoutInfo flow by adoptSession's collector; every page lookup
    // here (pageIndexAt, pageX, pageTop, pageWidth) reads it.
    internal val _layoutInfo = MutableStateFlow(LayoutInfo())
    val layoutInfo: StateFlow<LayoutInfo> = _layoutInfo
    // Mirrors the layout's page count; adoptSession resets it to 1 until the new session's layout
    // arrives.
    val _printPageCount = MutableStateFlow(1)
    val printPageCount: StateFlow<Int> = _printPageCount
    // The session's own generation plus a base picked when the session is adopted, so the
    // published value keeps moving forward across document swaps.
    internal val _generation = MutableStateFlow(0)
    val generation: StateFlow<Int> = _generation
    // Changed, undo and redo flags, rebuilt together by updateEditStatus.
    private val _editStatus = MutableStateFlow(DocumentEditStatus())
    val editStatus: StateFlow<DocumentEditStatus> = _editStatus
    // Find panel state: open flag, query, options, current index, count, label, busy and
    // limitReached.
    internal val _findState = MutableStateFlow(FindReplaceState())
    val findState: StateFlow<FindReplaceState> = _findState
    // Matches of the last finished search; findState.current indexes it. It is replaced only when
    // a search result still fits the live query and options.
    private var findMatches: List<WriterSearchMatch> = emptyList()

    // Caret rect as floats; set empty whenever an image, a table scope or a read-aloud paragraph
    // is selected.
    internal val _caretRect = MutableStateFlow(floatArrayOf())
    val caretRect: StateFlow<FloatArray> = _caretRect
    // Selection rects, four floats each (x, y, width, height), the layout imageRectOffsetForPage
    // and onProofreadTap read.
    internal val _selectionRects = MutableStateFlow(floatArrayOf())
    val selectionRects: StateFlow<FloatArray> = _selectionRects

    /** Selected image overlay, or null when no image is selected. */
    internal val _imageSel = MutableStateFlow<ImageSel?>(null)
    val imageSel: StateFlow<ImageSel?> = _imageSel
    /** Floating objects drawn over the page: in this version, the selected image. */
    val freeShapes: StateFlow<List<ImageSel>> = _imageSel.map { listOfNotNull(it) }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Selected table context, or null. */
    internal val _tableSel = MutableStateFlow<TableSel?>(null)
    val tableSel: StateFlow<TableSel?> = _tableSel
    // Scope that refreshOverlays uses to pick the active table rects. It is reset to CARET on tap,
    // word selection, handle drag and whenever the caret leaves a table.
    private var tableSelectionScope: TableSelectionScope = TableSelectionScope.CARET

    /** Pending proofreading review, or null. */
    private val _proofreadReview = MutableStateFlow<ProofreadReviewState?>(null)
    val proofreadReview: StateFlow<ProofreadReviewState?> = _proofreadReview

    /** True while the proofread preview is applied to the live session. */
    private var proofreadPreviewApplied = false

    /** True once the proofread preview ran its first ops mutation (or rolled one back). */
    private var proofreadPreviewEverMutated = false
    // Whether the document had unsaved changes when the review began; restoreProofreadSourceState
    // uses it to choose between marking the document unsaved again and marking it saved.
    private var proofreadSourceWasDirty = false

    // Maps issue id to replacement for accepted issues only. If a stored replacement is no longer
    // among the issue's choices, require throws IllegalArgumentException, so
    // rebuildProofreadPreview fails and applyProofreadPreview falls back to the previous state.
    private fun acceptedProofreadReplacements(state: ProofreadReviewState): Map<String, String> {
        return buildMap {
            for (issue in state.review.issues) {
                if (state.decision(issue.id) == ProofreadDecision.ACCEPTED) {
                    val replacement = state.replacement(issue)
                    require(replacement in issue.choices) {
                        "The selected spelling suggestion is no longer valid."
                    }
                    put(issue.id, replacement)
                }
            }
        }
    }

    // Buffered one-off UI events. Senders use trySend, which returns at once without suspending,
    // and receiveAsFlow hands each event to a single collector.
    internal val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    val events: Flow<UiEvent> = eventChannel.receiveAsFlow()

    // The open engine session: null before the first open and after closeSession. Code under
    // opMutex reads it once into a local and stops when it is null.
    internal var session: EditorSession? = null
    // URI of the saved source. It is null for new, demo and autosave-only documents and for opens
    // that require Save As, and a null URI sends Save to Save As.
    var sourceUri: String? = null
    // Set from the open probe, or after a save from whether an output password is set;
    // scheduleAutosave reads it.
    private var sourcePasswordProtected = false
    // The model's own selection ends. anchor may lie after focus, so selRange orders them before
    // use.
    internal var anchor = DocPosition(); internal var focus = DocPosition()
    // Key of the autosave files and of the recent and last-session records. URI opens, the demo
    // and new documents get a fresh key; an autosave reopen keys by its file name.
    internal var docKey = newDocumentKey("doc")
    // Only DOCX can be saved in place (canOverwriteEditorSource); every other value routes Save to
    // Save As.
    internal var sourceFormat = EditorSourceFormat.UNSAVED
    // Holds the generation last saved; documentHasChanges asks it whether the current generation
    // differs.
    private val saveFence = SavedGenerationFence()
    // Byte size of the opened or last exported source, reported to Smart Actions.
    private var sourceSizeBytes = 0L

    var composingStart: DocPosition? = null   // start of the live composing span

    // Text on each side of the caret, refreshed by refreshOverlays. Backspace finds the last
    // grapheme in textBeforeCache, and the IME reads both through textBefore and textAfter.
    var textBeforeCache = ""; var textAfterCache = ""

    // boot runs once per view model, so a recreated screen does not open its document again.
    private var booted = false
    // Largest layout height already asked of composeUpTo. Lower requests are skipped; it resets to
    // 0 when the compose loop ends or the session closes.
    private var composeUpToReq = 0f

    // Cleared on each session swap and after preview rebuilds. forceFullDirtyNextGeneration is set
    // before each proofread apply or undo; both are @Volatile, so writes are seen across threads.
    @Volatile internal var dirtyRange: FloatArray? = null
    @Volatile internal var forceFullDirtyNextGeneration = false
    // Set by saveCurrent(exitAfter = true). A successful save or export then sends ExitReady; a
    // failed export and the exit paths clear it.
    private var exitAfterSaveRequested = false

    // Ops queued under an older epoch are skipped when they run.
    private var formatEpoch = 0
    // Password used when exporting DOCX. On open it is kept only for an OOXML-protected source.
    private var outputPassword: String? = null
    // Password as of the last save; protectionDirty is true while the two differ.
    private var savedOutputPassword: String? = null
    // Counts as a change in documentHasChanges even when the content generation is the saved one.
    private var protectionDirty = false
    // A caret placed in empty space that is not yet real. Typing and Enter first insert its
    // paragraph breaks (materializeBlankCaret); backspace only moves the selection there, and most
    // other actions drop it.
    internal var pendingBlankCaret: BlankCaretTarget? = null

    /** Autosave file to reopen once a password has been entered (not content://). */
    private var pendingPasswordAutosavePath: String? = null
    // Carries the Save As requirement across the password prompt, so the retry opens with the same
    // option.
    private var pendingPasswordRequireSaveAs = false

    // Pending password-protected URI, reopened once a password is submitted.
    private var pendingPasswordUri: Uri? = null
    // Name and protection format for the password retry; a blank format makes the wrong-password
    // prompt say "Office".
    private var pendingPasswordAutosaveName = ""
    private var pendingPasswordFormat = ""
    // Format chosen with no selection: applied to the next inserted text and shown through
    // selState. invalidateFormatOps drops it.
    private var pendingTypingFormat: PendingTypingFormat? = null
    // Set for engine format 4 in adoptSession; saveCurrent sends a read-only source to Save As.
    private var srcReadOnly = false
    // Extension of the loaded source; autosave paths and saveExt are built from it.
    private var srcExt = "docx"
    // Viewport width in px used by reflow layout and fitWidth; the start value holds until the
    // view reports one.
    private var viewportWidth = 1080f
    // Pixels per dp. Reflow width and the proofread tap slop divide by it, with a floor of 0.5.
    private var displayDensity = 1f

    /** Replaces the current session with [session] and resets all per-document state. */
    private suspend fun adoptSession(
        session: EditorSession,
        docKey: String,
        mode: EditorMode = EditorMode.READ,
        restored: Boolean = false,
    ) {
        // Any review is dropped without rollback, since the session it was applied to is closed
        // just below.
        _proofreadReview.value = null
        proofreadPreviewApplied = false
        proofreadPreviewEverMutated = false
        proofreadSourceWasDirty = false
        // The old session is closed first, cancelling its collectors, timers and queued format
        // ops.
        closeSession()
        // The base is computed from the published generation before the new collectors overwrite
        // it. Example: generation 57 gives base 58, so a new session reporting generation 0 is
        // published as 58.
        val nextDocumentRenderBase = nextDocumentRenderBase(_generation.value)
        dirtyRange = null
        _printPageCount.value = 1
        this.session = session
        // Sent after the session field is swapped, so handlers see the new document.
        eventChannel.trySend(UiEvent.DocumentReplacing)
        this.docKey = docKey
        // New saved baseline at the session's generation; the second argument says whether the
        // document has a source URI.
        saveFence.reset(session.generation.value, sourceUri != null)
        anchor = DocPosition()
        focus = DocPosition()
        composingStart = null
        _imageSel.value = null
        // Four collectors: layout info, native selection, generation plus the base, and page
        // count.
        pipeJobs.add(viewModelScope.launch {
            session.layoutInfo.collect { _layoutInfo.value = it }
        })
        pipeJobs.add(viewModelScope.launch {
            session.selectionState.collect { nativeSelectionState = it }
        })
        pipeJobs.add(viewModelScope.launch {
            session.generation.collect { _generation.value = nextDocumentRenderBase + it }
        })
        pipeJobs.add(viewModelScope.launch {
            session.layoutInfo.collect { _printPageCount.value = it.pageCount }
        })
        // Each adopted document starts in print view with page count 1 and the busy flag cleared.
        _uiState.update {
            it.copy(mode = mode, viewMode = DocViewMode.PRINT, pageCount = 1, busy = false)
        }
        // Initial paged layout (mode 0, width 0), as relayoutCurrent uses outside reflow.
        session.relayout(0, 0f)
        val meta = session.refreshMeta()
        _documentFonts.value = runCatching { session.documentFontNames() }.getOrDefault(emptyList())
        // Engine format codes: 2 is ODT, 3 and 4 are HWPX; 4 opens read-only.
        srcExt = when (meta.fmt) {
            2 -> "odt"
            3, 4 -> "hwpx"
            else -> "docx"
        }
        // Engine format 4 opens read-only, so Save for it always asks for Save As.
        srcReadOnly = meta.fmt == 4
        refreshOverlays(session)
        updateEditStatus()
        eventChannel.trySend(UiEvent.DocumentLoaded(restored))
        // At most one long note is shown; the read-only note takes precedence over the legacy one.
        if (srcReadOnly) {
            toast(str(R.string.ed_hwp_note), 5000)
        } else if (meta.legacy) {
            toast(str(R.string.ed_legacy_note), 5000)
        }
        // Tells the user which parts the engine skipped while loading, comma-separated.
        if (meta.skipped.isNotEmpty()) {
            toast(str(R.string.ed_skipped, meta.skipped.joinToString(", ")))
        }
        // No source URI but an existing autosave file means the document lives only in autosave,
        // and it is recorded that way in both lists.
        val autosaveOnly = sourceUri == null && autosavePathOrNull() != null
        repository.saveLastSession(this.docKey, meta.title, autosaveOnly)
        repository.touchRecent(sourceUri, meta.title, autosavePathOrNull(), srcExt, autosaveOnly, this.docKey)
    }

    // Marks the requested state as applying at once, then rebuilds the preview under opMutex. A
    // result for a review that has been replaced meanwhile is dropped. On failure it tries to
    // rebuild the previous state's preview and shows that state again, keeping its stored
    // geometries when that restore also fails, and toasts the error message or a default text.
    private fun applyProofreadPreview(
        previous: ProofreadReviewState,
        requested: ProofreadReviewState,
        revealIndex: Int?,
    ) {
        _proofreadReview.value = requested.copy(applying = true)
        viewModelScope.launch {
            try {
                val geometry =
                    opMutex.withLock {
                        val s = session ?: throw IllegalStateException("The document is no longer open.")
                        rebuildProofreadPreview(s, requested)
                    }
                // Identity check: a newer review started while this one waited must not be
                // overwritten.
                if (_proofreadReview.value?.review !== requested.review) return@launch
                _proofreadReview.value =
                    requested.copy(
                        geometries = geometry,
                        applying = false,
                    )
                // Scrolls to the issue the caller picked (the next pending one after a decision),
                // if any.
                if (revealIndex != null) revealProofreadIssue(revealIndex)
            } catch (error: CancellationException) {
                // Cancellation propagates; only real failures take the fallback path.
                throw error
            } catch (error: Throwable) {
                // Fall back to the previous review's geometry; a failed rebuild keeps the stored one.
                val restored =
                    runCatching {
                        opMutex.withLock {
                            val s = session ?: throw IllegalStateException("The document is no longer open.")
                            rebuildProofreadPreview(s, previous)
                        }
                    }
                if (_proofreadReview.value?.review === requested.review) {
                    _proofreadReview.value =
                        previous.copy(
                            geometries = restored.getOrDefault(previous.geometries),
                            applying = false,
                        )
                }
                toast(error.message ?: str(R.string.ed_proofread_load_failed), 5200)
            }
        }
    }

    // Tears down in order: queued format ops invalidated, collectors cancelled, timers cancelled,
    // compose request reset, then the engine session closed and dropped. Jobs started by op are
    // not tracked here; they read session under opMutex and skip their block once it is null.
    private fun closeSession() {
        invalidateFormatOps()
        pipeJobs.forEach(Job::cancel)
        pipeJobs.clear()
        autosaveJob?.cancel()
        breakUndoJob?.cancel()
        metaJob?.cancel()
        findJob?.cancel()
        composeJob?.cancel()
        composeJob = null
        viewportRelayoutJob?.cancel()
        viewportRelayoutJob = null
        composeUpToReq = 0f
        session?.close()
        session = null
    }

    // Writes a moved or resized image rect back to the document. The rect is fitted to one page:
    // the old rect's page for a resize, the page under the new center for a move. A move anchors
    // at the hit-tested position under the fitted center and is refused when that lands in another
    // area than the current anchor. Offsets go to the engine relative to the page's left and top;
    // when apply reports no change, the overlay is left alone.
    private suspend fun commitImageGeometry(
        session: EditorSession,
        sel: ImageSel,
        rect: FloatArray,
        relocate: Boolean,
    ) {
        val info = _layoutInfo.value!!
        // Pages are looked up by vertical center: a rect at y 1000 with height 200 is found at y
        // 1100.
        val oldPage = info.pageIndexAt(sel.rect[1] + sel.rect[3] * 0.5f)
        val page = if (relocate) info.pageIndexAt(rect[1] + rect[3] * 0.5f) else oldPage
        val fitted = fitImageRectToPage(rect, page)
        val cx = fitted[0] + fitted[2] * 0.5f
        val cy = fitted[1] + fitted[3] * 0.5f
        // A relocated image is anchored at the document position under its new center.
        val pos =
            if (relocate) session.hitTest(cx, cy) else sel.pos
        // Dragging into another area sends no op.
        if (pos.area != sel.pos.area) return
        val batch = OpBatch()
        batch.setImageGeometry(
            sel.pos,
            pos,
            fitted[0] - info.pageX(page),
            fitted[1] - info.pageTop(page),
            fitted[2],
            fitted[3],
        )
        val undo = session.apply(batch)
        // An empty result or a first slot of 0 means the engine changed nothing.
        if (undo.isEmpty() || undo[0] == 0) return
        val r = session.selectionRange()
        anchor = r.first
        focus = r.second
        composingStart = null
        // Aspect is height over width; a fitted width of 1 or less keeps the old aspect rather
        // than dividing by it.
        val aspect =
            if (fitted[2] > 1f) fitted[3] / fitted[2] else sel.aspect
        _imageSel.value = sel.copy(
            pos = r.first,
            rect = fitted,
            aspect = aspect,
        )
        // An image selection shows neither caret nor text selection rects.
        _caretRect.value = floatArrayOf()
        _selectionRects.value = floatArrayOf()
    }

    fun comparePos(a: DocPosition, b: DocPosition): Int = compareDocPositions(a, b)

    // Start index of each 4-float rect in r: for 12 floats, 0, 4 and 8.
    private fun asRectOffsets(r: FloatArray): IntProgression = 0 until r.size step 4

    // Counts code points, so a surrogate pair counts once.
    private fun codePointCount(s: String): Int = s.codePointCount(0, s.length)

    // Path of this document's autosave file for the current extension, or null when no such file
    // exists.
    private fun autosavePathOrNull(): String? =
        repository.autosaveFile(docKey, srcExt).takeIf { it.exists() }?.absolutePath

    // Records the decision for the active issue, moves to the next pending issue (wrapping) or
    // stays put when none remain, and rebuilds the preview with that state. Ignored while loading,
    // applying or exporting. Accepting needs a non-blank replacement; without one a toast explains
    // and nothing changes.
    private fun decideProofreadIssue(decision: ProofreadDecision) {
        val value = _proofreadReview.value
        if (value == null || value.loading || value.applying || value.exporting) return
        val activeIssue = value.activeIssue ?: return
        if (decision == ProofreadDecision.ACCEPTED && value.replacement(activeIssue).isBlank()) {
            toast(str(R.string.ed_proofread_no_suggestion))
            return
        }
        val state = value.copy(decisions = value.decisions + (activeIssue.id to decision))
        val next = nextPendingIndex(state, value.activeIndex)
        applyProofreadPreview(value, state.copy(activeIndex = next ?: value.activeIndex), next)
    }

    // Queues block under key, stamped with the current formatEpoch: toggles go through
    // offerToggle, the rest through offerLatest, and a false result launches nothing. The worker
    // takes items for the key one at a time under opMutex and runs each only while its epoch is
    // current and a session is open. Failures toast and the loop continues until finishIfIdle ends
    // it.
    private fun formatOp(key: String, toggle: Boolean = false, block: suspend (EditorSession) -> Unit) {
        if (!(if (toggle) formatOps.offerToggle(key, EditorFormatOp(formatEpoch, block)) else formatOps.offerLatest(key, EditorFormatOp(formatEpoch, block)))) return
        viewModelScope.launch {
            try {
                while (true) {
                    val item = formatOps.take(key)
                    if (item != null) {
                        try {
                            opMutex.withLock {
                                val current = session
                                // Example: bold is queued at epoch 5, then a tap bumps the epoch
                                // to 6; the worker takes the item, sees 5 ≠ 6 and skips it, so the
                                // format never lands at the new caret.
                                if (item.epoch == formatEpoch && current != null) item.block(current)
                            }
                        } catch (e: CancellationException) {
                            throw e
                        } catch (t: Throwable) {
                            toast(t.message ?: str(R.string.ed_formatting_failed), 5000)
                        }
                    }
                    // No pending op left for this key: this worker is done.
                    if (formatOps.finishIfIdle(key)) break
                }
            } catch (t: Throwable) {
                // Hands the key back to the coalescer before any escaping throwable, cancellation
                // included, is rethrown.
                formatOps.release(key)
                throw t
            }
        }
    }

    // Runs one table op built by build at the selected table's position, read from tableSel at
    // call time rather than when the op runs. Afterwards the selection is reread from the engine,
    // overlays refreshed and the undo group closed, so each table edit undoes on its own.
    private fun editCurrentTable(build: OpBatch.(DocPosition) -> Unit) {
        val sel = _tableSel.value ?: return
        pendingBlankCaret = null
        op { s ->
            val b = OpBatch(); build(b, sel.pos)
            val result = s.apply(b)
            // Slot 3 equal to 3 means the engine refused the edit as too complex; a first slot of
            // 0 means nothing changed, and neither case refreshes anything.
            if (result.size >= 4 && result[3] == 3) {
                toast(str(R.string.ed_table_complex_rejected), 4200)
                return@op
            }
            if (result.size == 0 || result[0] == 0) return@op
            syncSelectionFromNative(s)
            refreshOverlays(s)
            s.breakUndoGroup()
        }
    }

    // Serializes the session in the requested format; any unknown string gives DOCX. Only DOCX
    // output is encrypted, and only while an output password is set; encryption runs on
    // Dispatchers.Default.
    suspend fun exportBytes(s: EditorSession, format: String): ByteArray {
        val bytes = when (format) {
            "hwpx" -> s.exportHwpx()
            "pdf" -> s.exportPdf()
            "odt" -> s.exportOdt()
            else -> s.exportDocx()
        }
        val password = outputPassword
        if (format != "docx" || password == null) return bytes
        return withContext(Dispatchers.Default) { OfficeCrypto.protectOoxml(bytes, password) }
    }

    // Fits an image rect to a page. Width and height are floored at 24 and 16, scaled down
    // uniformly so both fit, kept at least min(24, page width) by min(16, page height), and the
    // origin is clamped inside the page. Example: 1000×500 on a 500×800 page gives fit 0.5, so
    // 500×250 placed at the page's left edge.
    private fun fitImageRectToPage(rect: FloatArray, pageIdx: Int): FloatArray {
        val li = _layoutInfo.value
        val px = li.pageX(pageIdx); val py = li.pageTop(pageIdx)
        val maxW = max(24f, li.pageWidth(pageIdx)); val maxH = max(16f, li.pageHeight(pageIdx))
        var w = max(24f, rect[2]); var h = max(16f, rect[3])
        val fit = min(1f, min(maxW / w, maxH / h))
        w = max(min(24f, maxW), w * fit); h = max(min(16f, maxH), h * fit)
        val x = rect[0].coerceIn(px, px + (max(0f, maxW - w)))
        val y = rect[1].coerceIn(py, py + (max(0f, maxH - h)))
        return floatArrayOf(x, y, w, h)
    }

    // A caret inside a table counts as CELL scope, so kinds with no explicit scope format the
    // caret's cell; other scopes pass through unchanged.
    private fun formatCurrentTable(bold: Int, italic: Int, scope: TableSelectionScope? = null) {
        val sel = _tableSel.value ?: return
        val actualScope = scope ?: when (sel.scope) {
            TableSelectionScope.CARET -> TableSelectionScope.CELL
            else -> sel.scope
        }
        editCurrentTable { pos -> formatCurrentTableOp(actualScope, bold, italic, this, pos) }
    }

    private fun hasRange() = comparePos(anchor, focus) != 0

    // Offset of the rect (4 floats each) whose second value lies on the page
    // nearest to [page].
    private fun imageRectOffsetForPage(rects: FloatArray, page: Int): Int {
        // Fewer than two rects, or a negative page, means the first rect is used.
        if (rects.size < 8 || page < 0) return 0
        val layout = _layoutInfo.value
        var bestDistance = Int.MAX_VALUE
        var bestOffset = 0
        // Ties keep the earlier rect. Example: rects on pages 2 and 4 with page 3 wanted are both
        // distance 1, so offset 0 is returned.
        for (i in 0 until rects.size / 4) {
            val offset = i * 4
            val rectPage = layout.pageIndexAt(rects[offset + 1])
            val distance = if (rectPage >= page) rectPage - page else page - rectPage
            if (distance < bestDistance) {
                bestOffset = offset
                bestDistance = distance
            }
        }
        return bestOffset
    }

    // Called before anything that moves the caret, changes mode or swaps the document. The epoch
    // bump makes queued workers skip their items, pending items are cleared, the typing format is
    // dropped and selState shows the native state again.
    private fun invalidateFormatOps() {
        formatEpoch++
        formatOps.clearPending()
        pendingTypingFormat = null
        _selState.value = nativeSelectionState
    }

    // Materializes a virtual blank caret by inserting its deferred paragraph breaks.
    private suspend fun materializeBlankCaret(session: EditorSession) {
        val blank = pendingBlankCaret ?: return
        val batch = OpBatch()
        var pos = blank.base
        // Each split moves to offset 0 of the next paragraph: the inner index grows inside a
        // container (inner ≥ 0), otherwise top does. Example: base top 4 with two breaks splits at
        // top 4 and 5 and ends at top 6, off 0.
        repeat(blank.paragraphBreaks) {
            batch.splitParagraph(pos)
            pos = if (pos.inner >= 0) pos.copy(inner = pos.inner + 1, off = 0)
                  else pos.copy(top = pos.top + 1, off = 0)
        }
        session.apply(batch)
        // Cleared only after apply, and the caret set to the last new paragraph on both the model
        // and the engine.
        pendingBlankCaret = null
        anchor = pos; focus = pos; composingStart = null
        session.setSelection(pos, pos)
    }

    // Merges the block at [from] into the previous one, then places the caret
    // at the end of the previous block's text.
    private suspend fun mergeBack(session: EditorSession, from: DocPosition) {
        // The previous paragraph is inner - 1 inside a container and top - 1 in the body. The
        // first paragraph of a container (inner 0) or of the body (top ≤ 0) has nothing before it,
        // so the call returns without change.
        val to = when {
            from.inner > 0 -> from.copy(inner = from.inner - 1, off = 0)
            from.inner == 0 -> return
            from.top <= 0 -> return
            else -> from.copy(top = from.top - 1, off = 0)
        }
        // With the caret at offset 0 of the target, slot 2 of textAround holds that paragraph's
        // text after the caret; its UTF-8 byte length is where the caret lands after merging.
        // Example: a previous paragraph "abc" puts the caret at off 3.
        session.setSelection(to, to)
        val around = session.textAround(0, 1048576)
        var beforeLength = 0
        if (around.size >= 3) beforeLength = around[2].toByteArray(Charsets.UTF_8).size
        val batch = OpBatch()
        batch.mergeWithPrevious(from)
        session.apply(batch)
        val caret = to.copy(off = beforeLength)
        anchor = caret
        focus = caret
        session.setSelection(caret, caret)
        refreshOverlays(session)
    }

    // Moves current by delta, wrapping; an unset current (-1) counts as 0. Example with 5 matches:
    // current 4 and +1 gives (5 + 5) % 5 = 0, current 0 and -1 gives (5 - 1) % 5 = 4.
    private fun moveFind(delta: Int) {
        if (findMatches.isEmpty()) return
        val current = _findState.value.current
        val index = (findMatches.size + (current.coerceAtLeast(0) + delta)) % findMatches.size
        _findState.update { it.copy(current = index, label = findMatches[index].preview) }
        selectFindMatch(index)
    }

    // Adding size keeps the sum non-negative for delta -1: active 0 of 5 goes to 4.
    fun moveProofreadIssue(delta: Int) {
        val review = _proofreadReview.value ?: return
        val size = review.geometries.size
        if (size == 0) return
        selectProofreadIssue((review.activeIndex + delta + size) % size)
    }

    // Next issue after [from] (wrapping around) that is still pending.
    private fun nextPendingIndex(state: ProofreadReviewState, from: Int): Int? {
        if (state.geometries.isEmpty()) return null
        val size = state.geometries.size
        // Other issues are checked first and from itself last (step = size wraps back to from), so
        // the current issue is returned only when no other is pending.
        for (step in 1..size) {
            val index = (from + step) % state.geometries.size
            if (state.decision(state.geometries[index].issue.id) == ProofreadDecision.PENDING) return index
        }
        return null
    }

    // Receives each native selection change: stores it, publishes it with any pending typing
    // format overlaid, and copies the undo/redo flags into uiState and the edit status.
    internal fun onSelState(nativeSelectionState: SelectionState) {
        this.nativeSelectionState = nativeSelectionState
        _selState.value = pendingTypingFormat?.reflect(nativeSelectionState) ?: nativeSelectionState
        _uiState.update {
            it.copy(canUndo = nativeSelectionState.canUndo, canRedo = nativeSelectionState.canRedo)
        }
        updateEditStatus()
    }

    // Runs block with the current session under opMutex, so it waits behind every op already
    // queued. With no session the block is skipped; any failure other than cancellation becomes a
    // toast with its message.
    private fun op(block: suspend (EditorSession) -> Unit) {
        viewModelScope.launch {
            try {
                opMutex.withLock {
                    val current = session ?: return@withLock
                    block(current)
                }
            } catch (e: CancellationException) {
                throw e  // don't swallow cancellation — structured concurrency
            } catch (e: Throwable) {
                toast(e.message ?: str(R.string.ed_operation_failed), 5000)
            }
        }
    }

    // Reopens an autosave file under opMutex, with busy shown for the whole attempt. The probe
    // runs first so its protection type decides which password is kept. Password errors store path
    // and name and request a password, so submitPassword retries here; any other failure clears
    // the pending path and toasts.
    private fun openAutosave(path: String, name: String, password: String? = null) {
        viewModelScope.launch {
            opMutex.withLock {
                _uiState.update { it.copy(busy = true) }
                try {
                    val bytes = repository.readAutosave(path)
                    if (bytes == null) {
                        toast(str(R.string.ed_open_fail, path), 6000)
                        return@launch
                    }
                    // A path without an extension is opened as DOCX.
                    var ext = File(path).extension
                    if (ext.isEmpty()) ext = "docx"
                    val probe = OfficeCrypto.probe(bytes, "$name.$ext")
                    val sess = withContext(Dispatchers.IO) {
                        // The byte-level open runs on Dispatchers.IO; a null session means the
                        // engine refused the file, and its lastError text is toasted.
                        openAutosave(bytes, name, ext, password)
                    }
                    if (sess == null) {
                        toast(str(R.string.ed_open_fail, EditorSession.lastError()), 6000)
                        return@launch
                    }
                    pendingPasswordUri = null
                    pendingPasswordAutosavePath = null
                    pendingPasswordAutosaveName = ""
                    pendingPasswordFormat = ""
                    // An autosave has no source file, so Save goes to Save As.
                    sourceUri = null
                    sourceFormat = EditorSourceFormat.UNSAVED
                    sourceSizeBytes = bytes.size.toLong()
                    sourcePasswordProtected = probe.passwordRequired
                    // Only an OOXML password is kept for saving.
                    outputPassword = if (password != null && probe.type == OfficeProtectionType.OOXML) password else null
                    savedOutputPassword = outputPassword
                    protectionDirty = false
                    val fileName = File(path).name
                    // The document key is the autosave's file name without its extension.
                    adoptSession(sess, fileName.substringBeforeLast('.'))
                    // Set after adoptSession, which derives srcExt from the engine format, so the
                    // file's own extension wins.
                    srcExt = ext
                    // A reopened autosave counts as unsaved.
                    saveFence.markUnsaved()
                    updateEditStatus()
                } catch (e: OfficeCryptoException.PasswordRequired) {
                    // Password needed: remember the autosave and ask for it
                    pendingPasswordUri = null
                    pendingPasswordAutosavePath = path
                    pendingPasswordAutosaveName = name
                    pendingPasswordFormat = e.format
                    eventChannel.trySend(UiEvent.RequestPassword(e.format, false))
                } catch (e: OfficeCryptoException.WrongPassword) {
                    pendingPasswordUri = null
                    pendingPasswordAutosavePath = path
                    pendingPasswordAutosaveName = name
                    val format = if (pendingPasswordFormat.isBlank()) "Office" else pendingPasswordFormat
                    eventChannel.trySend(UiEvent.RequestPassword(format, true))
                } catch (e: Throwable) {
                    pendingPasswordAutosavePath = null
                    pendingPasswordAutosaveName = ""
                    toast(str(R.string.ed_open_fail, e.message ?: "?"), 6000)
                } finally {
                    _uiState.update { it.copy(busy = false) }
                }
            }
        }
    }

    // Builds the demo on Dispatchers.Default, gives it a localized title (a failing title op is
    // ignored) and adopts it under a fresh key as an unsaved document with no password.
    private fun openDemo() {
        viewModelScope.launch {
            opMutex.withLock {
                val built =
                    withContext(Dispatchers.Default) { buildDemoSession() }
                // A failing title op does not keep the demo from opening.
                runCatching {
                    built.apply(OpBatch().apply { setTitle(str(R.string.ed_demo_title)) })
                }
                sourceUri = null
                sourceFormat = EditorSourceFormat.UNSAVED
                sourceSizeBytes = 0L
                sourcePasswordProtected = false
                outputPassword = null
                savedOutputPassword = null
                protectionDirty = false
                adoptSession(built, newDocumentKey("doc"))
            }
        }
    }

    // Before undo or redo: queued format ops, the blank caret, the table selection, the pending
    // undo-group break and the composing span are all dropped, so none of them acts on the
    // restored state.
    private fun prepareHistoryNavigation() {
        invalidateFormatOps()
        pendingBlankCaret = null
        _tableSel.value = null
        breakUndoJob?.cancel()
        composingStart = null
    }

    // Computes where each issue sits once the accepted replacements are in. Offsets are UTF-8
    // bytes, so an issue is shifted by the length change of accepted issues ending before it in
    // the same paragraph, and an accepted issue's end becomes its start plus its replacement's
    // length. Missing rects from rangeRects become empty arrays.
    private suspend fun proofreadGeometries(
        session: EditorSession,
        state: ProofreadReviewState,
        replacements: Map<String, String>,
    ): List<ProofreadIssueGeometry> {
        val ranges =
            state.review.issues.map { issue ->
                // Shift by the length change of earlier replaced issues in the same block.
                val offset =
                    state.review.issues.sumOf { before ->
                        if (
                            before.id == issue.id ||
                                !replacements.containsKey(before.id) ||
                                !sameProofreadBlock(before.start, issue.start) ||
                                before.end.off > issue.start.off
                        ) {
                            0
                        } else {
                            // Example: a 5-byte issue replaced by a 6-byte word shifts each later
                            // issue in the same block by +1. Issues ending after this issue's
                            // start add nothing.
                            utf8Length(replacements.getValue(before.id)) -
                                (before.end.off - before.start.off)
                        }
                    }
                // Example: an issue at 20..25 after a +1 shift, accepted with a 4-byte word, spans
                // 21..25.
                val start = issue.start.copy(off = issue.start.off + offset)
                val end =
                    replacements[issue.id]?.let { start.copy(off = start.off + utf8Length(it)) }
                        ?: issue.end.copy(off = issue.end.off + offset)
                Pair(start, end)
            }
        val geometries = session.rangeRects(ranges)
        return state.review.issues.mapIndexed { i, issue ->
            ProofreadIssueGeometry(issue, geometries.getOrElse(i) { floatArrayOf() })
        }
    }

    // Reads a footnote's text by moving only the engine selection into it (area 3, footnote index,
    // top 0, offset 0) and back; anchor and focus are never changed. Slot 2 of textAround is the
    // text after the caret, up to 65536 characters; a missing slot gives "".
    private suspend fun readFootnoteText(session: EditorSession, footnoteIndex: Int): String {
        val position = DocPosition(3, footnoteIndex, 0, off = 0)
        // Move the caret into the footnote so textAround reads its text.
        session.setSelection(position, position)
        val text = session.textAround(0, 65536)
        val footnoteText = text.getOrElse(2) { "" }
        // Restore the previous selection and overlays.
        session.setSelection(anchor, focus)
        refreshOverlays(session)
        return footnoteText
    }

    companion object {
        /** The format flags that the toggles read (FunctionDispatcher 10 to 13). */
        @JvmStatic fun isBold(state: SelectionState): Boolean = state.bold
        @JvmStatic fun isItalic(state: SelectionState): Boolean = state.italic
        @JvmStatic fun isUnderlined(state: SelectionState): Boolean = state.underline
        @JvmStatic fun isStrikethrough(state: SelectionState): Boolean = state.strike

        /** A search chunk's text and its byte offset in the document (FunctionDispatcher 14, 15). */
        @JvmStatic fun searchChunkText(chunk: WriterSearchChunk): String = chunk.text
        @JvmStatic fun searchChunkOffset(chunk: WriterSearchChunk): Int = chunk.base.off

        /** The pending typing format with the one attribute that mask names set; unknown masks leave it unchanged. */
        @JvmStatic
        fun updatePendingFormat(mask: Int, bold: Boolean, color: Int, highlight: Int, fontSize: Float, pending: PendingTypingFormat): PendingTypingFormat =
            when (mask) {
                // The bold argument carries the on/off value for whichever of bold, italic,
                // underline or strike the mask names. Example: mask 2 with bold = true sets italic
                // = true.
                1 -> pending.copy(bold = bold)
                2 -> pending.copy(italic = bold)
                4 -> pending.copy(underline = bold)
                8 -> pending.copy(strike = bold)
                16 -> pending.copy(color = color)
                32 -> pending.copy(bg = highlight)
                64 -> pending.copy(sizePt = fontSize)
                else -> pending
            }
        @JvmStatic
        fun applyStringToPendingFormat(fontName: String, pending: PendingTypingFormat): PendingTypingFormat = pending.copy(fontName = fontName)

        /** Whether the issue was accepted, i.e. has a replacement. */
        @JvmStatic
        fun resolveReviewIssue(replacements: Map<String, String>, issue: SpellcheckReviewIssue): Boolean = replacements.containsKey(issue.id)


        /** Later positions first, as the preview applies its replacements from the end. */
        fun compareSpellcheckIssues(a: SpellcheckReviewIssue, b: SpellcheckReviewIssue): Int = compareDocPositions(b.start, a.start)

        private fun hasNoBaseArea(chunk: WriterSearchChunk): Boolean = chunk.base.area == 0

        /**
         * Cleans a chunk for reading aloud: object replacement characters become spaces, runs of
         * tabs, line breaks and spaces collapse to one space, and the ends are trimmed. Fewer than
         * two letters or digits gives null. The end offset uses the raw text's byte length, so
         * "A\t\tB" reads "A B" and ends 4 bytes after its base.
         */
        private fun toReadAloudParagraph(chunk: WriterSearchChunk): ReadAloudParagraph? {
            val text =
                chunk.text
                    .replace('\uFFFC', ' ')
                    .replace(Pattern.compile("[\\t\\r\\n ]+").toRegex(), " ")
                    .trim()
            if (text.count(Character::isLetterOrDigit) < 2) return null
            return ReadAloudParagraph(
                chunk.base,
                chunk.base.copy(off = chunk.base.off + chunk.text.toByteArray().size),
                text,
            )
        }
    }

    /**
     * Rolls back any earlier preview, then applies the accepted spelling replacements
     * to the live session as one batch and returns the resulting issue geometries.
     */
    private suspend fun rebuildProofreadPreview(
        session: EditorSession,
        state: ProofreadReviewState,
    ): List<ProofreadIssueGeometry> {
        // Each rebuild starts from the document without any preview, so the preview always matches
        // the current accepted set exactly.
        rollbackProofreadPreview(session)
        val replacements = acceptedProofreadReplacements(state)
        if (replacements.isNotEmpty()) {
            // Closes the current undo group so the preview batch is one undo step that rollback
            // can undo by itself.
            session.breakUndoGroup()
            val batch = OpBatch()
            // Replace from the end of the document backwards so earlier positions stay valid.
            state.review.issues.asSequence()
                .filter { resolveReviewIssue(replacements, it) }
                .sortedWith { a, b -> compareDocPositions(b.start, a.start) }
                .forEach { issue ->
                    batch.replaceText(issue.start, issue.end, replacements.getValue(issue.id))
                }
            // Every apply or undo of the preview marks the next generation as fully dirty.
            forceFullDirtyNextGeneration = true
            val applied = session.apply(batch)
            // Success needs a non-zero first slot and slot 3 zero or absent. Example: [1, _, _, 0]
            // succeeds; [1, _, _, 2] changed the document but reported a failure, so it is undone
            // before the error is raised.
            val ok = (applied.getOrNull(0) ?: 0) != 0 && applied.getOrNull(3)?.takeIf { it != 0 } == null
            if (ok) {
                proofreadPreviewApplied = true
                proofreadPreviewEverMutated = true
            } else {
                // Partly applied: undo it so the document is back to its state before the preview.
                if ((applied.getOrNull(0) ?: 0) != 0) {
                    forceFullDirtyNextGeneration = true
                    session.undo()
                    proofreadPreviewEverMutated = true
                }
                val appliedFailureCode = applied.getOrNull(3)?.takeIf { it != 0 }
                error(
                    EditorSession.lastError().ifBlank {
                        "Cannot apply this spelling preview" +
                            (appliedFailureCode?.let { " (code $it)" } ?: "") + "."
                    },
                )
            }
        }
        // Full relayout (no dirty range) so the geometry below is measured on the new layout.
        dirtyRange = null
        relayoutCurrent(session)
        return proofreadGeometries(session, state, replacements)
    }

    // Reruns the search while the panel is open. Each call cancels the last job and waits 120 ms,
    // so fast typing leads to one search. Chunks are read under opMutex and matched on
    // Dispatchers.Default. The result is kept only if open state, query, case and whole-word
    // options are unchanged since the start; 20000 or more matches sets limitReached.
    internal fun refreshFindMatches() {
        val started = _findState.value
        if (!started.open) return
        findJob?.cancel()
        // An empty query clears the results at once, with no job.
        if (started.query.isEmpty()) {
            findMatches = emptyList()
            while (true) {
                val cleared = _findState.value
                // The compareAndSet loop retries until no other writer changed the state between
                // the read and the write.
                if (_findState.compareAndSet(cleared, cleared.copy(current = -1, count = 0, label = "", busy = false, limitReached = false))) break
            }
            return
        }
        findJob = viewModelScope.launch {
            delay(120)
            while (true) {
                val current = _findState.value
                if (_findState.compareAndSet(current, current.copy(busy = true))) break
            }
            val chunks = opMutex.withLock { session?.searchChunks().orEmpty() }
            val matches = withContext(Dispatchers.Default) {
                com.sysafen.ezteditor.feature.editor.findMatches(chunks, started)
            }
            val now = _findState.value
            if (!now.open || now.query != started.query || now.matchCase != started.matchCase || now.wholeWord != started.wholeWord) return@launch
            findMatches = matches
            // current is kept in range: index 7 with 3 new matches becomes 2, and no matches give
            // -1.
            val current = if (matches.isEmpty()) -1 else now.current.coerceIn(0, matches.lastIndex)
            while (true) {
                val latest = _findState.value
                if (_findState.compareAndSet(latest, latest.copy(
                        current = current,
                        count = matches.size,
                        label = matches.getOrNull(current)?.preview.orEmpty(),
                        busy = false,
                        limitReached = matches.size >= 20000,
                    ))) break
            }
            if (current >= 0) selectFindMatch(current)
        }
    }

    /** Pulls caret, selection, image and table overlays from the engine into the UI flows. */
    internal suspend fun refreshOverlays(session: EditorSession) {
        // With an image selected, only the image rect is refreshed, using the rect nearest the
        // image's previous page, and the caret, text selection and table overlays are cleared; the
        // text caches are left as they were.
        val imageSel = _imageSel.value
        if (imageSel != null) {
            val rects = session.selectionRects()
            if (rects.size >= 4) {
                val offset = imageRectOffsetForPage(rects, _layoutInfo.value.pageIndexAt(imageSel.rect[1]))
                val x = rects[offset]
                val y = rects[offset + 1]
                val w = rects[offset + 2]
                val h = rects[offset + 3]
                _imageSel.value = imageSel.copy(
                    rect = floatArrayOf(x, y, w, h),
                    aspect = if (w > 1f) h / w else imageSel.aspect,
                )
            }
            _tableSel.value = null
            _caretRect.value = FloatArray(0)
            _selectionRects.value = FloatArray(0)
            return
        }
        // For text, caret and selection rects come straight from the engine.
        val caret = session.caretRect()
        _caretRect.value = caret
        _selectionRects.value = session.selectionRects()
        val context: TableContext? = session.tableContext()
        // Leaving a table resets the scope to CARET. Inside one, the rect sets for cell, row,
        // column and table (levels 0 to 3 at focus) are all fetched, so selectTableScope can
        // switch scope without asking the engine again.
        _tableSel.value = if (context == null) {
            tableSelectionScope = TableSelectionScope.CARET
            null
        } else {
            val cellRects = session.tableSelectionRects(focus, 0)
            val rowRects = session.tableSelectionRects(focus, 1)
            val columnRects = session.tableSelectionRects(focus, 2)
            val tableRects = session.tableSelectionRects(focus, 3)
            val activeRects = when (tableSelectionScope) {
                TableSelectionScope.CARET -> FloatArray(0)
                TableSelectionScope.CELL -> cellRects
                TableSelectionScope.ROW -> rowRects
                TableSelectionScope.COLUMN -> columnRects
                TableSelectionScope.TABLE -> tableRects
            }
            TableSel(
                focus,
                context,
                caret.copyOfRange(0, minOf(4, caret.size)),
                tableSelectionScope,
                activeRects,
                cellRects,
                rowRects,
                columnRects,
                tableRects,
            )
        }
        // slot 0 of textAround(64, 64) becomes the text before the caret and slot 2 the text
        // after; a shorter result keeps the old caches.
        val around = session.textAround(64, 64)
        if (around.size >= 3) {
            textBeforeCache = around[0]
            textAfterCache = around[2]
        }
    }

    /** Reflow mode lays out to the viewport width in dp (at least 240); paged mode uses the page width. */
    internal suspend fun relayoutCurrent(session: EditorSession): LayoutInfo {
        if (_uiState.value.viewMode == DocViewMode.REFLOW) {
            // Example: 1080 px at density 2.75 gives about 393 dp; 500 px at 2.75 gives about 182
            // dp, raised to 240.
            val widthDp = viewportWidth / displayDensity.coerceAtLeast(0.5f)
            return session.relayout(1, widthDp.coerceAtLeast(240f))
        }
        return session.relayout(0, 0f)
    }

    /** Replaces the composing range (or the selection) with [text]; [commit] ends composition. */
    private suspend fun replaceComposing(session: EditorSession, text: String, commit: Boolean) {
        // A pending blank caret becomes real paragraphs before any text goes in.
        materializeBlankCaret(session)
        _imageSel.value = null
        // Line breaks in IME text become spaces; Enter itself reaches imeEnter instead.
        if (text.contains('\n')) {
            replaceComposing(session, text.replace('\n', ' '), commit)
            return
        }
        val (selStart, selEnd) = selRange()
        val composing = composingStart
        // With a composing span, the range is its start to focus; otherwise the ordered selection.
        val start = composing ?: selStart
        val end = if (composing != null) focus else selEnd
        val batch = OpBatch()
        batch.replaceText(start, end, text)
        // Offsets are UTF-8 byte offsets.
        val caret = start.copy(off = start.off + text.toByteArray(Charsets.UTF_8).size)
        // The pending typing format is applied to the inserted range with mask 127, so all seven
        // run attributes, and the font, take its values; empty text applies nothing.
        pendingTypingFormat?.takeIf { text.isNotEmpty() }?.let { fmt ->
            var flags = if (fmt.bold) 1 else 0
            if (fmt.italic) flags = flags or 2
            if (fmt.underline) flags = flags or 4
            batch.applyRunFmt(
                start, caret, 127,
                if (fmt.strike) flags or 8 else flags,
                fmt.color, fmt.bg, fmt.sizePt,
            )
            batch.setRunFont(start, caret, fmt.fontName)
        }
        session.apply(batch)
        anchor = caret
        focus = caret
        // A non-committed update keeps the span start, so the next update replaces the same text.
        // Example: composing "h" then "he" at off 10 inserts 10..11, then replaces 10..11 with
        // "he", ending at 12.
        composingStart = if (commit) null else start
        session.setSelection(caret, caret)
        refreshOverlays(session)
        // Committed text closes the undo group 700 ms after the last commit.
        if (commit) {
            scheduleBreakUndo()
        }
    }

    // Asks the engine to compose layout down to a y position, but only past the largest value
    // asked so far: 3000 then 2500 sends 3000 alone. The request runs in its own coroutine,
    // outside opMutex.
    private fun requestComposeUpTo(composeUpToReq: Float) {
        if (composeUpToReq <= this.composeUpToReq) return
        this.composeUpToReq = composeUpToReq
        val session = this.session ?: return
        viewModelScope.launch {
            session.composeUpTo(composeUpToReq)
        }
    }

    // Rereads an image's rect after an op changed it: the same pos to pos.off + 3 selection
    // selectImage uses is made, and the rect nearest the image's previous page becomes the
    // overlay. If the engine reports no rect, the old overlay stays.
    internal suspend fun reselectImage(activeSession: EditorSession, sel: ImageSel) {
        // Select the image anchor so the engine reports its current rects.
        val pos = sel.pos
        val end = pos.copy(off = pos.off + 3)
        anchor = pos
        focus = end
        activeSession.setSelection(pos, end)
        val rects = activeSession.selectionRects()
        if (rects.size >= 4) {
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
        // No caret or text selection rects while an image is selected.
        _caretRect.value = FloatArray(0)
        _selectionRects.value = FloatArray(0)
    }

    // Puts the save state back to what it was before the review, after the preview is rolled back,
    // but only if the preview ever changed the document. A dirty source stays unsaved and
    // autosaves at once; a clean one is marked saved at the current generation, its autosaves
    // discarded and its recent and last-session entries rewritten without an autosave path. The
    // preview flags are cleared either way.
    private suspend fun restoreProofreadSourceState(activeSession: EditorSession) {
        if (proofreadPreviewEverMutated) {
            autosaveJob?.cancel()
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

    // Scrolls to an issue by sending its rects; an issue with fewer than four floats sends
    // nothing.
    private fun revealProofreadIssue(index: Int) {
        val geometry = _proofreadReview.value?.geometries?.getOrNull(index) ?: return
        val rects = geometry.rects
        if (rects != null && rects.size >= 4) {
            eventChannel.trySend(UiEvent.RevealFindMatch(rects))
        }
    }

    // Called after the password changes. The pending autosave is cancelled, old autosaves
    // discarded (failures ignored), recent and last-session entries rewritten without an autosave
    // path, then an autosave is scheduled at once; scheduleAutosave still skips it when there is
    // nothing to save.
    private fun rewriteRecoveryForProtection() {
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

    // Undoes the preview batch if one is applied. A failed undo throws IllegalStateException and
    // leaves proofreadPreviewApplied set.
    private suspend fun rollbackProofreadPreview(activeSession: EditorSession) {
        if (!proofreadPreviewApplied) return
        forceFullDirtyNextGeneration = true
        check(activeSession.undo()) { "Cannot restore the document before this preview." }
        proofreadPreviewApplied = false
        proofreadPreviewEverMutated = true
    }

    // Applies one run attribute, named by mask, to an explicit target, else to the selection, else
    // to the pending typing format. The range is captured now, so later caret moves do not change
    // what the queued op formats. All calls with one mask share a key, so a burst of them keeps
    // only the latest pending op.
    private fun runFmt(
        mask: Int,
        bold: Boolean,
        color: Int = 0,
        highlight: Int = 0,
        fontSize: Float = 0f,
        target: TextFormattingTarget? = null,
    ) {
        val range = target?.let { it.start to it.end }
            ?: if (hasRange()) selRange() else null
        if (range == null) {
            // No range to format: remember the format for the next typed text.
            updatePendingTyping { pending -> updatePendingFormat(mask, bold, color, highlight, fontSize, pending) }
            return
        }
        val pre = range.first
        val post = range.second
        formatOp("run-$mask") {
            it.runFmtBody(pre, post, mask, bold, color, highlight, fontSize)
        }
    }

    // Same paragraph: every field but the offset is equal.
    private fun sameProofreadBlock(a: DocPosition, b: DocPosition): Boolean =
        a.area == b.area &&
            a.fnId == b.fnId &&
            a.top == b.top &&
            a.row == b.row &&
            a.col == b.col &&
            a.inner == b.inner

    // After a save, replaces the autosaves with the saved bytes as the new recovery snapshot;
    // returns its path, or null when writing it failed.
    private suspend fun savedRecovery(bytes: ByteArray, name: String): String? {
        runCatching { repository.discardAutosaves(docKey) }
        return syncSavedSnapshot(bytes, name)
    }

    // Starts or restarts the autosave timer; each call cancels the previous job, so repeated edits
    // push the save back. Nothing runs with no session or no changes. Default delay is 3 s;
    // protection and proofread changes pass 0.
    internal fun scheduleAutosave(delayMs: Long = 3_000) {
        // A protected source with no output password is not autosaved.
        if (sourcePasswordProtected && outputPassword == null && savedOutputPassword == null ||
            session == null ||
            !documentHasChanges()
        ) return
        autosaveJob?.cancel()
        // The session is read again after the delay, since it may have been cleared meanwhile.
        autosaveJob = viewModelScope.launch { scheduleAutosaveBody(delayMs) }
    }

    // Closes the engine undo group 700 ms after the last call, as each call cancels the previous
    // timer. The session is read when the timer fires, so one closed meanwhile is skipped.
    private fun scheduleBreakUndo() {
        breakUndoJob?.cancel()
        breakUndoJob = viewModelScope.launch {
            delay(700)
            session?.breakUndoGroup()
        }
    }

    // Returns (start, end) with start not after end; a caret gives the same position twice.
    private fun selRange(): Pair<DocPosition, DocPosition> {
        val a = anchor
        val f = focus
        val lo: DocPosition
        val hi: DocPosition
        if (comparePos(a, f) <= 0) {
            lo = a; hi = f
        } else {
            lo = f; hi = a
        }
        return Pair(lo, hi)
    }

    /** Selects the find match at [index] and reveals its rects. */
    private fun selectFindMatch(index: Int) = op { s ->
        val m = findMatches.getOrNull(index) ?: return@op
        // The index is looked up when the op runs, against the match list at that time; an index
        // out of range does nothing.
        anchor = m.start
        focus = m.end
        _imageSel.value = null
        s.setSelection(anchor, focus)
        refreshOverlays(s)
        // Rects are read after refreshOverlays, so the reveal uses the new selection.
        eventChannel.trySend(UiEvent.RevealFindMatch(_selectionRects.value))
    }

    // Selects the image at a zone hit: the engine selection spans pos to pos.off + 3 and the rect
    // nearest the hit's page becomes the overlay. Zone kind 5 is stored in the flag imageReplace
    // reads as isChart, so charts cannot be replaced. A width of 1 or less gives the default
    // aspect 0.66; with no rect the overlay is not set.
    internal suspend fun selectImage(s: EditorSession, hit: ZoneHit) {
        pendingBlankCaret = null
        _tableSel.value = null
        val pos = hit.pos
        val end = pos.copy(off = pos.off + 3)
        anchor = pos
        focus = end
        composingStart = null
        s.setSelection(pos, end)
        val r = s.selectionRects()
        if (r.size >= 4) {
            val rectOffset = imageRectOffsetForPage(r, hit.pageIdx)
            val x = r[rectOffset]
            val y = r[rectOffset + 1]
            val w = r[rectOffset + 2]
            val h = r[rectOffset + 3]
            val outRect = floatArrayOf(x, y, w, h)
            val isFrame = hit.kind == 5
            val ratio = if (w > 1f) h / w else 0.66f
            _imageSel.value = ImageSel(pos, outRect, isFrame, ratio)
        }
        _caretRect.value = FloatArray(0)
        _selectionRects.value = FloatArray(0)
    }

    // Selects the word under (x, y) using the engine's wordAt, clearing image and table selection,
    // the table scope and the composing span.
    private suspend fun selectWordAt(s: EditorSession, x: Float, y: Float) {
        tableSelectionScope = TableSelectionScope.CARET
        _imageSel.value = null
        _tableSel.value = null
        val pos = s.hitTest(x, y)
        val sel2 = s.wordAt(pos)
        val s1 = sel2.first
        val e = sel2.second
        anchor = s1
        focus = e
        composingStart = null
        s.setSelection(s1, e)
        refreshOverlays(s)
    }

    /** Composes the document in chunks while the layout is partial, then refreshes its metadata. */
    internal fun startComposeLoop() {
        // Only one loop runs at a time.
        if (composeJob?.isActive == true) return
        session?.let { s ->
            composeJob = viewModelScope.launch {
                // composeMore(12) repeats while the layout stays partial; a false return or any
                // exception ends the loop. composeUpToReq is then reset so scrolling can ask
                // again, and metadata is refreshed with errors ignored.
                while (_layoutInfo.value.partial) {
                    val more = try {
                        s.composeMore(12)
                    } catch (_: Throwable) {
                        false
                    }
                    if (!more) break
                }
                composeUpToReq = 0f
                try {
                    s.refreshMeta()
                } catch (_: Throwable) {
                }
            }
        }
    }

    internal fun str(@StringRes resId: Int, vararg args: Any?): String {
        return getApplication<Application>().getString(resId, *args)
    }

    /** Autosaves the snapshot; if that fails, drops the autosave entry and returns null. */
    private suspend fun syncSavedSnapshot(
        bytes: ByteArray,
        name: String,
    ): String? {
        // On success the autosave path is returned; on failure the entry is discarded (errors
        // ignored) and null tells callers to record no autosave path.
        val saved = runCatching { repository.autosave(docKey, bytes, name) }
        if (saved.exceptionOrNull() == null) return saved.getOrNull()
        runCatching { repository.discardAutosave(docKey, name) }
        return null
    }

    // Copies the engine's selection into anchor and focus after an op that moved it (undo, redo,
    // table edits).
    private suspend fun syncSelectionFromNative(sess: EditorSession) {
        val selection = sess.selectionRange()
        anchor = selection.first
        focus = selection.second
    }

    internal fun toast(
        message: String,
        length: Int = 3800,
    ) {
        eventChannel.trySend(UiEvent.Toast(message, length.toLong()))
    }

    // With no range, flips the pending typing format from the value selState shows. With a range,
    // queues a toggle op for the captured range, keyed per flag through offerToggle; the session
    // decides on or off from isOn.
    private fun toggleFmt(
        flag: Int,
        isOn: (SelectionState) -> Boolean,
    ) {
        if (!hasRange()) {
            runFmt(flag, !isOn(_selState.value))
            return
        }
        val (start, end) = selRange()
        formatOp("toggle-$flag", true) { session ->
            session.toggleFmt(isOn, start, end, flag)
        }
    }

    internal fun updateEditStatus() {
        _editStatus.value =
            DocumentEditStatus(
                documentHasChanges(),
                hasUndo(),
                hasRedo(),
            )
    }

    // Starts from the current pending format or, without one, from what selState shows, applies
    // update, and republishes selState with the result overlaid on the native state.
    private fun updatePendingTyping(update: (PendingTypingFormat) -> PendingTypingFormat) {
        val base = pendingTypingFormat ?: PendingTypingFormat.from(_selState.value)
        pendingTypingFormat = update(base)
        _selState.value = pendingTypingFormat!!.reflect(nativeSelectionState)
    }

    private fun utf8Length(text: String): Int = text.toByteArray(Charsets.UTF_8).size

    // Accepts every issue with a non-blank replacement and ignores the rest, overwriting earlier
    // decisions, then rebuilds the preview at the same active index.
    fun acceptAllProofreadIssues() {
        val value = _proofreadReview.value
        if (value == null || value.loading || value.applying || value.exporting) return
        val decisions =
            buildMap {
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

    /** Moves the active issue's replacement to the next of its suggested choices, wrapping round. */
    fun cycleProofreadSuggestion() {
        val value = _proofreadReview.value
        if (value == null || value.loading || value.applying || value.exporting) return
        val issue = value.activeIssue ?: return
        if (issue.choices.size < 2) return
        // indexOf gives -1 for a replacement not among the choices, so the cycle then starts at
        // choice 0. Example: choices [a, b, c] with b current gives c, and c gives a.
        val current = issue.choices.indexOf(value.replacement(issue))
        val choice = issue.choices[(current + 1) % issue.choices.size]
        val next = value.copy(replacements = value.replacements + (issue.id to choice))
        // An accepted issue shows its replacement in the document, so the preview is rebuilt.
        if (value.decision(issue.id) == ProofreadDecision.ACCEPTED) {
            applyProofreadPreview(value, next, value.activeIndex)
        } else {
            _proofreadReview.value = next
        }
    }

    fun acceptProofreadIssue() {
        decideProofreadIssue(ProofreadDecision.ACCEPTED)
    }

    // Highlight uses mask 32 and takes its value from highlight.
    fun applyBg(value: Int) {
        runFmt(32, false, highlight = value)
    }

    internal fun applyColor(
        value: Int,
        target: TextFormattingTarget? = null,
    ) {
        runFmt(16, false, value, target = target)
    }

    fun applyPageSetup(ps: PageSetup) {
        op { applyPageSetupBatch(it, ps, this) }
    }

    // Kind 0 with the preset as its value, always on the whole table.
    fun applyTablePreset(preset: Int) {
        formatCurrentTable(0, preset, TableSelectionScope.TABLE)
    }

    // Entry point from the screen, honoured once. Priority: a URI, then an autosave path, then the
    // demo, then a new document with ext (DOCX when null).
    fun boot(
        uri: Uri?,
        demo: Boolean,
        autosavePath: String?,
        autosaveName: String?,
        ext: String?,
        requireSaveAs: Boolean,
    ) {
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

    // Forgets the pending password target, so a later submitPassword does nothing.
    fun cancelPasswordOpen() {
        pendingPasswordUri = null
        pendingPasswordAutosavePath = null
        pendingPasswordAutosaveName = ""
        pendingPasswordFormat = ""
        pendingPasswordRequireSaveAs = false
    }

    // While loading there is no preview yet, so the state is simply cleared. Otherwise the preview
    // is rolled back and the save state restored under opMutex; a failure keeps the review open
    // with applying cleared and toasts. Nothing happens while applying or exporting.
    fun cancelProofreadReview() {
        val value = _proofreadReview.value ?: return
        if (value.applying || value.exporting) return
        if (value.loading) {
            _proofreadReview.value = null
            proofreadPreviewApplied = false
            proofreadPreviewEverMutated = false
            proofreadSourceWasDirty = false
            return
        }
        _proofreadReview.value = value.copy(applying = true)
        viewModelScope.launch {
            try {
                opMutex.withLock {
                    val sess = session ?: throw IllegalStateException("The document is no longer open.")
                    rollbackProofreadPreview(sess)
                    restoreProofreadSourceState(sess)
                }
                // Only clear the review if it wasn't replaced while rolling back.
                if (_proofreadReview.value?.review === value.review) {
                    _proofreadReview.value = null
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _proofreadReview.update { it?.copy(applying = false) }
                toast(e.message ?: str(R.string.ed_proofread_load_failed), 5200)
            }
        }
    }

    // A document with a source file exits at once, keeping its autosaves. One without a source has
    // its autosaves and recent entry removed and its last-session record rewritten before
    // ExitReady.
    fun exitWithoutChanges() {
        exitAfterSaveRequested = false
        if (sourceUri != null) {
            eventChannel.trySend(UiEvent.ExitReady)
            return
        }
        // Người dùng không muốn giữ thay đổi chưa lưu nên phải huỷ autosave đang chờ trước.
        autosaveJob?.cancel()
        viewModelScope.launch { runCatching { repository.discardAutosaves(docKey) }; repository.removeRecentByKey(docKey); session?.let { repository.saveLastSession(docKey, it.meta.value.title, false) }; eventChannel.trySend(UiEvent.ExitReady) }
    }

    // Writes the document in ext to a new URI under opMutex; empty output counts as failure. Only
    // when ext is the current save extension does the new file become the source: permission
    // persisted, format DOCX, writable, session reloaded from the written bytes with the output
    // password and marked saved, then recovery, recent and last-session entries updated. Other
    // formats only toast.
    fun exportAs(uri: Uri, ext: String) {
        // Chỉ huỷ autosave khi xuất cùng định dạng gốc.
        if (ext == srcExt) autosaveJob?.cancel()
        toast(str(R.string.ed_creating_file, ext), 1800)
        viewModelScope.launch {
            opMutex.withLock {
                val cur = session ?: return@launch
                runCatching {
                    val bytes = exportBytes(cur, ext)
                    if (bytes.isEmpty()) error("empty")
                    val newUri = repository.writeNewUri(uri, bytes, ext)
                    Pair(bytes, newUri)
                }.onSuccess { (bytes, newUri) ->
                    val name = cur.meta.value.title
                    toast(str(R.string.ed_export_done, "$name.$ext"))
                    // Chỉ mở lại phiên trên file mới khi xuất đúng định dạng lưu.
                    if (ext != saveExt()) return@launch
                    repository.persistPermission(newUri)
                    sourceUri = newUri.toString()
                    sourceSizeBytes = bytes.size.toLong()
                    srcReadOnly = false
                    sourceFormat = EditorSourceFormat.DOCX
                    sourcePasswordProtected = outputPassword != null
                    val mounted = EditorSession.open(getApplication(), bytes, "$name.$ext", outputPassword) ?: error(EditorSession.lastError())
                    adoptSession(mounted, docKey, _uiState.value.mode)
                    saveFence.markSaved(mounted.generation.value.toInt())
                    savedOutputPassword = outputPassword
                    protectionDirty = false
                    updateEditStatus()
                    repository.touchRecent(sourceUri, name, savedRecovery(bytes, srcExt), srcExt, false, docKey)
                    repository.saveLastSession(docKey, name, false); eventChannel.trySend(UiEvent.SaveCompleted); if (exitAfterSaveRequested) { exitAfterSaveRequested = false; eventChannel.trySend(UiEvent.ExitReady) }
                }.onFailure { toast(str(R.string.ed_export_err, it.message ?: "?"), 6000); exitAfterSaveRequested = false }
            }
        }
    }

    fun hasUndo(): Boolean = _selState.value.canUndo
    fun hasRedo(): Boolean = _selState.value.canRedo

    // MARK: - Proofread review decisions

    fun finishProofreadReview() {
        // Needs at least one accepted issue. The review is exported with its replacements first,
        // and dropped if the review was replaced during the export. The live preview is then
        // rolled back and the save state restored, so the document itself ends unchanged, and the
        // output goes to the UI.
        val review = _proofreadReview.value ?: return
        if (review.loading || review.applying || review.exporting) return
        val accepted = review.review.issues.filter {
            review.decision(it.id) == ProofreadDecision.ACCEPTED
        }
        val replacements = accepted.associate { issue -> issue.id to review.replacement(issue) }
        if (replacements.isEmpty()) {
            toast(str(R.string.ed_proofread_accept_one))
            return
        }
        _proofreadReview.value = review.copy(exporting = true)
        viewModelScope.launch {
            try {
                val output = SpellcheckReviewExporter(getApplication<Application>()).export(
                    review.review,
                    replacements,
                )
                if (_proofreadReview.value?.review !== review.review) return@launch
                opMutex.withLock {
                    val openSession = session ?: error("The document is no longer open.")
                    rollbackProofreadPreview(openSession)
                    restoreProofreadSourceState(openSession)
                }
                _proofreadReview.value = null
                eventChannel.trySend(UiEvent.OpenSmartActionOutput(output))
            } catch (err: CancellationException) {
                throw err
            } catch (err: Throwable) {
                _proofreadReview.update { it?.copy(exporting = false) }
                toast(str(R.string.ed_proofread_export_failed), 5600)
            }
        }
    }

    /** Fit the current page to the viewport width. */
    fun fitWidth() {
        // curPage is 1-based and 16 px are left as margin: a 600-unit page in a 1080 px viewport
        // gives zoom about 1.77, then clamped by setZoom.
        val pw = _layoutInfo.value.pageWidth((_uiState.value.curPage - 1).coerceAtLeast(0))
        if (pw > 0) setZoom((viewportWidth - 16f) / pw)
    }

    // MARK: - Proxies / accessors --------------------------------------------------------------

    fun hasDocumentPassword(): Boolean = outputPassword != null

    /** Select the read-aloud paragraph [p] and return its selection rectangles. */
    suspend fun highlightReadAloudParagraph(p: ReadAloudParagraph): FloatArray {
        // Runs under opMutex so it does not interleave with edits; the model's selection moves
        // along with the engine's.
        return opMutex.withLock {
            val s = session ?: return@withLock FloatArray(0)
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
    fun imageDelete() { val s = _imageSel.value ?: return; op { imageDelete(it, s) } }

    /** Flip the selected image. */
    fun imageFlip(horizontal: Int) { val s = _imageSel.value ?: return; op { imageFlip(it, s, horizontal) } }

    /** 拖图移动:平移到 (nx, ny),宽高不变。 */
    fun imageMoveTo(nx: Float, ny: Float) {
        // Width and height stay the same; with relocate the image is anchored under its new
        // center.
        val sel = _imageSel.value ?: return
        op { s ->
            val fs = floatArrayOf(nx, ny, sel.rect[2], sel.rect[3])
            commitImageGeometry(s, sel, fs, true)
        }
    }

    /** 原地替换图片。 */
    fun imageReplace(uri: Uri) {
        // Charts cannot be replaced.
        val sel = _imageSel.value
        if (sel == null || sel.isChart) return
        op { s ->
            try {
                val cr = getApplication<Application>().contentResolver
                val data = withContext(Dispatchers.IO) {
                    cr.openInputStream(uri)?.use { it.readBytes() }
                } ?: return@op
                // 替换不做图片编辑,只校验可解码并读尺寸;无法解码的图不写入。
                val opt = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // inJustDecodeBounds reads only the size; a width or height of 0 or less means the
                // bytes did not decode, and nothing is written.
                BitmapFactory.decodeByteArray(data, 0, data.size, opt)
                val bw = opt.outWidth
                val bh = opt.outHeight
                if (bw <= 0 || bh <= 0) {
                    toast(str(R.string.ed_invalid_image), 5000)
                    return@op
                }
                // The new height follows the new picture's aspect: width 200 with a 400×300
                // picture gives 150.
                val ctRatio = bh.toFloat() / bw
                // The MIME type picks the extension; an unknown or missing type falls back to png.
                val picExt = when (cr.getType(uri)) {
                    "image/jpeg", "image/jpg" -> "jpg"
                    "image/webp" -> "webp"
                    else -> "png"
                }
                val newW = maxOf(24f, sel.rect[2])    // 宽沿用原矩形(至少 24)、高按新图比例
                val newH = newW * ctRatio
                val batch = OpBatch()
                batch.replaceImage(sel.pos, data, picExt, newW, newH)
                s.apply(batch)
                // Reselects so the overlay takes the new rect.
                reselectImage(s, sel)
            } catch (e: Throwable) {
                toast(str(R.string.ed_open_fail, e.message ?: "?"))
            }
        }
    }

    /** 拖拽缩放:按新矩形 (x, y, 宽, 高) 提交。 */
    fun imageResizeTo(hx: Float, hy: Float, px: Float, py: Float) {
        // The four values are the new x, y, width and height; the anchor position is kept
        // (relocate false).
        val sel = _imageSel.value ?: return
        op { s ->
            val fs = floatArrayOf(hx, hy, px, py)
            commitImageGeometry(s, sel, fs, false)
        }
    }

    /** 旋转选中图。 */
    fun imageRotate(direction: Int) {
        // The direction is passed to the engine as given, then the overlay is reread.
        val sel = _imageSel.value ?: return
        op { s ->
            val batch = OpBatch()
            batch.rotateImage(sel.pos, direction)
            s.apply(batch)
            reselectImage(s, sel)
        }
    }

    // =======================================================================
    //  内联原地编辑:对外 IME 入口
    // =======================================================================

    fun imeBackspace() {
        // Order of cases: a pending blank caret is consumed without deleting anything; a range is
        // deleted; otherwise the last grapheme before the caret is removed by its UTF-8 byte
        // length; with nothing cached before the caret, the paragraph merges into the previous
        // one, which refreshes overlays itself.
        op { s ->
            _imageSel.value = null   // 清掉残留图片选中框
            composingStart = null    // 退格=编辑动作,组字告终,下次输入重新组段
            // 空槽键盘 = 立即消费的光标目标:退格也只设 selection,不删(无字可删)。
            pendingBlankCaret?.let { target ->
                pendingBlankCaret = null
                anchor = target.base
                focus = target.base
                s.setSelection(anchor, focus)
                refreshOverlays(s)
                return@op
            }
            if (hasRange()) {
                // 选区统一走一条 delete-range。
                val (a, b) = selRange()
                val batch = OpBatch()
                batch.deleteRange(a, b)
                s.apply(batch)
                anchor = a
                focus = a
                s.setSelection(a, a)
            } else if (textBeforeCache.isNotEmpty()) {
                // 删光标前一个字素(取缓存字段就地算)
                val bi = BreakIterator.getCharacterInstance()
                // Example: textBeforeCache ending in "é" (2 UTF-8 bytes) with focus at off 10
                // deletes 8..10; a result below 0 is clamped to 0.
                bi.setText(textBeforeCache)
                bi.last()
                val prev = bi.previous().let { if (it == BreakIterator.DONE) 0 else it }
                val g = textBeforeCache.substring(prev)
                val delBytes = g.toByteArray(Charsets.UTF_8).size  // 精确删前一个字素,非估算
                val st = (focus.off - delBytes).let { if (it < 0) 0 else it }  // off 为 UTF-8 字节偏移
                val newStart = focus.copy(off = st)
                val batch = OpBatch()
                batch.deleteRange(newStart, focus)
                s.apply(batch)
                anchor = newStart
                focus = newStart
                s.setSelection(newStart, newStart)
            } else {
                mergeBack(s, focus)   // 行首 → 与上一段并段
                return@op
            }
            refreshOverlays(s)
        }
    }

    /** IME commit:"\n" 走 imeEnter,其余走组字替换。 */
    fun imeCommit(text: String) {
        if (text == "\n") {
            imeEnter()
            return
        }
        op { s -> replaceComposing(s, text, true) }
    }

    /** IME 提交换行 → 按回车（删除选区、拆段、刷新 overlay、打断撤销组）。 */
    fun imeEnter() {
        // Deletes the range if any, splits at its start, and moves to offset 0 of the next
        // paragraph: inner + 1 inside a container, top + 1 in the body. The undo group is closed
        // so each Enter undoes on its own.
        op {
            _imageSel.value = null
            composingStart = null
            materializeBlankCaret(it)
            val (s, e) = selRange()
            val b = OpBatch()
            if (hasRange()) b.deleteRange(s, e)
            b.splitParagraph(s); it.apply(b)
            // 光标移到新段落，末位分量归零
            val p = if (s.inner >= 0) s.copy(s.component1(), s.component2(), s.component3(), s.component4(), s.component5(), s.inner + 1, 0)
                    else s.copy(s.component1(), s.component2(), s.top + 1, s.component4(), s.component5(), s.inner, 0)
            anchor = p; focus = p; it.setSelection(p, p)
            refreshOverlays(it)
            it.breakUndoGroup()
        }
    }

    /** IME finishComposingText：清 composing 标记 + 打断撤销组，不插任何内容。 */
    fun imeFinishComposing() {
        composingStart = null
        scheduleBreakUndo()
    }

    // A non-committing update: the composing span stays open for the next one.
    fun imeSetComposing(text: String) { op { replaceComposing(it, text, false) } }

    fun insertImage(uri: Uri) {
        // Inserts a picture at focus. Its width is the pixel width capped by the page width minus
        // margins (at least 100), and the height keeps the aspect. Example: a 2000×1000 picture
        // with 450 available gives 450×225. Bytes that do not decode are refused with a toast.
        op { s ->
            try {
                val resolver = getApplication<Application>().contentResolver
                val bytes = withContext(Dispatchers.IO) {
                    resolver.openInputStream(uri)?.use { it.readBytes() }
                } ?: return@op
                // 解码边界，拒绝非图片
                val ob = android.graphics.BitmapFactory.Options()
                    .apply { inJustDecodeBounds = true }
                android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size, ob)
                val decW = ob.outWidth; val decH = ob.outHeight
                if (decW <= 0 || decH <= 0) {
                    toast(str(R.string.ed_invalid_image), 5000); return@op
                }
                val li0 = _layoutInfo.value!!
                val pi0 = (_uiState.value.curPage - 1).coerceAtLeast(0)
                val avail = li0.pageWidth(pi0) - li0.mLeft - li0.mRight
                // 宽度不超过可用版面宽（至少 100），按原生比例算高
                val wPts = min(decW.toFloat(), avail.coerceAtLeast(100f))
                val hPts = decH.toFloat() * wPts / decW.toFloat()
                val ext = when (resolver.getType(uri)) {
                    "image/jpeg", "image/jpg" -> "jpg"; "image/webp" -> "webp"
                    else -> "png"
                }
                val b = OpBatch(); b.insertImage(focus, bytes, ext, wPts, hPts); s.apply(b)
            } catch (t: Throwable) {
                toast(str(R.string.ed_open_fail, t.message ?: "?"))
            }
        }
    }

    /** 插入超链接。 */
    fun insertLink(text: String, url: String) {
        op { s ->
            val b = OpBatch()
            b.insertLink(focus, text, url)
            s.apply(b)
        }
    }

    fun insertChartJson(json: String) { op { s -> OpBatch().also { it.insertChart(focus, json) }.let { b -> s.apply(b) } } }

    /** 插入脚注；拿到有效脚注 id 时打开脚注面板。 */
    fun insertFootnote() = op { s ->
        val b = OpBatch()
        b.insertFootnote(focus)
        // Slot 2 of the result carries the new footnote id; the sheet opens, with empty text, only
        // for an id above 0.
        val fnId = s.apply(b).getOrElse(2) { -1 }
        if (fnId > 0) eventChannel.trySend(UiEvent.OpenFootnoteSheet(fnId, ""))
    }

    // ---- Smart Actions outline mutation ----

    suspend fun insertOutline(outline: SmartOutline): SmartActionMutationResult = opMutex.withLock {
        // Needs two or more items, and refuses when the first non-blank area-0 chunk is already a
        // generated outline title.
        require(outline.items.size >= 2) { "The outline needs at least two sections." }
        val sess = session ?: error("The document is not ready.")
        val firstParagraph = sess.searchChunks()
            .firstOrNull { it.base.area == 0 && it.text.isNotBlank() }
            ?.text.orEmpty()
        check(!LocalOutlineBuilder.isGeneratedOutlineTitle(firstParagraph)) {
            "An outline is already present at the start of this document."
        }

        // Edit mode is forced and format ops, image selection and composing are dropped before the
        // batch.
        invalidateFormatOps()
        _imageSel.value = null
        composingStart = null
        _uiState.update { it.copy(mode = EditorMode.EDIT) }
        eventChannel.trySend(UiEvent.HideKeyboard)

        val start = DocPosition()
        sess.setSelection(start, start)
        // List kind at the document start; if non-zero, the inserted range is toggled with that
        // kind before the new list is set.
        val currentLevel = sess.selectionState.value.listKind
        // One batch, so the whole outline is one undo step. The title goes to top 0, item i to top
        // i + 1, and an empty paragraph follows the last item. Example: 3 items put the title at
        // 0, items at 1..3 and the final split at top 4.
        val batch = OpBatch().apply {
            var cursor = start
            val title = outline.title.trim()
            insertText(cursor, title)
            splitParagraph(cursor.copy(off = utf8Length(title)))
            outline.items.forEachIndexed { index, item ->
                cursor = DocPosition(top = index + 1)
                val text = item.text.trim()
                insertText(cursor, text)
                splitParagraph(cursor.copy(off = utf8Length(text)))
            }
            cursor = DocPosition(top = outline.items.lastIndex + 2)
            splitParagraph(cursor)
            clearFormatting(start, cursor)
            if (currentLevel != 0) toggleList(start, cursor, currentLevel)

            val titleEnd = start.copy(off = utf8Length(title))
            // The title gets tag 1 and every paragraph after it tag 0.
            setParaTag(start, titleEnd, 1)

            val bodyStart = DocPosition(top = 1)
            setParaTag(bodyStart, cursor, 0)

            val listStart = DocPosition(top = 1)
            val lastItemLength = utf8Length(outline.items.last().text.trim())
            val listEnd = DocPosition(top = outline.items.lastIndex + 1, off = lastItemLength)
            // Items become a list of kind 1, then each is indented once per level, with level
            // clamped to 0..3.
            toggleList(listStart, listEnd, 1)
            outline.items.forEachIndexed { index, item ->
                val depth = item.level.coerceIn(0, 3)
                val pos = DocPosition(top = index + 1)
                repeat(depth) {
                    changeIndent(pos, pos.copy(off = utf8Length(item.text.trim())), +1)
                }
            }
        }
        val undoable = sess.apply(batch)
        // An empty result or a first slot of 0 means nothing was inserted, and an exception is
        // thrown.
        check(!(undoable.isEmpty() || undoable[0] == 0)) { "The outline could not be inserted." }

        anchor = start
        focus = start
        sess.setSelection(start, start)
        refreshOverlays(sess)
        // The caret goes back to the document start before the summary is built.
        SmartActionMutationResult(
            summary = getApplication<Application>().getString(
                R.string.smart_outline_inserted_items,
                outline.items.size,
            ),
            details = listOf(getApplication<Application>().getString(R.string.smart_outline_document_changed_undo_step)),
        )
    }

    fun insertRule(pageBreak: Boolean) {
        op { sess ->
            val batch = OpBatch().apply { insertRule(focus, pageBreak) }
            sess.apply(batch)
        }
    }

    fun insertTable(rows: Int, cols: Int) {
        op { sess ->
            val batch = OpBatch().apply { insertTable(focus, rows, cols) }
            sess.apply(batch)
        }
    }

    fun insertTableRow(below: Boolean) = editCurrentTable { cell ->
        insertTableRowOp(below, this, cell)
    }

    fun insertTableColumn(after: Boolean) = editCurrentTable { cell ->
        insertTableColumnOp(after, this, cell)
    }

    fun deleteTableRow() = editCurrentTable { cell -> deleteTableRowOp(this, cell) }

    fun deleteTableColumn() = editCurrentTable { cell -> deleteTableColumnOp(this, cell) }

    fun deleteTable() = editCurrentTable { cell -> deleteTableOp(this, cell) }

    /** Table format kind 6 (the one kind left after preset, fill, cell align, table align, borders and
     *  header repeat): clears the selected cells' formatting; a caret counts as its cell. */
    fun clearTableCellFormatting() = formatCurrentTable(6, 0)

    fun metaNow(): DocMeta? = session?.meta?.value
    fun isExitAfterSaveRequested(): Boolean = exitAfterSaveRequested

    // Changed when the fence sees a generation other than the saved one, or when the password
    // differs from the saved one; with no session, generation 0 is checked.
    fun documentHasChanges(): Boolean =
        saveFence.documentHasChanges(session?.generation?.value ?: 0) || protectionDirty

    /** "Discard" in the unsaved-changes prompt: drops the autosaves and exits. */
    fun discardChangesForExit() {
        exitAfterSaveRequested = false
        autosaveJob?.cancel()
        viewModelScope.launch {
            runCatching { repository.discardAutosaves(docKey) }
            val title = session?.meta?.value?.title
            // Without a source the recent entry is removed; with one it is kept but its autosave
            // path cleared.
            if (sourceUri == null) {
                repository.removeRecentByKey(docKey)
            } else {
                repository.touchRecent(sourceUri, title, null, saveExt(), false, docKey)
            }
            repository.saveLastSession(docKey, title, false)
            eventChannel.trySend(UiEvent.ExitReady)
        }
    }

    /** 새 문서 생성. 확장자가 odt/hwpx면 최근 문서 목록에 기록한다. */
    fun newDoc(ext: String = "docx") {
        // A blank document opens in edit mode with restored = true under a fresh key. For odt or
        // hwpx the extension overrides the DOCX default and the recent entry is written again with
        // it.
        viewModelScope.launch {
            opMutex.withLock {
                val s = withContext(Dispatchers.IO) { newDocSession() }
                sourceUri = null; sourceFormat = EditorSourceFormat.UNSAVED; sourceSizeBytes = 0L
                sourcePasswordProtected = false; outputPassword = null; savedOutputPassword = null; protectionDirty = false
                adoptSession(s, newDocumentKey("doc"), EditorMode.EDIT, true)
                if (ext == "odt" || ext == "hwpx") {
                    srcExt = ext
                    repository.touchRecent(
                        sourceUri,
                        s.meta.value.title,
                        autosavePathOrNull(),
                        srcExt
                    )
                }
            }
        }
    }

    fun nextFind() {
        moveFind(1)
    }

    fun nextProofreadIssue() {
        moveProofreadIssue(1)
    }

    override fun onCleared() {
        closeSession()
        super.onCleared()
    }

    // ═══════════════════════════════════════════════════════════
    //  UI 이벤트
    // ═══════════════════════════════════════════════════════════

    // ── Tap ──────────────────────────────────────────────────────

    private fun handleDragAction(x: Float, y: Float, extend: Boolean, vm: EditorViewModel): suspend (EditorSession) -> Unit =
        handleDragAction(x,y,extend,vm.tableSelectionScope) { vm.tableSelectionScope = it }

    // Builds the drag step as a suspend lambda run later in op. In CELL scope the drag is seeded
    // from a cell; extending selects from the seed cell to the one runLen further when the drag
    // hit lies in another cell, and not extending puts both ends at the seed cell. Otherwise the
    // handle drag moves the selection. A resolved table selection then sets the scope and
    // reapplies the stored cell range.
    private fun handleDragAction(x: Float, y: Float, extend: Boolean, scope: TableSelectionScope, setScope: (TableSelectionScope) -> Unit): suspend (EditorSession) -> Unit = { s ->
        var activeCell: IntArray? = null
        var seedCell: IntArray? = null
        if (scope == TableSelectionScope.CELL) {
            val activeHit = s.activeTableCellHit()
            val anchorPos = s.selState.value.anchor
            seedCell = if (activeHit != null && (anchorPos != 0 || s.selState.value.head != anchorPos)) {
                intArrayOf(activeHit.absStart, anchorPos)
            } else {
                s.tableCellHitAnchorRangeAt(absPosFromHandleAnchor = anchorPos)
            }
        }
        if (seedCell != null) {
            if (extend) {
                val dragHit = s.activeTableCellHit()
                if (dragHit != null) {
                    if (dragHit.absStart != seedCell!![0]) {
                        s.selectTableRectRange(seedCell!![0], seedCell!![0]+dragHit.runLen)
                        activeCell = seedCell
                    }
                }
            } else {
                s.selectPos(seedCell[0], seedCell[0])
            }
        } else {
            s.dragUpdate(x,y,extend=extend)
        }
        val resolved = when {
            // Extending with no text after the caret always takes a plain handle drag and skips
            // table resolution.
            extend && s.caretNearDocumentEnd() -> {
                s.dragUpdate(x,y,extend=true)
                null
            }
            !s.hasSelection() -> null
            else -> s.resolveTableSelectionAfterDrag()
        }
        if (resolved != null) {
            setScope(resolved.scope)
            activeCell?.let { s.selectTableRectRange(it[0], it[1]) }
        }
    }

    // handleDragAction was written for a session with flat positions. On this version's session a
    // position there is the ordinal (row * columns + column) of a cell of the caret's table, and
    // the selection ends are the view model's anchor and focus.
    private class TableCellHit(val absStart: Int, val runLen: Int)
    private class TableDragSelection(val anchor: Int, val head: Int)

    // Row-major ordinal: row 2, col 1 of a 4-column table is 9. A position outside a table (row <
    // 0) or an unknown column count gives 0.
    private fun cellOrdinal(p: DocPosition): Int {
        val columns = _tableSel.value?.context?.columnCount ?: 0
        return if (p.row < 0 || columns <= 0) 0 else p.row * columns + p.col
    }

    // Inverse of cellOrdinal: ordinal 9 with 4 columns is row 2, col 1, at inner 0, offset 0 of
    // that cell. Null without a table selection or a column count.
    private fun cellStart(ordinal: Int): DocPosition? {
        val table = _tableSel.value ?: return null
        val columns = table.context.columnCount.takeIf { it > 0 } ?: return null
        return table.pos.copy(row = ordinal / columns, col = ordinal % columns, inner = 0, off = 0)
    }

    private val EditorSession.selState: StateFlow<TableDragSelection>
        get() = MutableStateFlow(TableDragSelection(cellOrdinal(anchor), cellOrdinal(focus)))

    /** The cell the caret is in; a hit spans one cell. */
    private suspend fun EditorSession.activeTableCellHit(): TableCellHit? =
        tableContext()?.let { TableCellHit(it.row * it.columnCount + it.column, 1) }

    /** The cell under the anchor, as the range from it to the next cell. */
    private fun EditorSession.tableCellHitAnchorRangeAt(absPosFromHandleAnchor: Int): IntArray? =
        cellStart(absPosFromHandleAnchor)?.let { intArrayOf(absPosFromHandleAnchor, absPosFromHandleAnchor + 1) }

    /** Selects the cells from cell [from] to cell [to]. */
    private suspend fun EditorSession.selectTableRectRange(from: Int, to: Int) = selectPos(from, to)

    /** Puts the selection ends at the starts of cells [anchorCell] and [headCell]. */
    private suspend fun EditorSession.selectPos(anchorCell: Int, headCell: Int) {
        anchor = cellStart(anchorCell) ?: return
        focus = cellStart(headCell) ?: anchor
        setSelection(anchor, focus)
        refreshOverlays(this)
    }

    /** Moves the dragged selection end to the point under (x, y), as a handle drag does. */
    private suspend fun EditorSession.dragUpdate(x: Float, y: Float, extend: Boolean) = onHandleDrag(this, x, y, extend)

    /** True when no text follows the caret. */
    private suspend fun EditorSession.caretNearDocumentEnd(): Boolean = textAround(0, 1).getOrNull(2).isNullOrEmpty()

    // Compares the model's anchor and focus, not the session's.
    private fun EditorSession.hasSelection(): Boolean = anchor != focus

    /** A drag whose ends lie in different cells of one table leaves a cell selection. */
    private suspend fun EditorSession.resolveTableSelectionAfterDrag(): TableSel? {
        // Refreshes overlays first so tableSel reflects where the drag ended.
        refreshOverlays(this)
        val table = _tableSel.value ?: return null
        val a = anchor; val f = focus
        // Both ends must lie in one table (same top), in cells (row ≥ 0) and in different cells;
        // otherwise there is no cell selection.
        if (a.top != f.top || a.row < 0 || f.row < 0 || (a.row == f.row && a.col == f.col)) return null
        return table.copy(scope = TableSelectionScope.CELL)
    }

    // Dispatches on the zone kind under the point. Header, footer, footnote and checkbox work in
    // any mode; chart editing, image selection and word selection need edit mode.
    fun onDoubleTapAt(x: Float, y: Float) {
        invalidateFormatOps()
        pendingBlankCaret = null
        op { s ->
            val isEdit = _uiState.value.mode == EditorMode.EDIT
            val hit = s.zoneAt(x, y)
            // zone 종류: 1 머리글, 2 바닥글, 3 각주, 4 체크박스, 5 차트, 6 이미지
            when (hit.kind) {
                1 -> eventChannel.trySend(UiEvent.OpenHeaderFooterSheet(false, s.meta.value.header))
                2 -> eventChannel.trySend(UiEvent.OpenHeaderFooterSheet(true, s.meta.value.footer))
                3 -> {
                    val text = readFootnoteText(s, hit.fnId)
                    eventChannel.trySend(UiEvent.OpenFootnoteSheet(hit.fnId, text))
                }
                4 -> {
                    val batch = OpBatch()
                    batch.toggleCheckAt(hit.pos)
                    s.apply(batch)
                }
                5 -> {
                    if (isEdit) {
                        val json = s.chartJsonAt(hit.pos).orEmpty()
                        // Empty chart JSON opens no sheet.
                        if (json.length > 0) eventChannel.trySend(UiEvent.OpenChartEditSheet(hit.pos, json))
                    }
                }
                6 -> if (isEdit) selectImage(s, hit)
                // 본문 영역에서만 단어 선택 (편집 모드 전용)
                else -> if (isEdit) selectWordAt(s, x, y)
            }
        }
    }

    /**
     * 글꼴 설정 변경 시 열린 문서를 새 글꼴로 재레이아웃하고 영역 위치를 갱신한 뒤
     * `_fontRevision`을 올린다.
     */
    fun onExternalFontsChanged() {
        // The font revision is raised after the lock is released, even when no session is open.
        viewModelScope.launch {
            opMutex.withLock {
                session?.let { s ->
                    s.fontsChanged()
                    relayoutCurrent(s)
                    refreshOverlays(s)
                }
            }
            _fontRevision.value += 1
        }
    }

    // Drops queued format ops and any blank caret, and resets the table scope to CARET, before the
    // drag action is built.
    fun onHandleDrag(isStart: Boolean, x: Float, y: Float) {
        invalidateFormatOps()
        pendingBlankCaret = null
        tableSelectionScope = TableSelectionScope.CARET
        op(handleDragAction(x, y, isStart, this))
    }

    // Edit mode only; selects the word under the press.
    fun onLongPressAt(x: Float, y: Float) {
        if (_uiState.value.mode != EditorMode.EDIT) return
        invalidateFormatOps()
        pendingBlankCaret = null
        op { s -> selectWordAt(s, x, y) }
    }

    /** 교정 검토 중 탭 위치에 걸린 이슈를 선택한다. 검토 상태가 없으면 false. */
    fun onProofreadTap(x: Float, y: Float): Boolean {
        val review = _proofreadReview.value ?: return false
        if (review.loading || review.applying || review.exporting) return true
        // 밀도가 낮아도 터치 여유 폭이 지나치게 커지지 않도록 0.5 로 하한을 둔다.
        val slop = 7f / displayDensity.coerceAtLeast(0.5f)
        // The first issue with any rect containing the point, widened by slop, is selected. During
        // a review the tap is consumed (true) even when nothing is hit.
        val index = review.geometries.indexOfFirst { geometry ->
            asRectOffsets(geometry.rects).any { i ->
                val rects = geometry.rects
                x >= rects[i] - slop && x <= rects[i] + rects[i + 2] + slop &&
                    y >= rects[i + 1] - slop && y <= rects[i + 1] + rects[i + 3] + slop
            }
        }
        if (index >= 0) selectProofreadIssue(index)
        return true
    }

    // Print view only. The shown page is the one at the viewport's vertical middle in document
    // units (divided by zoom, minus 12), clamped to 1..totalPages. While layout is partial,
    // composition is asked for down to one page plus gap below the viewport bottom when that
    // passes the composed height. Example: top 0, height 2000 at zoom 1 looks up y 988.
    fun onScroll(top: Float, height: Float) {
        val s = _uiState.value
        if (s.viewMode == DocViewMode.PRINT) {
            val lay = _layoutInfo.value
            val p = (lay.pageIndexAt((height / 2f + top) / s.zoom - 12f) + 1)
                .coerceIn(1, max(1, lay.totalPages))
            if (p != s.curPage) _uiState.update { it.copy(curPage = p) }
            if (lay.partial) {
                val contentY = (top + height) / s.zoom - 12f
                val bottomY = contentY + lay.pageHeight(lay.pageIndexAt(contentY)) + lay.gap
                if (bottomY > lay.composedHeight) requestComposeUpTo(bottomY)
            }
        }
    }

    // Edit mode only; an open ribbon is folded, the table scope reset and the tap handled inside
    // op.
    fun onTapAt(x: Float, y: Float) {
        if (_uiState.value.mode != EditorMode.EDIT) return
        invalidateFormatOps()
        tableSelectionScope = TableSelectionScope.CARET
        if (_uiState.value.ribbonOpen) toggleRibbon(false)      // 문서 영역 탭 → 리본 자동 접힘
        op { onTapAt(it, x, y) }
    }

    /** 뷰포트 폭 변경 시 reflow 모드에서 재배치한다. */
    fun onViewportWidthChanged(widthPx: Float) {
        // Changes under 1 px are ignored. The width is stored in every view mode, but relayout
        // runs only in reflow, 32 ms after the last change.
        if (widthPx <= 0f) return
        if (abs(widthPx - viewportWidth) < 1f) return
        viewportWidth = widthPx
        if (_uiState.value.viewMode == DocViewMode.REFLOW) {
            viewportRelayoutJob?.cancel()
            viewportRelayoutJob = viewModelScope.launch {
                // 연속된 폭 변경은 짧게 모아 마지막 한 번만 처리한다.
                delay(32)
                opMutex.withLock {
                    val s = session ?: return@launch
                    relayoutCurrent(s)
                    refreshOverlays(s)
                }
            }
        }
    }

    /** 찾기/바꾸기 열기 — 현재 검색어 재평가. */
    fun openFindReplace() {
        // Not available while a proofreading review is open.
        if (_proofreadReview.value != null) return
        _findState.update { it.copy(open = true) }
        refreshFindMatches()
    }

    fun closeFindReplace() {
        findJob?.cancel()
        _findState.update { it.copy(open = false) }
    }

    /** Opens a document from [uri], asking for a password when the file is protected. */
    fun openUri(uri: Uri, password: String? = null, requireSaveAs: Boolean = false) {
        // Queued format ops are dropped before the open starts.
        invalidateFormatOps()
        viewModelScope.launch {
            opMutex.withLock {
                _uiState.update { it.copy(busy = true) }
                try {
                    val (bytes, name) = repository.readUri(uri)
                    val preflight = OfficeCrypto.probe(bytes, name)
                    // For an OOXML-protected file the probe decides DOCX unless the name ends in
                    // .doc; every other file is sniffed.
                    val activeFormat = if (
                        preflight.type == OfficeProtectionType.OOXML &&
                        !name.endsWith(".doc", ignoreCase = true)
                    ) EditorSourceFormat.DOCX else editorSourceFormatForOpen(bytes, name)
                    toast(str(R.string.ed_opening, name), 1600)
                    val newSession = withContext(Dispatchers.IO) {
                        openUri(bytes, name, password)
                    }
                    if (newSession != null) {
                        pendingPasswordUri = null
                        pendingPasswordAutosavePath = null
                        pendingPasswordAutosaveName = ""
                        pendingPasswordFormat = ""
                        pendingPasswordRequireSaveAs = false
                        // With requireSaveAs the URI is neither kept nor granted persistent
                        // permission, so Save goes to Save As.
                        if (!requireSaveAs) repository.persistPermission(uri)
                        sourceUri = if (requireSaveAs) null else uri.toString()
                        sourceFormat = activeFormat
                        sourceSizeBytes = bytes.size.toLong()
                        sourcePasswordProtected = preflight.passwordRequired
                        outputPassword = password
                            ?.takeIf { preflight.type == OfficeProtectionType.OOXML }
                        savedOutputPassword = outputPassword
                        protectionDirty = false
                        // Each URI open gets a fresh document key.
                        adoptSession(newSession, newDocumentKey("doc"))
                    } else {
                        toast(str(R.string.ed_open_fail, EditorSession.lastError()), 6000)
                    }
                } catch (e: OfficeCryptoException.PasswordRequired) {
                    // The URI and Save As flag are kept so submitPassword reopens with the same
                    // options.
                    pendingPasswordUri = uri
                    pendingPasswordFormat = e.format
                    pendingPasswordRequireSaveAs = requireSaveAs
                    eventChannel.trySend(UiEvent.RequestPassword(e.format, wrong = false))
                } catch (e: OfficeCryptoException.WrongPassword) {
                    pendingPasswordUri = uri
                    pendingPasswordRequireSaveAs = requireSaveAs
                    val format = pendingPasswordFormat.ifBlank { "Office" }
                    eventChannel.trySend(UiEvent.RequestPassword(format, wrong = true))
                } catch (t: Throwable) {
                    pendingPasswordUri = null
                    toast(str(R.string.ed_open_fail, t.message ?: "?"), 6000)
                } finally {
                    _uiState.update { it.copy(busy = false) }
                }
            }
        }
    }

    fun previousFind() = moveFind(-1)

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
            // Sets the footer to a localized page-number text, replacing what was there.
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

    // Switches to read mode and hides the keyboard, then returns every non-blank chunk as a
    // paragraph with its raw text; unlike toReadAloudParagraph, the text is not cleaned.
    suspend fun readAloudParagraphs(): List<ReadAloudParagraph> = opMutex.withLock {
        val session = session ?: return emptyList()
        invalidateFormatOps()
        _imageSel.value = null
        _uiState.update { it.copy(mode = EditorMode.READ) }
        eventChannel.trySend(UiEvent.HideKeyboard)
        session.searchChunks()
            .asSequence()
            .filter { it.text.isNotBlank() }
            // Offsets count UTF-8 bytes, so the paragraph ends at its base plus the text's byte length.
            .map { ReadAloudParagraph(it.base, it.base.copy(off = it.base.off + it.text.toByteArray().size), it.text) }
            .toList()
    }

    // Blocked during a proofreading review. The model's selection follows the engine only when
    // redo applied something, and the IME is restarted either way.
    fun redo() {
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

    // protectionDirty stays true only when the last save carried a password, since removing it is
    // then a change to save.
    fun removeDocumentPassword() {
        outputPassword = null
        protectionDirty = savedOutputPassword != null
        rewriteRecoveryForProtection()
        updateEditStatus()
    }

    fun renderChartPreview(json: String, bmp: Bitmap, onDone: (Boolean) -> Unit) {
        viewModelScope.launch {
            com.sysafen.ezteditor.feature.editor.renderChartPreview(json, bmp, onDone)
        }
    }

    // The session is captured at call time; the render runs outside opMutex, and onDone runs even
    // when no session is open.
    fun renderTile(left: Float, top: Float, width: Float, height: Float, scale: Float, bmp: Bitmap, onDone: Runnable) {
        val session = session
        viewModelScope.launch {
            session?.renderTile(left, top, width, height, scale, bmp)
            onDone.run()
        }
    }

    // Edit mode only and refused while limitReached is set. The match list and replacement are
    // captured now and handed to replaceAllFindBody.
    fun replaceAllFind() {
        if (_uiState.value.mode != EditorMode.EDIT) {
            toast(str(R.string.ed_find_edit_required))
            return
        }
        if (_findState.value.limitReached) return
        val findMatches = findMatches
        if (findMatches.isEmpty()) return
        val replacement = _findState.value.replacement
        op { session ->
            replaceAllFindBody(session, findMatches, replacement)
            refreshOverlays(session)
        }
    }

    // The match at current is captured now; an unset current (-1) does nothing.
    fun replaceCurrentFind() {
        if (_uiState.value.mode != EditorMode.EDIT) {
            toast(str(R.string.ed_find_edit_required))
            return
        }
        val findMatches = findMatches
        val match = findMatches.getOrNull(_findState.value.current) ?: return
        val replacement = _findState.value.replacement
        op { session ->
            replaceCurrentFindBody(session, match, replacement)
            refreshOverlays(session)
        }
    }

    fun setDisplayDensity(displayDensity: Float) {
        this.displayDensity = displayDensity
    }

    // Saves in place when possible, otherwise asks for Save As: lossy formats, sources that cannot
    // be overwritten (no URI or not DOCX), read-only sources and a save extension other than the
    // source's all go to Save As. On success the generation is marked saved, the password state
    // recorded, autosaves replaced with the saved bytes and both lists updated; failure toasts and
    // asks for Save As.
    fun saveCurrent(exitAfter: Boolean = false) {
        if (_proofreadReview.value != null) return
        if (exitAfter) exitAfterSaveRequested = true
        val uri = sourceUri
        val m = session?.meta?.value
        val ext = saveExt()
        if (m?.lossy == true) {
            toast(str(R.string.ed_lossy_save_as), 6000)
            eventChannel.trySend(UiEvent.RequestSaveAs)
            return
        }
        if (!canOverwriteEditorSource(uri, sourceFormat) || srcReadOnly || ext != srcExt) {
            eventChannel.trySend(UiEvent.RequestSaveAs); return
        }
        autosaveJob?.cancel()
        viewModelScope.launch {
            opMutex.withLock {
                val owner = session ?: return@withLock
                runCatching {
                    val bytes = exportBytes(owner, ext)
                    if (bytes.isEmpty()) throw IllegalStateException("empty")
                    repository.writeUri(Uri.parse(uri), bytes)
                    bytes
                }.onSuccess { bytes ->
                    saveFence.markSaved(owner.generation.value)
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
                    eventChannel.trySend(UiEvent.RequestSaveAs)
                }
            }
        }
    }

    // Password-protected output is always written as docx.
    fun saveExt(): String = if (outputPassword != null && srcExt != "docx") "docx" else srcExt

    // protectionDirty is true when the new password differs from the saved one; the recovery files
    // are then rewritten for the new protection.
    fun setDocumentPassword(password: String) {
        outputPassword = password
        protectionDirty = password != savedOutputPassword
        rewriteRecoveryForProtection()
        updateEditStatus()
    }

    // Clamps the index (9 with 5 issues selects 4) and reveals it. Ignored while applying or
    // exporting, or before geometries have loaded.
    fun selectProofreadIssue(index: Int) {
        val s = _proofreadReview.value ?: return
        if (s.applying || s.exporting || s.geometries.isEmpty()) return
        val bounded = index.coerceIn(0, s.geometries.lastIndex)
        val next = s.copy(activeIndex = bounded)
        _proofreadReview.value = next
        revealProofreadIssue(bounded)
    }

    // Sets the scope and shows its already fetched rects. For any scope but CARET, the text caret
    // and selection collapse to the table position, the keyboard hides and the engine is told the
    // scope inside an op.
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
        val next = selection.copy(scope = scope, selectionRects = rects)
        _tableSel.value = next
        if (scope != TableSelectionScope.CARET) {
            pendingBlankCaret = null
            composingStart = null
            anchor = selection.pos
            focus = selection.pos
            _selectionRects.value = FloatArray(0)
            eventChannel.trySend(UiEvent.HideKeyboard)
            op { op -> op.selectTableScope(selection, this) }
        }
    }

    // The pending typing font is updated even when a range exists; the range op then runs through
    // op, not the coalescing formatOp.
    internal fun setFontName(name: String, target: TextFormattingTarget?) {
        val range =
            if (target != null) {
                Pair(target.start, target.end)
            } else if (hasRange()) {
                selRange()
            } else {
                null
            }
        updatePendingTyping { applyStringToPendingFormat(name, it) }
        if (range == null) return
        val (start, end) = range
        op { os -> os.setFontName(start, end, name) }
    }

    // Uses the ordered selection, so a caret gives a one-position range; repeated calls keep only
    // the latest pending op, as does setAlign below.
    fun setLineSpacing(interval: Float) {
        val (start, end) = selRange()
        formatOp("line-spacing") { os -> os.setLineSpacing(start, end, interval) }
    }

    fun setAlign(align: Int) {
        val (start, end) = selRange()
        formatOp("align") { os -> os.setAlign(start, end, align) }
    }

    fun setHeaderText(text: String) {
        op { os -> os.setHeaderText(text, this) }
    }

    fun setFooterText(text: String) {
        op { os -> os.setFooterText(text, this) }
    }

    fun setFootnoteText(index: Int, text: String) {
        op { os -> os.setFootnoteText(index, text, this) }
    }

    // Switching to edit places the caret at (caretX, caretY) when both are given, then asks for
    // the keyboard; switching away collapses the selection to focus and hides the keyboard. The
    // same mode does nothing.
    fun setMode(mode: EditorMode, caretX: Float = Float.NaN, caretY: Float = Float.NaN) {
        if (_uiState.value.mode == mode) return
        invalidateFormatOps()
        pendingBlankCaret = null
        _imageSel.value = null
        _tableSel.value = null
        _uiState.update { it.copy(mode = mode) }
        if (mode == EditorMode.EDIT) {
            _caretRect.value = FloatArray(0)
            viewModelScope.launch {
                opMutex.withLock {
                    val s = session ?: return@withLock
                    if (caretX.isNaN() || caretY.isNaN()) return@withLock
                    val p = s.hitTest(caretX, caretY)
                    anchor = p; focus = p; composingStart = null
                    s.setSelection(p, p)
                    refreshOverlays(s)
                }
                eventChannel.trySend(UiEvent.RequestKeyboard)
            }
            toast(str(R.string.ed_edit_mode_toast), 2600)
        } else {
            op { s ->
                anchor = focus
                s.setSelection(focus, focus)
                refreshOverlays(s)
            }
            eventChannel.trySend(UiEvent.HideKeyboard)
        }
    }

    fun setSizePt(sizePt: Float) {
        runFmt(64, false, fontSize = sizePt)
    }

    // Table format kinds used here: 0 preset, 1 cell fill (a null color becomes 0), 2 vertical
    // align, 3 table alignment, 4 borders, 5 repeat header, 6 clear; only preset, alignment and
    // borders force TABLE scope.
    fun setTableAlignment(alignment: Int) {
        formatCurrentTable(3, alignment, TableSelectionScope.TABLE)
    }

    fun setTableBorders(enabled: Boolean) {
        formatCurrentTable(4, if (enabled) 1 else 0, TableSelectionScope.TABLE)
    }

    fun setTableCellFill(color: Int?) {
        formatCurrentTable(1, color ?: 0)
    }

    fun setTableRepeatHeader(enabled: Boolean) {
        formatCurrentTable(5, if (enabled) 1 else 0)
    }

    fun setTableVerticalAlign(alignment: Int) {
        formatCurrentTable(2, alignment)
    }

    fun setTag(tag: Int) {
        val (start, end) = selRange()
        formatOp("tag") { s -> s.setTag(start, end, tag) }
    }

    // After relayout in the new view, switching to print asks the UI to fit the width.
    fun setView(view: DocViewMode) {
        if (_uiState.value.viewMode == view) return
        _uiState.update { it.copy(viewMode = view) }
        op { s ->
            relayoutCurrent(s)
            refreshOverlays(s)
            if (view == DocViewMode.PRINT) eventChannel.trySend(UiEvent.FitWidth)
        }
    }

    // Clamped to 0.35..4: a request of 5 becomes 4.
    fun setZoom(value: Float) {
        val z = value.coerceIn(0.35f, 4.0f)
        _uiState.update { it.copy(zoom = z) }
    }

    /**
     * 视口宽度变化时记录新宽度。
     */
    fun setViewportWidth(widthPx: Float) {
        // Stores the width without any relayout, unlike onViewportWidthChanged.
        viewportWidth = widthPx
    }

    /**
     * 为 Smart Actions 构建结构化文档上下文。
     *
     * 读取真实 session 与文档元信息，不从屏幕提取。
     */
    suspend fun smartDocumentContext(): SmartDocumentContext? = opMutex.withLock {
        // Samples at most 64 KiB of chunk text, joined by newlines, with the last chunk cut to
        // fit; negative word or character counts become 0. The extension comes from the engine
        // format code, falling back to saveExt.
        val s = session ?: return@withLock null
        val m = s.refreshMeta()
        val text = buildString {
            for (chunk in s.searchChunks()) {
                if (length >= 64 * 1024) break
                if (isNotEmpty()) append('\n')
                append(chunk.text.take(64 * 1024 - length))
            }
        }
        SmartDocumentContext(
            family = SmartDocumentFamily.WRITER,
            title = _uiState.value.title,
            extension = when (m.fmt) { 1 -> "doc"; 2 -> "odt"; 3 -> "hwpx"; 4 -> "hwp"; else -> saveExt() },
            fileSizeBytes = sourceSizeBytes,
            pageCount = m.pageCount,
            wordCount = m.words.coerceAtLeast(0),
            characterCount = m.chars.coerceAtLeast(0),
            tableCount = m.tableCount,
            legacy = m.legacy,
            lossy = m.lossy,
            hasPassword = hasDocumentPassword(),
            documentHasChanges = documentHasChanges(),
            textSample = text,
        )
    }

    internal suspend fun smartDocumentSnapshot(id: SmartActionId): SmartDocumentSnapshot? = opMutex.withLock {
        // Exports in the save format and writes it through smartDocumentSnapshotFile on
        // Dispatchers.IO.
        val currentSession = session ?: return@withLock null
        val extension = saveExt().lowercase()
        val bytes = exportBytes(currentSession, extension)
        val title = _uiState.value.title
        // Characters not allowed in file names (backslash, slash, colon, asterisk, question mark,
        // quote, angle brackets, bar) become underscores; a blank result is named "document".
        val safeTitle = Pattern.compile("[\\\\/:*?\"<>|]").matcher(title).replaceAll("_").ifBlank { "document" }
        val file = withContext(Dispatchers.IO) {
            smartDocumentSnapshotFile(
                model = this@EditorViewModel,
                safe = safeTitle,
                session = currentSession,
                ext = extension,
                bytes = bytes,
            )
        }
        SmartDocumentSnapshot(
            absolutePath = file.absolutePath,
            displayName = "$safeTitle.$extension",
            mimeType = when (extension) {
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
    internal fun snapshotTextFormattingTarget(): TextFormattingTarget? = freezeTextFormattingTarget(anchor, focus)

    // Records whether the document was dirty, forces read mode with no caret, selection or ribbon,
    // publishes the review as loading, then fetches all issue rects in one locked call. A review
    // replaced meanwhile is left alone; a failure drops the review and toasts. Ignored while a
    // review is applying or exporting.
    internal fun startProofreadReview(review: SpellcheckReviewSession) {
        val current = _proofreadReview.value
        if (current?.applying == true || current?.exporting == true) return
        invalidateFormatOps()
        proofreadPreviewApplied = false
        proofreadPreviewEverMutated = false
        proofreadSourceWasDirty = documentHasChanges()
        _uiState.update {
            it.copy(
                mode = EditorMode.READ,
                ribbonOpen = false,
            )
        }
        _caretRect.value = floatArrayOf()
        _selectionRects.value = floatArrayOf()
        _imageSel.value = null
        _tableSel.value = null
        eventChannel.trySend(UiEvent.HideKeyboard)
        _proofreadReview.value = ProofreadReviewState(review)

        viewModelScope.launch {
            try {
                // Look up the rects of all issues under one lock acquisition.
                val allRects = opMutex.withLock {
                    val liveSession = session
                        ?: error("The document is no longer open.")
                    liveSession.rangeRects(review.issues.map { it.start to it.end })
                }
                val geometries = review.issues.mapIndexed { index, issue ->
                    ProofreadIssueGeometry(issue, allRects.getOrElse(index) { floatArrayOf() })
                }
                val latest = _proofreadReview.value
                if (latest == null || latest.review !== review) return@launch
                val updated = latest.copy(geometries = geometries, activeIndex = 0, loading = false)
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

    // Rounds the shown size, adds d and clamps to 6..96: 11.6 with +1 gives 13.
    fun stepSize(d: Int) {
        setSizePt((Math.round(_selState.value.sizePt) + d).coerceIn(6, 96).toFloat())
    }

    // A pending autosave retry takes precedence over a URI retry; with neither pending nothing
    // happens.
    fun submitPassword(password: String) {
        val autosavePath = pendingPasswordAutosavePath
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

    // Keeps the last max characters, the end next to the caret.
    fun textBefore(max: Int): CharSequence =
        if (textBeforeCache.length <= max) textBeforeCache else textBeforeCache.substring(textBeforeCache.length - max)

    fun toggleBold() = toggleFmt(1) { isBold(it) }

    fun toggleItalic() = toggleFmt(2) { isItalic(it) }

    // Queued as a toggle op keyed by list kind.
    fun toggleList(kind: Int) {
        val (a, f) = selRange()
        formatOp("list-${kind}", true) { toggleListBatch(it, a, f, kind) }
    }

    // Indent and clear formatting apply directly through op, without coalescing.
    fun changeIndent(delta: Int) {
        val (a, f) = selRange()
        op { sess -> sess.apply(OpBatch().apply { changeIndent(a, f, delta) }) }
    }

    fun clearFormatting() {
        val (a, f) = selRange()
        op { sess -> sess.apply(OpBatch().apply { clearFormatting(a, f) }) }
    }

    /** Collapses the selection that [highlightReadAloudParagraph] made. */
    suspend fun clearReadAloudHighlight() = opMutex.withLock {
        val s = session ?: return@withLock
        anchor = focus
        s.setSelection(anchor, focus)
        refreshOverlays(s)
    }

    // With no argument the ribbon flips. In edit mode, opening hides the keyboard and closing asks
    // for it.
    fun toggleRibbon(open: Boolean? = null) {
        val next = open ?: !_uiState.value.ribbonOpen
        if (next != _uiState.value.ribbonOpen) {
            _uiState.update { it.copy(ribbonOpen = next) }
            if (_uiState.value.mode == EditorMode.EDIT) {
                eventChannel.trySend(if (next) UiEvent.HideKeyboard else UiEvent.RequestKeyboard)
            }
        }
    }

    fun toggleStrike() = toggleFmt(8) { isStrikethrough(it) }

    fun toggleUnderline() = toggleFmt(4) { isUnderlined(it) }

    fun undo() {
        if (_proofreadReview.value != null) return
        prepareHistoryNavigation()
        op {
            _imageSel.value = null
            if (it.undo()) syncSelectionFromNative(it)
            refreshOverlays(it)
            eventChannel.trySend(UiEvent.RestartInput)
        }
    }

    fun updateChartJson(pos: DocPosition, json: String) = op { updateChartJsonBatch(it, pos, json) }

    fun updateFindReplace(query: String, replacement: String, mc: Boolean, ww: Boolean) {
        // Example: changing only the replacement text keeps current and starts no new search.
        val prev = _findState.value
        val changed = query != prev.query || mc != prev.matchCase || ww != prev.wholeWord
        // The remaining fields keep their previous values; the current match resets when the search changes.
        _findState.value = prev.copy(
            true, query, replacement, mc, ww,
            if (changed) -1 else prev.current,
        )
        if (changed) refreshFindMatches()
    }
}
