package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.common.OperationCoalescer
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.DocumentEditStatus
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.GridInfo
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSearchMatch
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.newDocumentKey
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex

class SheetsViewModel(app: Application) : AndroidViewModel(app) {

    private companion object {
        const val EAGER_SMART_ACTION_CELL_LIMIT = 75_000L
    }

    val repository = DocumentRepository(app)

    private val pipeJobs = ArrayList<Job>()

    private val opMutex = Mutex()
    private var autosaveJob: Job? = null
    private var statsJob: Job? = null
    private var mergeJob: Job? = null
    private var findJob: Job? = null
    private var formatEpoch = 0
    private var protectionDirty = false

    private val formatOps = OperationCoalescer<SheetFormatOp>()
    private var booted = false

    /** The active session + the sheet tab currently shown (0..meta.sheets.size-1). */
    var session: SheetSession? = null
    var si = 0
    var sourceUri: String? = null
    var sourceFormat: SheetsSourceFormat = SheetsSourceFormat.GENERATED
    var outputPassword: String? = null
    var savedOutputPassword: String? = null
    var sourcePasswordProtected = false
    var sourceSizeBytes = 0L
    var statsExtended = false
    private val saveFence = SavedGenerationFence()
    private var exitAfterSaveRequested = false
    private var onOffsetsReady: (() -> Unit)? = null
    var pendingPasswordUri: Uri? = null
    var pendingPasswordFormat = ""
    var pendingPasswordRequireSaveAs = false
    var pendingPasswordAutosavePath: String? = null
    var pendingPasswordAutosaveName = ""

    private val _uiState = MutableStateFlow(SheetsUiState())
    val uiState: StateFlow<SheetsUiState> = _uiState

    private val _gridInfo = MutableStateFlow(GridInfo())
    val gridInfo: StateFlow<GridInfo> = _gridInfo

    private val _documentFonts = MutableStateFlow<List<String>>(emptyList())
    val documentFonts: StateFlow<List<String>> = _documentFonts
    private val _fontRevision = MutableStateFlow(0L)
    val fontRevision: StateFlow<Long> = _fontRevision

    private val _editStatus = MutableStateFlow(DocumentEditStatus())
    val editStatus: StateFlow<DocumentEditStatus> = _editStatus

    private val _findState = MutableStateFlow(FindReplaceState())
    val findState: StateFlow<FindReplaceState> = _findState
    private var findMatches: List<SheetSearchMatch> = emptyList()

    private val _formulaWorkbookIndex = MutableStateFlow(FormulaWorkbookIndex())
    val formulaWorkbookIndex: StateFlow<FormulaWorkbookIndex> = _formulaWorkbookIndex
    private var formulaIndexDirty = true
    private var formulaIndexJob: Job? = null

    private val eventChannel = Channel<SheetEvent>(Channel.BUFFERED)
    val events = eventChannel.receiveAsFlow()
    private var richWarned = false

    /** The active cell + range. */
    var sel = GridSelection()
    var docKey: String = newDocumentKey("sheet")
    private var srcExt = "xlsx"
    private var viewportWidthPx = 1080f
    private var displayDensity = 1f
    /** Copied cells; not cleared when the session is replaced. */
    private var clip: SheetClip? = null

    private fun autosavePathOrNull(): String? {
        val f = repository.autosaveFile(docKey, srcExt)
        // Null when no autosave file exists yet for this key and extension.
        return if (f.exists()) f.absolutePath else null
    }

    private fun canEdit(): Boolean {
        if (_uiState.value.mode != SheetMode.EDIT) return false
        // Only checked in EDIT mode; a protected tab refuses the edit and tells the user why.
        if (activeSheetProtected()) {
            toast(str(R.string.sh_sheet_protected), 5_000)
            return false
        }
        return true
    }

    /** Cancels everything bound to the current session and closes it. */
    private fun closeSession() {
        invalidateFormatOps()
        pipeJobs.forEach { it.cancel() }
        pipeJobs.clear()
        autosaveJob?.cancel()
        statsJob?.cancel()
        mergeJob?.cancel()
        findJob?.cancel()
        formulaIndexJob?.cancel()
        // The index belongs to the closing session, so it is emptied and flagged for rebuild.
        _formulaWorkbookIndex.value = FormulaWorkbookIndex()
        formulaIndexDirty = true
        session?.close()
        session = null
    }

    /**
     * A missing session, missing metadata or an out-of-range tab index reads as unprotected.
     */
    private fun activeSheetProtected(): Boolean =
        session?.meta?.value?.sheets?.getOrNull(si)?.protected == true

    private suspend fun adoptSession(
        s: SheetSession,
        key: String,
        name: String?,
        mode: SheetMode = SheetMode.READ,
        autosaved: Boolean = false
    ) {
        // The old session's pipelines and jobs are cancelled and the session closed before the new
        // one is stored, so none of them touch the replacement.
        closeSession()
        session = s
        eventChannel.trySend(SheetEvent.SheetReplacing)
        docKey = key
        saveFence.reset(s.generation.value.toInt(), sourceUri != null)
        sel = GridSelection()
        richWarned = false
        // Pipelines bound to this session; cancelled in closeSession().
        pipeJobs += viewModelScope.launch { s.runPagedPipeline(0.04f, 6) }
        pipeJobs += viewModelScope.launch { s.runPagedPipeline(0.04f, 6) }
        _uiState.update { SheetsUiState(mode, name) }
        // Reset before refreshMeta so si never points at a tab of the previous workbook while the
        // new metadata loads.
        si = 0
        s.refreshMeta()
        // Any failure reading font names leaves the list empty instead of aborting the load.
        _documentFonts.value = runCatching { s.documentFontNames() }.getOrDefault(emptyList())
        // Open on the workbook's active sheet.
        si = s.meta.value.active
        refreshGrid(s)
        eventChannel.trySend(SheetEvent.SheetLoaded(autosaved))
        // Built from metadata alone and left dirty, so a fuller rebuild can replace it later.
        _formulaWorkbookIndex.value = FormulaWorkbookIndexBuilder.build(s.meta.value, emptyList())
        formulaIndexDirty = true
        onSelectionChanged(GridSelection())
        updateEditStatus()
        // richWarned was cleared above, so this note shows once per adopted session.
        if (s.meta.value.hasRichParts && !richWarned) {
            richWarned = true
            toast(str(R.string.sh_rich_note), 6_500)
        }
        // An autosave counts only for documents with no source URI.
        val hasAutosave = sourceUri == null && autosavePathOrNull() != null
        repository.saveLastSession(docKey, name, hasAutosave)
        repository.touchRecent(sourceUri, name, autosavePathOrNull(), recentExt(), hasAutosave, docKey)
    }

    /**
     * Applies [batch] to [s]. The grid is refreshed in full when the result reports a
     * structural change or when [reflow] is set; a no-op result skips repaint and autosave.
     */
    private suspend fun applyTracked(
        s: SheetSession,
        batch: SheetOpBatch,
        reflow: Boolean = false,
        sheet: Int = si
    ) {
        val r = s.apply(batch)
        // A result shorter than six entries or with a zero first entry counts as a no-op, so no
        // repaint, no formula index invalidation and no autosave happen.
        if (r.size < 6 || r[0] == 0) return               // no-op → nothing to save
        // A nonzero second entry marks a structural change, which needs the whole grid redrawn
        // rather than just a dirty rectangle.
        val full = r[1] != 0 || reflow
        // Edits to a tab other than the one shown skip repaint and cell state, but still mark the
        // formula index dirty and schedule an autosave.
        val activeEdit = sheet == si
        val dirty = dirtyRectForResult(s, r, full, sheet)
        if (full && activeEdit) refreshGrid(s)
        if (activeEdit) {
            eventChannel.trySend(SheetEvent.GridDirty(s.generation.value.toInt(), dirty, full))
            refreshCellState(s)
        }
        formulaIndexDirty = true
        scheduleAutosave()
    }
}
