package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.GridInfo
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SheetsViewModel(
    app: Application
) : AndroidViewModel(app) {

    var onOffsetsReady: (() -> Unit)? = null

    private val repo = DocumentRepository(app)

    private val opMutex = Mutex()

    private val _uiState = MutableStateFlow(SheetsUiState())
    val uiState: StateFlow<SheetsUiState> = _uiState.asStateFlow()
    private val _gridInfo = MutableStateFlow(GridInfo())
    val gridInfo: StateFlow<GridInfo> = _gridInfo.asStateFlow()

    // Assigned in the class's init block.
    val documentFonts: StateFlow<List<String>>
    val fontRevision: StateFlow<Int>
    val editStatus: StateFlow<*>
    val findState: StateFlow<*>
    val formulaWorkbookIndex: StateFlow<FormulaWorkbookIndex?>

    /**
     * trySend never suspends; if the buffer is full, the event is dropped.
     */
    private val eventChannel = Channel<SheetEvent>(Channel.BUFFERED)
    val events: Flow<SheetEvent> = eventChannel.receiveAsFlow()
    private val saveFence = SavedGenerationFence()

    private var sourceUri = ""
    private var docKey = ""
    private var sheetIndex = 0
    private var sourceSizeBytes = 0L
    private var srcExt = "xlsx"
    private var sourceFormat = SheetsSourceFormat.XLSX
    private var sourcePasswordProtected = false
    private var outputPassword: String? = null
    private var savedOutputPassword: String? = null
    private var protectionDirty = false
    var isExitAfterSaveRequested = false
        private set

    private var autosaveJob: Job? = null

    private var session: SheetSession? = null

    var viewportWidthPx = 0f
        private set
    var displayDensity = 1f
        private set

    fun goTo(text: String) {
        val cell = sheetParseRange(text)

        // An unparsable reference only shows a toast; selection and events are untouched.
        if (cell == null) {
            toast(
                str(
                    R.string.sh_goto_bad
                )
            )

            return
        }

        eventChannel.trySend(
            SheetEvent.SelectCell(
                cell,
                true
            )
        )

        onSelectionChanged(cell)
    }

    fun hasDocumentPassword(): Boolean = outputPassword != null

    fun hasRedo(): Boolean = _uiState.value.canRedo

    fun hasUndo(): Boolean = _uiState.value.canUndo

    fun exportAs(
        uri: Uri,
        ext: String
    ) {
        // Any export except PDF stops the pending autosave, because only a non-PDF export can
        // become the working file below.
        if (ext != "pdf") {
            autosaveJob?.cancel()
        }

        toast(
            str(
                R.string.sh_creating_file,
                ext
            ),
            1800
        )

        viewModelScope.launch {
            // Holding opMutex keeps other ops from changing or replacing the session while it is
            // exported and reopened.
            opMutex.withLock {
                val snap = session ?: return@launch

                val outcome = runCatching {
                    val bytes = exportBytes(
                        snap,
                        ext
                    )

                    // Zero bytes counts as a failure, so nothing is written and the session is not
                    // reopened.
                    if (bytes.isEmpty()) {
                        error("empty")
                    }

                    val resolvedUri = repo.writeNewUri(
                        uri,
                        bytes,
                        ext
                    )

                    bytes to resolvedUri
                }.onFailure {
                    toast(
                        str(
                            R.string.sh_export_err,
                            it.message ?: "?"
                        ),
                        6000
                    )

                    // A failed export also cancels a pending exit, so the screen stays open with
                    // unsaved work.
                    isExitAfterSaveRequested = false
                }

                val (bytes, resolvedUri) =
                    outcome.getOrNull() ?: return@launch

                toast(
                    str(
                        R.string.sh_export_done,
                        _uiState.value.title + "." + ext
                    )
                )

                // Only an export in the save format becomes the new source; other formats are
                // written out as copies and the session is left as it was.
                if (
                    ext == saveExt()
                ) {
                    repo.persistPermission(
                        resolvedUri
                    )

                    sourceUri = resolvedUri.toString()
                    sourceSizeBytes = bytes.size.toLong()
                    srcExt = ext
                    sourceFormat = SheetsSourceFormat.XLSX
                    sourcePasswordProtected =
                        outputPassword != null

                    // The session is rebuilt from the exact bytes just written, so its generation
                    // matches what is on disk.
                    val reopened =
                        when (ext) {
                            "ods" ->
                                SheetSession.openOds(
                                    getApplication(),
                                    bytes,
                                    _uiState.value.title + ".ods"
                                )

                            else ->
                                SheetSession.openXlsx(
                                    getApplication(),
                                    bytes,
                                    outputPassword
                                )
                        } ?: error(
                            SheetSession.lastError()
                        )

                    adoptSession(
                        reopened,
                        docKey,
                        _uiState.value.title,
                        _uiState.value.mode
                    )

                    // The edit status compares later generations against this mark to decide
                    // whether there are unsaved changes.
                    saveFence.markSaved(
                        reopened.generation.value.toInt()
                    )

                    // The password now on disk becomes the saved baseline, so protection changes
                    // no longer count as unsaved.
                    savedOutputPassword = outputPassword
                    protectionDirty = false

                    updateEditStatus()

                    repo.touchRecent(
                        sourceUri,
                        _uiState.value.title,
                        savedRecovery(bytes, srcExt),
                        recentExt(),
                        false,
                        docKey
                    )

                    repo.saveLastSession(
                        docKey,
                        _uiState.value.title,
                        false
                    )

                    eventChannel.trySend(
                        SheetEvent.SaveCompleted
                    )

                    // ExitReady is sent only after a successful save in the save format.
                    if (isExitAfterSaveRequested) {
                        isExitAfterSaveRequested =
                            false

                        eventChannel.trySend(
                            SheetEvent.ExitReady
                        )
                    }
                }
            }
        }
    }

    fun fitScreen() {
        op { snap ->
            val maxCol =
                _gridInfo.value.maxCol
                    .coerceAtLeast(4)
                    .coerceAtMost(16382)

            val cols =
                snap.colOffsets(
                    sheetIndex,
                    0,
                    maxCol + 1
                )

            // No offsets means there is no width to fit, so the zoom stays unchanged.
            if (cols.isEmpty()) return@op

            // The width is the last column offset plus a fixed 34 units.
            val totalPx =
                cols[cols.size - 1] + 34f

            // The viewport width is divided by density, with a 4-unit margin. For example, 1080 px
            // at density 2.5 gives 432 - 4 = 428; with totalPx of 856, the zoom is 0.5.
            val fitZoom =
                (
                    viewportWidthPx /
                        displayDensity - 4f
                ) / totalPx

            setZoom(fitZoom)
        }
    }

    fun insRows(
        below: Boolean
    ) {
        if (!canEdit()) return

        op { snap ->
            val ops =
                SheetOpBatch()

            // Below inserts after the last selected row; otherwise rows go in at the first
            // selected row, pushing the selection down.
            val row =
                if (below) {
                    selection.r2 + 1
                } else {
                    selection.r1
                }

            ops.insRows(
                sheetIndex,
                row,
                span(true)
            )

            applyTracked(
                snap,
                ops
            )
        }
    }

    fun insCols() {
        if (!canEdit()) return

        op { snap ->
            val ops =
                SheetOpBatch()

            // Columns are always inserted at the first selected column.
            ops.insCols(
                sheetIndex,
                selection.c1,
                span(false)
            )

            applyTracked(
                snap,
                ops
            )
        }
    }

    /**
     * The selection starts as a single cell at 0,0 until goTo or the grid changes it.
     */
    private var selection =
        GridSelection(0, 0, 0, 0)

}
