/*
 * Holds one spreadsheet session at a time and drives it from the editor UI. A session comes from a
 * URI, an autosave or a new workbook, and adoptSession wires it in. Every session call runs under
 * one mutex, either through op, through formatOp's per-key coalesced queue, or in the open, save,
 * export and find coroutines. Edits are built as SheetOpBatch objects and go through applyTracked,
 * which repaints, refreshes the anchor cell and schedules an autosave. Results reach the UI
 * through StateFlows, and one-shot events go through a buffered channel. Unsaved changes come from
 * the session generation checked against a saved-generation fence, combined with a
 * protection-dirty flag.
 */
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
import com.sysafen.ezteditor.core.engine.SheetStylePatch
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.OfficeCrypto
import com.sysafen.ezteditor.core.common.OfficeCryptoException
import com.sysafen.ezteditor.core.common.OfficeProtectionType
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asStateFlow
import com.sysafen.ezteditor.core.engine.CellState
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.floor
import kotlinx.coroutines.flow.Flow
import com.sysafen.ezteditor.core.common.DocKind
import java.io.ByteArrayInputStream
import android.graphics.Bitmap
import com.sysafen.ezteditor.feature.smartactions.SmartActionId
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentContext
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentFamily
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentSnapshot
import kotlin.math.min


// This excerpt shows part of SheetsViewModel: the smart-action document context and snapshot,
// sorting the selection, the statistics toast, password submission and bold toggling.
// Members used here that are declared elsewhere in the class:
//   private fun canEdit(): Boolean
//   suspend fun applyTracked(session: SheetSession, batch: SheetOpBatch, z: Boolean = false, i2: Int = 0): Unit
//   private fun op(block: suspend (SheetSession) -> Unit)
//   private fun openAutosave(s1: String, s2: String?, s3: String)
//   private fun recentExt(): String
//   private suspend fun statsText(session: SheetSession): String
//   fun str(i2: Int, vararg os: Any): String
//   private fun toast(s1: String, i2: Int = 0)
//   private fun toggleFlag(i2: Int, i3: Int, l: (CellState) -> Boolean)
//   fun documentHasChanges(): Boolean
//   fun hasDocumentPassword(): Boolean
//   fun openUri(uri: Uri, s1: String?, z: Boolean)

class SheetsViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Static predicates that the toggle methods pass as "current state" tests, plus the grid and
     * smart-action limits.
     */
    companion object {
        /**
         * Used by toggleBold as the test of whether a cell already has the flag.
         */
        @JvmStatic fun matchesBold(it: CellState): Boolean = it.b
        @JvmStatic fun matchesItalic(it: CellState): Boolean = it.i
        @JvmStatic fun matchesStrike(it: CellState): Boolean = it.strike
        @JvmStatic fun matchesUnderline(it: CellState): Boolean = it.u
        /**
         * Used by smartDocumentContext to join the text of every search chunk into one sample.
         */
        @JvmStatic fun chunkText(it: com.sysafen.ezteditor.core.engine.SheetSearchChunk): CharSequence = it.text

        /**
         * Holds the same value as SMART_ACTION_EAGER_CELL_LIMIT, which is the constant that
         * shouldEagerlyAnalyzeSmartActions compares against.
         */
        const val EAGER_SMART_ACTION_CELL_LIMIT = 75_000L

        /** Excel's grid is fixed; coordinates are dense and 0-based. */
        private const val COL_MAX = 16_383 // A..XFD

        /**
         * onNeedOffsets clamps row counts with this so a request never runs past the last row.
         * Example: rowFrom 1,048,570 with rowN 20 gives rn = 1,048,576 - 1,048,570 = 6.
         */
        private const val ROW_MAX = 1_048_575 // 1..1048576

        /** Columns/rows past the frozen area whose offsets are loaded from the sheet start. */
        private const val SCROLL_COLS = 32
        /**
         * Added to the frozen row count in onNeedOffsets, then capped at 512. Example: freezeR 2
         * loads 66 leading row offsets.
         */
        private const val SCROLL_ROWS = 64

        /** Largest total cell count for which smart actions are analysed eagerly. */
        const val SMART_ACTION_EAGER_CELL_LIMIT = 75_000L
    }

    /**
     * Reads URIs and autosaves, writes saved files, and records recents and the last session for
     * the current docKey.
     */
    val repository = DocumentRepository(app)

    /**
     * Filled by adoptSession with the pipelines of the adopted session; closeSession cancels and
     * clears them before a new session is adopted.
     */
    private val pipeJobs = ArrayList<Job>()
    /**
     * Every read or write of the session in this class is made while holding this lock. op,
     * formatOp, opening, saving, exporting, find and the smart-action bridge all take it, so
     * batches never interleave.
     */
    internal val opMutex = Mutex()

    // Pending autosave; cancelled before an explicit save.
    private var autosaveJob: Job? = null
    /**
     * The pending statistics computation; it is replaced on every selection change and by
     * toggleStatsView, so only the newest selection's text is published.
     */
    private var statsJob: Job? = null
    /**
     * Holds the running runMergeExpand; scheduleMergeExpand cancels it before starting the next
     * one.
     */
    private var mergeJob: Job? = null
    /**
     * The debounced search launched by refreshFindMatches; it is cancelled by a new search and by
     * closeFindReplace.
     */
    private var findJob: Job? = null
    /**
     * Each queued format op records this value when it is created. The op's block runs only if the
     * value is unchanged when the op gets the mutex, so bumping it drops work aimed at an old
     * selection or sheet.
     */
    private var formatEpoch = 0
    /**
     * True while the output password differs from the one last saved or opened with.
     * documentHasChanges ORs it in, so a password change alone counts as unsaved.
     */
    private var protectionDirty = false

    // Formatting requests are coalesced per key. A queued op runs under opMutex and only if its
    // epoch is still current; invalidateFormatOps() bumps the epoch and drops pending ops.
    private val formatOps = OperationCoalescer<SheetFormatOp>()
    /**
     * Makes boot act only on its first call for this view model.
     */
    private var booted = false

    /** The active session + the sheet tab currently shown (0..meta.sheets.size-1). */
    var session: SheetSession? = null
    /**
     * The sheet index passed to nearly every session call. adoptSession sets it to 0 while
     * metadata loads and then to the workbook's active sheet.
     */
    var activeSheetIndex = 0
    /**
     * Null for a new workbook, an autosave restore, or an open with requireSaveAs.
     * exitWithoutChanges and discardChangesForExit then treat the document as having no file and
     * remove its recent entry.
     */
    var sourceUri: String? = null
    /**
     * recentExt reports this format's own extension for legacy XLS and CSV sources. saveCurrent
     * passes it to canOverwriteSheetsSource.
     */
    var sourceFormat: SheetsSourceFormat = SheetsSourceFormat.GENERATED
    /**
     * exportBytes encrypts xlsx output with this when it is non-null; saveExt forces xlsx while it
     * is set.
     */
    var outputPassword: String? = null
    /**
     * The password state at the last save or open. setDocumentPassword and removeDocumentPassword
     * compare against it to set protectionDirty, and scheduleAutosave also checks it.
     */
    var savedOutputPassword: String? = null
    /**
     * While true and no password is known, scheduleAutosave does nothing, so a protected source is
     * not autosaved.
     */
    var sourcePasswordProtected = false
    /**
     * Byte length of the opened or last exported file; it is 0 for a new workbook and is reported
     * to the smart-action context.
     */
    var sourceSizeBytes = 0L
    /**
     * Chooses between the min/max text and the sum/average text in statsText.
     */
    var statsExtended = false

    // Tracks which session generation was last saved.
    private val saveFence = SavedGenerationFence()

    // Set when the user asked to leave once the running save has finished.
    private var exitAfterSaveRequested = false

    /** Receives the offsets loaded by [onNeedOffsets]. */
    var onOffsetsReady: ((Int, FloatArray, Int, FloatArray, FloatArray, FloatArray) -> Unit)? = null
    /**
     * The pending-password fields are kept between a PasswordRequired or WrongPassword failure and
     * the next submitPassword or cancelPasswordOpen. submitPassword tries the autosave path first.
     */
    var pendingPasswordUri: Uri? = null
    /**
     * Format name taken from PasswordRequired; it is reused for the wrong-password prompt, which
     * falls back to "Office" when this is blank.
     */
    var pendingPasswordFormat = ""
    var pendingPasswordRequireSaveAs = false
    var pendingPasswordAutosavePath: String? = null
    var pendingPasswordAutosaveName = ""

    internal val _uiState = MutableStateFlow(SheetsUiState())
    val uiState: StateFlow<SheetsUiState> = _uiState

    /**
     * Replaced only by refreshGrid. autoFitAxis, fitScreen, onNeedOffsets and sortSelection read
     * the used bounds, freeze counts and default row height from it.
     */
    private val _gridInfo = MutableStateFlow(GridInfo())
    val gridInfo: StateFlow<GridInfo> = _gridInfo

    /**
     * Loaded once per adopted session; it becomes an empty list if the session fails to list its
     * fonts.
     */
    private val _documentFonts = MutableStateFlow<List<String>>(emptyList())
    val documentFonts: StateFlow<List<String>> = _documentFonts
    /**
     * Incremented by onExternalFontsChanged so observers can tell that font data changed even when
     * nothing else did.
     */
    private val _fontRevision = MutableStateFlow(0L)
    val fontRevision: StateFlow<Long> = _fontRevision

    /**
     * Rebuilt as a whole by updateEditStatus from documentHasChanges, canUndo and canRedo.
     */
    private val _editStatus = MutableStateFlow(DocumentEditStatus())
    val editStatus: StateFlow<DocumentEditStatus> = _editStatus
    internal val _findState = MutableStateFlow(FindReplaceState())
    val findState: StateFlow<FindReplaceState> = _findState
    /**
     * Result of the last completed search. findState.current indexes into it, and replace and
     * next/previous read it outside the mutex.
     */
    private var findMatches: List<SheetSearchMatch> = emptyList()

    /**
     * Starts from metadata alone in adoptSession; the full build is started by ensureFormulaIndex
     * through scheduleFormulaIndex.
     */
    internal val _formulaWorkbookIndex = MutableStateFlow(FormulaWorkbookIndex())
    internal val formulaWorkbookIndex: StateFlow<FormulaWorkbookIndex> = _formulaWorkbookIndex
    /**
     * Set after every applied batch, undo or redo. ensureFormulaIndex rebuilds only when this is
     * set or the index has no sheets.
     */
    private var formulaIndexDirty = true
    private var formulaIndexJob: Job? = null
    /**
     * Every send in this class uses trySend, which never suspends, so events can be sent from
     * plain functions as well as coroutines.
     */
    internal val eventChannel = Channel<SheetEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to one collector only.
     */
    val events = eventChannel.receiveAsFlow()
    private var richWarned = false

    /** The active cell + range. */
    var sel = GridSelection()
    /**
     * Key for this document's autosave files, recent entry and last-session record. It changes on
     * every open and new workbook, but not on export.
     */
    var docKey: String = newDocumentKey("sheet")
    /**
     * Only "xlsx" or "ods" are assigned here; CSV and XLS sources map to "xlsx".
     */
    private var srcExt = "xlsx"
    /**
     * fitScreen divides this width by displayDensity to get the space that the columns must fit
     * into.
     */
    private var viewportWidthPx = 1080f
    private var displayDensity = 1f

    /** Copied cells; not cleared when the session is replaced. */
    private var clip: SheetClip? = null

    /**
     * Path of the autosave for the current key and extension, or null when no such file exists
     * yet.
     */
    private fun autosavePathOrNull(): String? {
        val f = repository.autosaveFile(docKey, srcExt)
        return if (f.exists()) f.absolutePath else null
    }

    /**
     * Returns false without a message outside EDIT mode. On a protected sheet it also shows a
     * toast, so callers can simply return when it fails.
     */
    private fun canEdit(): Boolean {
        if (_uiState.value.mode != SheetMode.EDIT) return false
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
        _formulaWorkbookIndex.value = FormulaWorkbookIndex()
        formulaIndexDirty = true
        session?.close()
        session = null
    }

    /**
     * False when there is no session, no metadata or no tab at activeSheetIndex.
     */
    private fun activeSheetProtected(): Boolean =
        session?.meta?.value?.sheets?.getOrNull(activeSheetIndex)?.protected == true

    /**
     * Every caller in this class holds opMutex. That matters because the op queued by
     * onSelectionChanged below waits for the lock, so it runs only after the adoption finishes.
     */
    private suspend fun adoptSession(
        s: SheetSession,
        key: String,
        name: String?,
        mode: SheetMode = SheetMode.READ,
        autosaved: Boolean = false
    ) {
        closeSession()
        session = s
        // Sent before any state is reset, so listeners can drop what belonged to the previous
        // workbook.
        eventChannel.trySend(SheetEvent.SheetReplacing)
        docKey = key
        // Starts the fence at the new session's generation, so nothing counts as changed until the
        // generation moves.
        saveFence.reset(s.generation.value.toInt(), sourceUri != null)
        sel = GridSelection()
        richWarned = false
        // The state is reset before the pipelines start, so the sheet names they mirror at once stay.
        _uiState.update { SheetsUiState(mode, name.orEmpty()) }
        // Pipelines bound to this session; cancelled in closeSession().
        pipeJobs += viewModelScope.launch { AdoptSessionJob(s, this@SheetsViewModel).invoke(this) }
        pipeJobs += viewModelScope.launch { GenerationJob(s, this@SheetsViewModel).invoke(this) }
        // Reset before refreshMeta so activeSheetIndex never points at a tab of the previous workbook while the
        // new metadata loads.
        activeSheetIndex = 0
        // Awaited so that meta.value.active and the sheet list read below belong to the new
        // workbook.
        s.refreshMeta()
        _documentFonts.value = runCatching { s.documentFontNames() }.getOrDefault(emptyList())
        // Open on the workbook's active sheet.
        activeSheetIndex = s.meta.value.active
        // Runs after activeSheetIndex has its final value, so the grid info describes the sheet
        // actually shown.
        refreshGrid(s)
        eventChannel.trySend(SheetEvent.SheetLoaded(autosaved))
        // A metadata-only index keeps formula suggestions working at once. The dirty flag makes
        // the next ensureFormulaIndex build the full one.
        _formulaWorkbookIndex.value = FormulaWorkbookIndexBuilder.build(s.meta.value, emptyList())
        formulaIndexDirty = true
        // Starts with an empty selection: this bumps the format epoch, queues a cell-state refresh
        // and schedules merge expansion and statistics.
        onSelectionChanged(GridSelection())
        updateEditStatus()
        if (s.meta.value.hasRichParts && !richWarned) {
            richWarned = true
            toast(str(R.string.sh_rich_note), 6_500)
        }
        // An autosave is reported as recoverable only for documents without a source URI.
        val hasAutosave = sourceUri == null && autosavePathOrNull() != null
        repository.saveLastSession(docKey, name, hasAutosave)
        repository.touchRecent(sourceUri, name, autosavePathOrNull(), recentExt(), hasAutosave, docKey)
    }

    /**
     * Applies [batch] to [s]. The grid is refreshed in full when the result reports a
     * structural change or when [reflow] is set; a no-op result skips repaint and autosave.
     */
    internal suspend fun applyTracked(
        s: SheetSession,
        batch: SheetOpBatch,
        reflow: Boolean = false,
        sheet: Int = activeSheetIndex
    ) {
        // The result array holds: [0] non-zero when something changed, [1] non-zero when the
        // change was structural, [2..5] the row and column of two corner cells for the repaint
        // rectangle.
        val r = s.apply(batch)
        if (r.size < 6 || r[0] == 0) return               // no-op → nothing to save
        // A full refresh repaints everything, so no dirty rectangle is needed. dirtyRectForResult
        // returns null when skip is set.
        val full = r[1] != 0 || reflow
        // A batch aimed at another sheet only marks the formula index and schedules an autosave;
        // the visible grid and cell state are left alone.
        val activeEdit = sheet == activeSheetIndex
        val dirty = dirtyRectForResult(s, r, full, sheet)
        if (full && activeEdit) refreshGrid(s)
        if (activeEdit) {
            // Carries the generation with the dirty rectangle so the view can relate the repaint
            // to the session state.
            eventChannel.trySend(SheetEvent.GridDirty(s.generation.value.toInt(), dirty, full))
            refreshCellState(s)
        }
        formulaIndexDirty = true
        scheduleAutosave()
    }

    /** Currently selected sheet. */
    private var sheetIndex: Int
        get() = activeSheetIndex
        set(value) { activeSheetIndex = value }

    /**
     * Returns null for a full repaint or when rect[2] is negative. Otherwise it returns the union
     * of both corner cells' rectangles, padded by 2 px on each side. Example: tl [100,40,60,20]
     * and br [160,60,60,20] give x0 100 and y0 40, width 220-100+4 = 124 and height 80-40+4 = 44,
     * so the result is [98,38,124,44].
     */
    private suspend fun dirtyRectForResult(session: SheetSession, rect: IntArray, skip: Boolean, sheet: Int = sheetIndex): FloatArray? {
        if (skip || rect[2] < 0) return null
        val tl = session.cellRect(sheet, rect[2], rect[3])
        val br = session.cellRect(sheet, rect[4], rect[5])
        if (tl.size < 4 || br.size < 4) return null
        val x0 = kotlin.math.min(tl[0], br[0]); val y0 = kotlin.math.min(tl[1], br[1])
        return floatArrayOf(x0 - 2f, y0 - 2f,
            kotlin.math.max(tl[0] + tl[2], br[0] + br[2]) - x0 + 4f,
            kotlin.math.max(tl[1] + tl[3], br[1] + br[3]) - y0 + 4f)
    }

    suspend fun expandToMerges(s: SheetSession, sel: GridSelection): GridSelection {
        // The full merged region [r0,c0,r1,c1] containing (r, c), probed by hit-testing interior points.
        suspend fun mergeBounds(r: Int, c: Int): IntArray? {
            val rc = s.cellRect(sheetIndex, r, c)
            if (rc.size < 4 || rc[2] <= 0f || rc[3] <= 0f) return null
            val a = s.hitCell(sheetIndex, rc[0] + 0.5f, rc[1] + 0.5f)
            val b = s.hitCell(sheetIndex, rc[0] + rc[2] - 0.5f, rc[1] + rc[3] - 0.5f)
            if (a.size < 2 || b.size < 2 || a[0] < 0 || b[0] < 0) return null
            return intArrayOf(a[0], a[1], b[0], b[1])
        }

        var r1 = sel.r1; var c1 = sel.c1; var r2 = sel.r2; var c2 = sel.c2
        if (r2 - r1 > 300 || c2 - c1 > 100) return sel // too large to scan cheaply; keep as-is
        // At most four growing passes over the selection's border cells.
        var pass = 0
        // Each pass can enlarge the box, which exposes new border cells that may belong to other
        // merges. That is why the scan repeats until a pass changes nothing.
        while (pass < 4) {
            var changed = false
            // Top and bottom rows across every column.
            for (c in c1..c2) for (r in listOf(r1, r2).distinct()) {
                val b = mergeBounds(r, c) ?: continue
                if (b[0] < r1) { r1 = b[0]; changed = true }
                if (b[1] < c1) { c1 = b[1]; changed = true }
                if (b[2] > r2) { r2 = b[2]; changed = true }
                if (b[3] > c2) { c2 = b[3]; changed = true }
            }
            // Left and right columns across the rows in between.
            for (r in r1 + 1 until r2) for (c in listOf(c1, c2).distinct()) {
                val b = mergeBounds(r, c) ?: continue
                if (b[0] < r1) { r1 = b[0]; changed = true }
                if (b[1] < c1) { c1 = b[1]; changed = true }
                if (b[2] > r2) { r2 = b[2]; changed = true }
                if (b[3] > c2) { c2 = b[3]; changed = true }
            }
            if (!changed) return GridSelection.of(r1, c1, r2, c2)
            pass++
        }
        // Reached only after four passes that all grew the box; the last bounds are returned even
        // though they may still not cover every merge.
        return GridSelection.of(r1, c1, r2, c2)
    }

    /**
     * Wraps the block with the current epoch and hands it to the per-key coalescer. Only a call
     * that gets true launches the runner loop; the other calls just queue their request for the
     * loop already running on that key.
     */
    private fun formatOp(
        key: String,
        toggle: Boolean = false,
        block: suspend (SheetSession) -> Unit,
    ) {
        val request = SheetFormatOp(formatEpoch, block)
        val started = if (toggle) formatOps.offerToggle(key, request)
        else formatOps.offerLatest(key, request)
        if (!started) return
        viewModelScope.launch {
            try {
                // Takes queued requests for the key one by one until finishIfIdle reports that
                // nothing is left.
                while (true) {
                    val next = formatOps.take(key)
                    if (next != null) {
                        try {
                            opMutex.withLock {
                                // A request made before the last invalidateFormatOps is skipped
                                // here, even if it was already taken from the queue.
                                if (next.epoch == formatEpoch) {
                                    session?.let { next.block(it) }
                                }
                            }
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Throwable) {
                            toast(e.message ?: str(R.string.sh_formatting_failed), 5000)
                        }
                    }
                    if (formatOps.finishIfIdle(key)) return@launch
                }
            } catch (e: Throwable) {
                // Free the key so later requests for it can start a new runner.
                formatOps.release(key)
                throw e
            }
        }
    }

    /**
     * The epoch bump also stops a request already taken but still waiting for the mutex;
     * clearPending drops those not yet taken.
     */
    private fun invalidateFormatOps() {
        formatEpoch++
        formatOps.clearPending()
    }

    /**
     * Picks the exporter by format, with any format other than pdf and ods exported as xlsx. Only
     * xlsx output is encrypted with outputPassword, on the IO dispatcher; pdf and ods come back
     * plain even when a password is set.
     */
    internal suspend fun exportBytes(session: SheetSession, format: String): ByteArray {
        val plain = when (format) {
            "pdf" -> session.exportPdf()
            "ods" -> session.exportOds()
            else -> session.exportXlsx()
        }
        return outputPassword?.let { pass ->
            if (format != "xlsx") plain
            else withContext(Dispatchers.IO) { OfficeCrypto.protectOoxml(plain, pass) }
        } ?: plain
    }

    /**
     * The label is the sheet name from the UI state (empty if that index is missing), then the A1
     * reference, a bullet and the preview. A null match gives an empty string.
     */
    private fun matchLabel(match: SheetSearchMatch?): String =
        match?.let {
            "${_uiState.value.sheetNames.getOrNull(it.sheet).orEmpty()}!${sheetRefA1(it.row, it.col)} • ${it.preview}"
        }.orEmpty()

    /**
     * With enable false the patch carries 0, so the same call both sets and clears the flag.
     */
    internal fun flagPatch(sheet: Int, flag: Int, enable: Boolean) =
        SheetStylePatch(sheet, flagsValue = if (enable) flag else 0)

    /**
     * Wraps around in both directions. Example: with 5 matches and current 4, next gives (5+4+1)%5
     * = 0; with current -1, previous treats it as 0 and gives (5+0-1)%5 = 4. Adding the size keeps
     * the value from going negative.
     */
    private fun moveFind(delta: Int) {
        if (findMatches.isEmpty()) return
        val next = (findMatches.size + _findState.value.current.coerceAtLeast(0) + delta) % findMatches.size
        _findState.update { it.copy(current = next, label = matchLabel(findMatches[next])) }
        selectFindMatch(next)
    }

    /**
     * Returns at once; the block runs later in a coroutine holding opMutex. Ops launched one after
     * another wait on the same lock. Nothing runs when no session is open, and failures other than
     * cancellation become a toast.
     */
    private fun op(block: suspend (SheetSession) -> Unit) {
        viewModelScope.launch {
            try {
                opMutex.withLock {
                    val document = session ?: return@launch
                    block(document)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                toast(e.message ?: str(R.string.sh_operation_failed), 5000)
            }
        }
    }

    /**
     * Locks the mutex by hand and unlocks it in finally, so every exit path, including the
     * password exceptions, releases it.
     */
    private fun openAutosave(path: String, name: String, password: String? = null) {
        viewModelScope.launch {
            opMutex.lock()
            try {
                repository.readAutosave(path)?.let { bytes ->
                    val sessionExt = File(path).extension.lowercase().ifEmpty { "xlsx" }
                    // The probe supplies passwordRequired and the protection type used below to
                    // decide whether the given password is kept.
                    val sizingCrypto = OfficeCrypto.probe(bytes, File(path).name)
                    val openedSession = withContext(Dispatchers.Default) { openAutosaveSession(bytes, path, password = password) }
                    if (openedSession == null) {
                        toast(str(R.string.sh_open_fail, SheetSession.lastError()), 6000)
                    } else {
                        pendingPasswordUri = null; pendingPasswordAutosavePath = null; pendingPasswordAutosaveName = ""; pendingPasswordFormat = ""
                        sourceUri = null
                        srcExt = if (sessionExt == "ods") "ods" else "xlsx"
                        sourceFormat = SheetsSourceFormat.GENERATED
                        sourceSizeBytes = bytes.size.toLong(); sourcePasswordProtected = sizingCrypto.passwordRequired
                        // The password is kept for re-encryption only when the file used OOXML
                        // protection.
                        outputPassword = password?.takeIf { sizingCrypto.type == OfficeProtectionType.OOXML }
                        savedOutputPassword = outputPassword
                        protectionDirty = false
                        // The autosave file's base name becomes the document key, and [name]
                        // becomes the title.
                        adoptSession(openedSession, File(path).name.substringBeforeLast('.'), name)
                        // adoptSession reset the fence as clean. The restored content has not been
                        // saved to a file, so it is marked as unsaved.
                        saveFence.markUnsaved()
                        updateEditStatus()
                    }
                } ?: toast(str(R.string.sh_open_fail, path), 6000)
            } catch (exc: OfficeCryptoException.PasswordRequired) {
                pendingPasswordUri = null; pendingPasswordAutosavePath = path; pendingPasswordAutosaveName = name; pendingPasswordFormat = exc.format
                eventChannel.trySend(SheetEvent.RequestPassword(exc.format, false))
            } catch (exc: OfficeCryptoException.WrongPassword) {
                pendingPasswordUri = null; pendingPasswordAutosavePath = path; pendingPasswordAutosaveName = name
                eventChannel.trySend(SheetEvent.RequestPassword(pendingPasswordFormat.ifBlank { "Office" }, true))
            } catch (exc: Throwable) {
                pendingPasswordAutosavePath = null; pendingPasswordAutosaveName = ""
                toast(str(R.string.sh_open_fail, exc.message ?: "?"), 6000)
            } finally { opMutex.unlock() }
        }
    }

    /**
     * Legacy XLS and CSV sources are listed in recents under their own extension, even though
     * srcExt says xlsx.
     */
    private fun recentExt(): String {
        return when (sourceFormat) {
            SheetsSourceFormat.LEGACY_XLS, SheetsSourceFormat.CSV -> sourceFormat.recentExt
            else -> srcExt
        }
    }

    // ===== Derived selection surfaces ===================================================

    /**
     * Reloads the anchor cell's state and raw input from [s] and publishes them
     * together with the selection's range reference.
     */
    internal suspend fun refreshCellState(s: SheetSession) {
        // Both reads use the current anchor, so a refresh queued earlier still shows the selection
        // as it is when the refresh runs.
        val cs = s.cellState(activeSheetIndex, sel.anchorR, sel.anchorC)
        val input = s.cellInput(activeSheetIndex, sel.anchorR, sel.anchorC)
        _uiState.update {
            it.copy(
                cellRef = sheetRangeRef(sel),
                formulaText = input,
                cellState = cs,
            )
        }
    }

    /**
     * Recomputes the match list for the current find query while the find panel
     * is open. The search is debounced, reads the session under [opMutex] and
     * matches off the main thread; stale results are dropped.
     */
    internal fun refreshFindMatches() {
        val state = _findState.value
        if (!state.open) return
        // Cancelling first means only the newest query's search can publish results.
        findJob?.cancel()
        if (state.query.isEmpty()) {
            findMatches = emptyList()
            _findState.update { it.copy(current = -1, count = 0, label = "", busy = false, limitReached = false) }
            return
        }
        findJob = viewModelScope.launch {
            // If the user types again within 120 ms, this job is cancelled before it does any
            // work.
            delay(120) // debounce rapid typing
            _findState.update { it.copy(busy = true) }
            // Only the chunk read holds the mutex. Matching runs on Default after the lock is
            // released, so edits are not held up by long searches.
            val chunks = opMutex.withLock { session?.searchChunks() ?: emptyList() }
            val matches = withContext(Dispatchers.Default) {
                sheetMatchesOf(chunks, state)
            }
            // The results are dropped if the panel was closed, or if the query or its options
            // changed while this search ran.
            val latest = _findState.value
            if (!latest.open || latest.query != state.query ||
                latest.matchCase != state.matchCase || latest.wholeWord != state.wholeWord
            ) {
                return@launch
            }
            findMatches = matches
            // Keeps the current index in range. Example: with current -1 and 3 matches it becomes
            // 0, and with current 7 it becomes 2.
            val idx = if (matches.isEmpty()) -1 else latest.current.coerceIn(0, matches.lastIndex)
            _findState.update {
                it.copy(
                    current = idx,
                    count = matches.size,
                    label = matchLabel(matches.getOrNull(idx)),
                    busy = false,
                    limitReached = matches.size >= 20_000,
                )
            }
            // selectFindMatch queues an op, so the jump happens after this coroutine, once the
            // mutex is free.
            if (idx >= 0) selectFindMatch(idx)
        }
    }

    // ===== Grid geometry =================================================================

    /** Reloads the grid info of the current sheet. */
    internal suspend fun refreshGrid(s: SheetSession) { _gridInfo.value = s.gridInfo(activeSheetIndex) }

    // ===== Protection + secure autosave routing =====================================================

    /**
     * Discards the recovery autosaves, records the document as unprotected in
     * recents and the last session, then schedules an immediate autosave.
     */
    private fun rewriteRecoveryForProtection() {
        // A pending autosave is cancelled first so it cannot write an autosave after the discard
        // below.
        autosaveJob?.cancel()
        viewModelScope.launch {
            runCatching { repository.discardAutosaves(docKey) }
            repository.touchRecent(
                sourceUri,
                _uiState.value.title,
                null,
                saveExt(),
                recoveryPending = false,
                docKey = docKey,
            )
            repository.saveLastSession(docKey, _uiState.value.title, recoveryPending = false)
            // Zero delay. The call still does nothing without changes, or for a protected source
            // with no known password.
            scheduleAutosave(0L)
        }
    }

    /**
     * Discards this document's autosaves, ignoring failures, then syncs the
     * saved snapshot.
     */
    private suspend fun savedRecovery(bytes: ByteArray, digest: String): String? {
        // Old autosaves are discarded even if writing the new snapshot then fails.
        runCatching { repository.discardAutosaves(docKey) }
        return syncSavedSnapshot(bytes, digest)
    }

    /**
     * Schedules an autosave after [delayMs], replacing any pending one. Skipped
     * without a session or changes, and for a password-protected source while
     * no output password is known.
     */
    internal fun scheduleAutosave(delayMs: Long = 3_000) {
        // A password-protected source is never autosaved until some password is known, either the
        // current output password or the saved one.
        if (sourcePasswordProtected && outputPassword == null && savedOutputPassword == null) return
        if (session == null || !documentHasChanges()) return
        autosaveJob?.cancel()
        // Each call cancels the earlier job, so rapid edits lead to one autosave after the last
        // edit's delay.
        autosaveJob = viewModelScope.launch { runAutosave(delayMs) }
    }

    // ===== Background work ===============================================================

    private fun scheduleFormulaIndex(s: SheetSession?) {
        if (s == null) return
        formulaIndexJob?.cancel()
        // Cleared before the build starts, so an edit made during the build sets it again and
        // triggers another rebuild.
        formulaIndexDirty = false
        formulaIndexJob = viewModelScope.launch { runFormulaIndex(s) }
    }

    /** Launches the merge expansion for [target], replacing any pending one. */
    private fun scheduleMergeExpand(target: GridSelection) {
        mergeJob?.cancel()
        mergeJob = viewModelScope.launch { runMergeExpand(target) }
    }

    /**
     * Runs as an op: it switches the session and the grid to the match's sheet if needed, selects
     * the single matched cell and asks the view to scroll there.
     */
    private fun selectFindMatch(idx: Int) {
        op { session ->
            val match = findMatches.getOrNull(idx) ?: return@op
            if (match.sheet != activeSheetIndex) {
                session.setActiveSheet(match.sheet)
                activeSheetIndex = match.sheet
                refreshGrid(session)
            }
            // sel is set directly rather than through onSelectionChanged, so format ops,
            // statistics and merge expansion are left untouched here.
            sel = GridSelection.of(match.row, match.col, match.row, match.col)
            refreshCellState(session)
            eventChannel.trySend(SheetEvent.SelectCell(sel, true))
        }
    }

    // Spans wider than 1000 cells count as a single step.
    private fun span(rows: Boolean): Int = (if (rows) sel.r2 - sel.r1 + 1
        else (sel.c2 - sel.c1 + 1)).let { if (it > 1000) 1 else it }

    /** Status-bar statistics for the selection; only the count when every aggregate is zero. */
    private suspend fun statsText(session: SheetSession): String {
        val st = session.selectionStats(activeSheetIndex, sel.r1, sel.c1, sel.r2, sel.c2)
        return when {
            // An empty string means there are no counted cells; statsToast replaces it with its
            // own empty message.
            st.count <= 0 -> ""
            // When every aggregate is exactly zero, only the count is shown.
            st.sum == 0.0 && st.avg == 0.0 && st.min == 0.0 && st.max == 0.0 ->
                str(R.string.sh_stats_count, st.count)
            statsExtended ->
                str(R.string.sh_stats_min_max, statsFormat(st.min), statsFormat(st.max), st.count)
            else ->
                str(R.string.sh_stats_sum_average, statsFormat(st.sum), statsFormat(st.avg), st.count)
        }
    }

    /**
     * Rounds to two decimals and drops them when the rounded value is whole. Example: 2.999 rounds
     * to 3.0 and prints as "3", while 1234.5 prints as "1,234.50" in an English locale.
     */
    private fun statsFormat(value: Double): String {
        val rounded = Math.round(value * 100.0) / 100.0
        val floored = floor(rounded)
        return if (rounded == floored) String.format("%,.0f", rounded)
        else String.format("%,.2f", rounded)
    }

    // ---- string helpers -----------------------------------------------------------------------

    internal fun str(id: Int, vararg args: Any): String =
        getApplication<Application>().getString(id, *args)

    // ---- Formatting -------------------------------------------------------------------------

    private fun styleSel(patch: SheetStylePatch) {
        if (!canEdit()) return
        val sel = sel
        val sheet = activeSheetIndex
        // Multiplied as Long so that huge ranges cannot overflow. Example: a whole column is
        // 1,048,576 × 1 cells, which is rejected.
        if ((sel.r2 - sel.r1 + 1).toLong() * (sel.c2 - sel.c1 + 1) > 20_000) {
            toast(str(R.string.sh_sel_too_big)); return
        }
        formatOp("style-" + patch.mask) { session ->
            applyStyleSelection(session, sheet, sel, patch)
        }
    }

    // ---- autosave snapshot --------------------------------------------------------------------

    private suspend fun syncSavedSnapshot(bytes: ByteArray, format: String): String? =
        try {
            repository.autosave(docKey, bytes, format)
        } catch (_: Throwable) {
            runCatching { repository.discardAutosave(docKey, format) }
            null
        }

    /**
     * The second number goes into the Toast event unchanged; callers pass values from 1,400 to
     * 6,500.
     */
    internal fun toast(text: String, severity: Int = 3800) {
        eventChannel.trySend(SheetEvent.Toast(text, severity.toLong()))
    }

    /**
     * Does the same edit and size checks as styleSel, then queues the session-level toggleFlag
     * overload. It is queued in toggle mode under a key made from [location].
     */
    private fun toggleFlag(location: Int, bit: Int, current: (CellState) -> Boolean) {
        if (!canEdit()) return
        val sel = sel
        val sheet = activeSheetIndex
        if ((sel.r2 - sel.r1 + 1).toLong() * (sel.c2 - sel.c1 + 1) > 20_000) {
            toast(str(R.string.sh_sel_too_big)); return
        }
        formatOp("flag-$location", true) { session ->
            toggleFlag(session, sheet, sel, location, bit, current)
        }
    }

    /**
     * Starts at the sheet count plus one and counts up until the name is unique, ignoring case.
     * Example: with three sheets the first candidate uses index 4.
     */
    private fun uniqueName(base: String): String {
        val taken = _uiState.value.sheetNames.map { it.lowercase(Locale.ROOT) }
        var n = taken.size + 1
        var cand = IndexedNames.nameWithIndex(n, base)
        while (cand.lowercase(Locale.ROOT) in taken) { n++; cand = IndexedNames.nameWithIndex(n, base) }
        return cand
    }

    // ---- Snapshot state ------------------------------------------------------------------------

    internal fun updateEditStatus() {
        _editStatus.value = DocumentEditStatus(
            documentHasChanges(),
            hasUndo(),
            hasRedo(),
        )
    }

    /**
     * The new tab goes after the last existing one, and the session makes it active once the batch
     * has been applied.
     */
    fun addSheet() {
        if (!canEdit()) return
        op { session ->
            val idx = _uiState.value.sheetNames.size
            val batch = SheetOpBatch().also { it.addSheet(idx, uniqueName("Sheet")) }
            applyTracked(session, batch)
            session.setActiveSheet(idx)
        }
    }

    /**
     * Adds [dp] decimal places (a negative value removes them) to the cell's number format.
     */
    fun adjustDec(dp: Int) {
        val code = _uiState.value.cellState.numFmt
        // The text format "@" has no digits to adjust.
        if (code == "@") return
        val sections = (if (code == "General") "0" else code).split(";").toMutableList()
        // A first section without any 0 placeholder is left as it is.
        if (!sections[0].contains('0')) return
        // only the first section is adjusted
        val m = Pattern.compile("(0+)(\\.0+)?").matcher(sections[0])
        if (!m.find()) return
        val intPart = m.group(1) ?: ""
        val frac = m.group(2) ?: ""
        // The fraction group includes the dot, so the length minus one is the number of decimals.
        // A result below zero becomes 0, which removes the decimal point entirely.
        var ntot = (if (frac.isEmpty()) 0 else frac.length - 1) + dp
        if (ntot < 0) ntot = 0
        val num = intPart + if (ntot > 0) "." + "0".repeat(ntot) else ""
        sections[0] = sections[0].substring(0, m.start()) + num + sections[0].substring(m.end())
        // The code is applied to the current selection through setNumFmt's coalesced format op.
        setNumFmt(sections.joinToString(";"))
    }

    /**
     * For a row this sets the default row height. For a column it samples the displayed text of
     * the first rows and sets a width computed from those samples.
     */
    fun autoFitAxis(
        isCol: Boolean,
        index: Int,
    ) {
        if (!canEdit()) return
        op { sess ->
            val g = _gridInfo.value
            val batch =
                if (!isCol) {
                    SheetOpBatch().also { it.setRowH(activeSheetIndex, listOf(index to g.defRowH)) }
                } else {
                    // Sample at most the first 50 rows of the column.
                    val sampleRows = (0..minOf(g.maxRow, 49)).map { r -> sess.cellDisplay(activeSheetIndex, r, index) }
                    SheetOpBatch().also { it.setColW(activeSheetIndex, listOf(index to sheetAutoFitColW(sampleRows))) }
                }
            // reflow forces a full grid refresh, because a size change moves every later cell.
            applyTracked(sess, batch, reflow = true)
        }
    }

    /** [focusCell] false keeps the typing in the formula bar, as when the bar starts the edit. */
    fun beginEdit(
        row: Int,
        col: Int,
        seed: String? = null,
        focusCell: Boolean = true,
    ) {
        // Only the mode is checked here, not sheet protection; the edit setup itself runs as a
        // queued op.
        if (_uiState.value.mode != SheetMode.EDIT) return
        op(BeginEditJob(seed, this, row, col, focusCell))
    }

    fun beginEditAtAnchor(
        seed: String? = null,
        focusCell: Boolean = true,
    ) = beginEdit(
            sel.anchorR,
            sel.anchorC,
            seed,
            focusCell
        )

    /**
     * Only the first call does anything. A URI wins over an autosave path, and with neither a new
     * workbook is created in the requested format, xlsx by default.
     */
    fun boot(
        uri: Uri?,
        autosavePath: String?,
        autosaveName: String?,
        format: String?,
        requireSaveAs: Boolean,
    ) {
        if (booted) return
        booted = true
        when {
            uri != null -> {
                openUri(uri, requireSaveAs = requireSaveAs)
            }

            autosavePath != null -> {
                openAutosave(autosavePath, autosaveName ?: str(R.string.sh_default_title))
            }

            else -> {
                newDoc(format ?: "xlsx")
            }
        }
    }

    /**
     * The edit is closed first; the refresh then reloads the anchor's stored input, which replaces
     * whatever the editor showed.
     */
    fun cancelEdit() {
        eventChannel.trySend(SheetEvent.EndCellEdit)
        op { refreshCellState(it) }
    }

    fun cancelExitAfterSave() {
        exitAfterSaveRequested = false
    }

    /**
     * Clears all pending-password state, so a later submitPassword does nothing.
     */
    fun cancelPasswordOpen() {
        pendingPasswordUri = null
        pendingPasswordAutosavePath = null
        pendingPasswordAutosaveName = ""
        pendingPasswordFormat = ""
        pendingPasswordRequireSaveAs = false
    }

    fun clearContents() {
        if (!canEdit()) return
        // Example: a selection of rows 10..100,000 is cleared only through row 5,010, and its
        // columns only through c1 + 1,000.
        op { sess ->
            val batch =
                SheetOpBatch().apply {
                    clearRange(
                        activeSheetIndex,
                        sel.r1,
                        sel.c1,
                        // Cap the cleared range at 5000 rows and 1000 columns.
                        minOf (sel.r2, sel.r1 + 5_000),
                        minOf (sel.c2, sel.c1 + 1_000),
                        mode = 1
                    )
                }
            applyTracked(sess, batch)
        }
    }

    fun clearFormats() {
        if (!canEdit()) return
        // Same range as clearContents, but mode 2 is passed instead of mode 1.
        op { sess ->
            val batch =
                SheetOpBatch().apply {
                    clearRange(
                        activeSheetIndex,
                        sel.r1,
                        sel.c1,
                        // Same cap as in clearContents().
                        minOf (sel.r2, sel.r1 + 5_000),
                        minOf (sel.c2, sel.c1 + 1_000),
                        mode = 2
                    )
                }
            applyTracked(sess, batch)
        }
    }

    fun closeFindReplace() {
        // The query and the last matches are kept, so reopening can show them again before a new
        // search finishes.
        findJob?.cancel()
        _findState.update { it.copy(open = false) }
    }

    fun commitCell(
        row: Int,
        col: Int,
        text: String,
        moveDown: Boolean,
        onCommitted: (() -> Unit)?,
    ) {
        // One commit is one undo step. The cell is written, the undo group is closed, and the
        // editor is told to end.
        op { sess ->
            val batch = SheetOpBatch().apply { setCellText(activeSheetIndex, row, col, text) }
            applyTracked(sess, batch)
            sess.breakUndoGroup()
            eventChannel.trySend(SheetEvent.EndCellEdit)
            if (moveDown) {
                // Moving down hit-tests one pixel below the cell's bottom edge, so a merged cell
                // is stepped over as a whole. If the probe fails, the move falls back to row + 1.
                val t = sess.cellRect(activeSheetIndex, row, col)
                val nr =
                    if (t.size >= 4) {
                        val hit = sess.hitCell(activeSheetIndex, t[0] + 1f, t[1] + t[3] + 1f)
                        if (hit.size >= 2 &&
                            hit[0] >= 0
                        ) {
                            hit[0]
                        } else {
                            row + 1
                        }
                    } else {
                        row + 1
                    }
                // Clamped to the last row index, so committing on the last row keeps the selection
                // there.
                val moveRow = if (nr > 1048575) 1048575 else nr
                eventChannel.trySend(
                    SheetEvent.SelectCell(
                        GridSelection.of(
                            moveRow,
                            col,
                            moveRow,
                            col
                        ),
                        true
                    )
                )
            }
            // The callback runs inside the op, after the write and the move have been sent.
            onCommitted?.invoke()
        }
    }

    private var selection: GridSelection
        get() = sel
        set(value) { sel = value }

    /**
     * Copies at most 100 rows by 32 columns. The internal clip keeps raw inputs, such as formulas,
     * along with their origin so that paste can shift references. The system text holds the
     * displayed values, separated by tabs, with every row ending in a newline.
     */
    fun copySelection(cut: Boolean, toSystem: (String) -> Unit) {
        op { s ->
            val rows = minOf(selection.r2 - selection.r1 + 1, 100)
            val cols = minOf(selection.c2 - selection.c1 + 1, 32)
            val cells = Array(rows) { Array(cols) { "" } }
            for (r in 0 until rows) for (c in 0 until cols) {
                cells[r][c] = s.cellInput(sheetIndex, selection.r1 + r, selection.c1 + c)
            }
            // Replaces any earlier clip; paste clears the source cells of a cut clip once.
            clip = SheetClip(cells, selection.r1, selection.c1, cut)
            // Also publish the displayed values as text.
            val sb = StringBuilder()
            for (r in 0 until rows) {
                for (c in 0 until cols) {
                    if (c > 0) sb.append('\t')
                    sb.append(s.cellDisplay(sheetIndex, selection.r1 + r, selection.c1 + c))
                }
                sb.append('\n')
            }
            toSystem(sb.toString())
            toast(str(if (cut) R.string.sh_cut_done else R.string.sh_copied), 1400)
        }
    }

    fun currentSelection(): GridSelection = selection

    fun delCols() {
        if (!canEdit()) return
        // Deletes span(false) columns starting at the first selected column.
        op { s -> applyTracked(s, SheetOpBatch().apply { delCols(sheetIndex, selection.c1, span(false)) }) }
    }

    fun delRows() {
        if (!canEdit()) return
        op { s -> applyTracked(s, SheetOpBatch().apply { delRows(sheetIndex, selection.r1, span(true)) }) }
    }

    fun deleteSheet(idx: Int) {
        // The last remaining tab can never be deleted; the check uses the sheet names shown in the
        // UI.
        if (_uiState.value.sheetNames.size <= 1) { toast(str(R.string.sh_last_sheet)); return }
        op(DeleteSheetJob(idx, this))
    }

    /**
     * Drops every autosave of this document. An unsaved workbook is removed from recents; one with
     * a source keeps its entry, but without a recovery path.
     */
    fun discardChangesForExit() {
        exitAfterSaveRequested = false
        autosaveJob?.cancel()
        viewModelScope.launch {
            runCatching { repository.discardAutosaves(docKey) }
            if (sourceUri == null) {
                repository.removeRecentByKey(docKey)
            } else {
                repository.touchRecent(
                    sourceUri ?: return@launch, _uiState.value.title, null, recentExt(),
                    recoveryPending = false, docKey = docKey)
            }
            repository.saveLastSession(docKey, _uiState.value.title, recoveryPending = false)
            eventChannel.trySend(SheetEvent.ExitReady)
        }
    }

    /**
     * The document is changed when the session generation differs from the last saved one, or when
     * only the password changed.
     */
    fun documentHasChanges(): Boolean =
        saveFence.documentHasChanges(session?.generation?.value ?: 0) || protectionDirty

    fun duplicateSheet(idx: Int) = op(DuplicateSheetJob(idx, this))

    /**
     * Starts a build only when none is running and the index is either dirty or still has no
     * sheets.
     */
    fun ensureFormulaIndex() {
        val running = formulaIndexJob?.isActive == true
        if (!running && (formulaIndexDirty || _formulaWorkbookIndex.value.sheets.isEmpty())) {
            scheduleFormulaIndex(session)
        }
    }

    /**
     * A document with a source has nothing to clean up, so it can exit at once. An unsaved
     * workbook first drops its autosaves and its recent entry.
     */
    fun exitWithoutChanges() {
        exitAfterSaveRequested = false
        if (sourceUri != null) {
            eventChannel.trySend(SheetEvent.ExitReady)
            return
        }
        autosaveJob?.cancel()
        viewModelScope.launch {
            runCatching { repository.discardAutosaves(docKey) }
            repository.removeRecentByKey(docKey)
            repository.saveLastSession(docKey, _uiState.value.title, recoveryPending = false)
            eventChannel.trySend(SheetEvent.ExitReady)
        }
    }

    /**
     * A second repository instance; exportAs writes and records recents through it.
     */
    private val repo = DocumentRepository(app)

    val isExitAfterSaveRequested: Boolean get() = exitAfterSaveRequested

    /**
     * Text that does not parse as a range only shows a toast. A valid range is sent to the view
     * and becomes the selection, with its statistics and merge expansion.
     */
    fun goTo(text: String) {
        val cell = sheetParseRange(text)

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

    /**
     * Cancels a pending autosave unless exporting PDF. The file is written under the mutex. When
     * the extension matches what a save would write, the new file becomes the document's source,
     * and the session is reopened from the written bytes.
     */
    fun exportAs(
        uri: Uri,
        ext: String
    ) {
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
            opMutex.withLock {
                val snap = session ?: return@launch

                // Any failure, including an empty export, shows an error and cancels a pending
                // exit-after-save.
                val outcome = runCatching {
                    val bytes = exportBytes(
                        snap,
                        ext
                    )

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

                    exitAfterSaveRequested = false
                }

                val (bytes, resolvedUri) =
                    outcome.getOrNull() ?: return@launch

                toast(
                    str(
                        R.string.sh_export_done,
                        _uiState.value.title + "." + ext
                    )
                )

                // Exports in any other format stay plain exports, and the document keeps its
                // previous source.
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

                    // The session is reopened from the bytes just written, so it matches the file.
                    // For xlsx, outputPassword is passed so an encrypted file can be read back.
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

                    // The document key and current mode are kept, so recents and autosaves stay
                    // tied to the same document.
                    adoptSession(
                        reopened,
                        docKey,
                        _uiState.value.title,
                        _uiState.value.mode
                    )

                    // Must come after adoptSession, which reset the fence; marking the new
                    // generation saved clears the changed state.
                    saveFence.markSaved(
                        reopened.generation.value.toInt()
                    )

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

                    if (exitAfterSaveRequested) {
                        exitAfterSaveRequested =
                            false

                        eventChannel.trySend(
                            SheetEvent.ExitReady
                        )
                    }
                }
            }
        }
    }

    fun setViewportWidthPx(px: Float) { viewportWidthPx = px }

    fun setDisplayDensity(density: Float) { displayDensity = density }

    /**
     * Sets the zoom so the used columns fit the viewport width in density-independent pixels.
     * Example: 1080 px at density 2.5 gives 432; minus 4 is 428. A last offset of 800 plus 34
     * gives a total of 834, so the zoom is 0.513, inside setZoom's 0.5 to 2.0 range.
     */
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

            // No offsets means nothing to fit, and the zoom stays as it is.
            if (cols.isEmpty()) return@op

            val totalPx =
                cols[cols.size - 1] + 34f

            val fitZoom =
                (
                    viewportWidthPx /
                        displayDensity - 4f
                ) / totalPx

            setZoom(fitZoom)
        }
    }

    fun insRows(
        below: Boolean = false
    ) {
        if (!canEdit()) return

        op { snap ->
            val ops =
                SheetOpBatch()

            // Rows are inserted above the selection at r1, or below it just after r2, and their
            // count is span(true).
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

            // Columns are always inserted before the first selected column.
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

    /** Replaces the session with a new empty workbook of type [ext]. */
    fun newDoc(ext: String = "xlsx") {
        viewModelScope.launch {
            opMutex.withLock {
                // The new session is built on Default while the mutex is still held, so no op can
                // run against the old session in between.
                val fresh = withContext(Dispatchers.Default) { NewDocSessionJob(this@SheetsViewModel).invoke(this) }
                sourceUri = null
                srcExt = if (ext == "ods") "ods" else "xlsx"
                sourceFormat = SheetsSourceFormat.GENERATED
                sourceSizeBytes = 0L
                sourcePasswordProtected = false
                outputPassword = null
                savedOutputPassword = null
                protectionDirty = false
                // Opens in EDIT mode with the autosaved flag set in the SheetLoaded event.
                adoptSession(
                    fresh,
                    newDocumentKey("sheet"),
                    str(R.string.sh_default_title),
                    SheetMode.EDIT,
                    true,
                )
            }
        }
    }

    fun nextFind() {
        moveFind(1)
    }

    public override fun onCleared() {
        // Cancels every job bound to the session and closes it before the scope is torn down.
        closeSession()
        super.onCleared()
    }

    fun onExternalFontsChanged() {
        op { s ->
            s.fontsChanged()
            // Runs inside the op, after the session has been told about the font change.
            _fontRevision.value = _fontRevision.value + 1
        }
    }

    /** Fill-handle drag: replicate/extend [src] across [dst] as one batch. */
    fun onFillDrag(src: GridSelection, dst: GridSelection) {
        // A null batch means the fill was too big; an empty one changes nothing. Otherwise the
        // fill is one undo step, and the destination is selected without scrolling.
        if (!canEdit()) return
        op { s ->
            val batch = sheetBuildFillBatch(
                sheetIndex,
                src,
                dst,
                FillDragCellJob(s, this@SheetsViewModel),
                { row, col -> fillDragCellState(s, row, col) },
            )
            if (batch == null) {
                toast(str(R.string.sh_fill_too_big))
                return@op
            }
            if (batch.isEmpty()) return@op
            applyTracked(s, batch)
            s.breakUndoGroup()
            eventChannel.trySend(SheetEvent.SelectCell(dst, false))
        }
    }

    /**
     * Loads the column and row offsets of the requested range plus those of the
     * leading columns and rows, and hands them to [onOffsetsReady]. Failures are ignored.
     */
    fun onNeedOffsets(
        colFrom: Int,
        colN: Int,
        rowFrom: Int,
        rowN: Int,
    ) {
        // The session is taken at call time; a session swapped in later still receives this
        // request.
        val s = session ?: return
        viewModelScope.launch {
            runCatching {
                val info = _gridInfo.value
                // Clamps the requested count to the grid. Example: colFrom 16,380 with colN 10
                // gives cn = 16,384 - 16,380 = 4.
                val cn = colN.coerceAtMost(COL_MAX + 1 - colFrom)
                val rn = rowN.coerceAtMost(ROW_MAX + 1 - rowFrom)
                // Offsets of the requested range.
                val colC = s.colOffsets(sheetIndex, colFrom, cn)
                val rowC = s.rowOffsets(sheetIndex, rowFrom, rn)
                // Offsets from the sheet start through the frozen area and a margin past it.
                val colF = s.colOffsets(sheetIndex, 0, (info.freezeC + SCROLL_COLS).coerceAtMost(256))
                val rowF = s.rowOffsets(sheetIndex, 0, (info.freezeR + SCROLL_ROWS).coerceAtMost(512))

                // Both the requested range and the leading offsets are handed over together. Any
                // failure is swallowed by runCatching, so the callback is then never called.
                onOffsetsReady?.invoke(colFrom, colC, rowFrom, rowC, colF, rowF)
            }
        }
    }

    // ---- selection ----
    fun onSelectionChanged(newSel: GridSelection) {
        // Pending format ops were aimed at the old selection, so they are invalidated before the
        // selection changes.
        invalidateFormatOps()
        sel = newSel
        _uiState.update { it.copy(cellRef = sheetRangeRef(newSel)) }
        // The reference is published at once; the anchor's contents follow when the queued op gets
        // the mutex.
        op { refreshCellState(it) }
        scheduleMergeExpand(newSel)
        statsJob?.cancel()
        // Debounced so that quick selection changes don't recompute the stats each time.
        statsJob = viewModelScope.launch {
            delay(350L)
            val s = session ?: return@launch
            val text = if (newSel.single) "" else statsText(s)
            _uiState.update { it.copy(statsText = text) }
        }
    }

    // ---- find & replace ----
    fun openFindReplace() {
        _findState.update { it.copy(open = true) }
        refreshFindMatches()
    }

    /** Opens the workbook at [uri]; asks for a password when the file needs one. */
    fun openUri(uri: Uri, password: String? = null, requireSaveAs: Boolean = false) {
        // Format ops for the current document are dropped before the open is queued.
        invalidateFormatOps()
        viewModelScope.launch {
            opMutex.withLock {
                try {
                    val (bytes, name) = repository.readUri(uri)
                    toast(str(R.string.sh_opening, name), 1600)
                    val probe = OfficeCrypto.probe(bytes, name)
                    // Legacy `.xls`: OLE2 magic bytes on a file that is not OOXML.
                    val isLegacyXls = probe.type != OfficeProtectionType.OOXML &&
                        bytes.size >= 4 &&
                        bytes[0] == 0xD0.toByte() &&
                        bytes[1] == 0xCF.toByte() &&
                        bytes[2] == 0x11.toByte() &&
                        bytes[3] == 0xE0.toByte()
                    val isCsv = name.lowercase().endsWith(".csv")
                    val isXls = name.lowercase().endsWith(".xls")
                    // A legacy XLS is never treated as ODS; otherwise the bytes and name are
                    // sniffed for the ODS type.
                    val isOds = !isLegacyXls && DocKind.sniff(ByteArrayInputStream(bytes), name) == DocKind.ODS
                    val opened = withContext(Dispatchers.IO) {
                        openUriSession(bytes, name, password)
                    }
                    if (opened == null) {
                        toast(str(R.string.sh_open_fail, SheetSession.lastError()), 6000)
                    } else {
                        val keptUri = uri
                        pendingPasswordUri = null
                        pendingPasswordAutosavePath = null
                        pendingPasswordAutosaveName = ""
                        pendingPasswordFormat = ""
                        pendingPasswordRequireSaveAs = false
                        if (isLegacyXls) {
                            toast(str(R.string.sh_legacy_import_notice), 6000)
                        }
                        // The URI permission is kept only when the file may later be overwritten;
                        // with requireSaveAs there is no source, so a save goes to Save As.
                        if (!requireSaveAs) repository.persistPermission(keptUri)
                        sourceUri = if (requireSaveAs) null else keptUri.toString()
                        // Everything that is not ODS, including CSV and XLS, gets "xlsx" as the
                        // extension a save would write.
                        srcExt = when {
                            isOds -> "ods"
                            else -> "xlsx"
                        }
                        sourceFormat = when {
                            isLegacyXls || isXls -> SheetsSourceFormat.LEGACY_XLS
                            isCsv -> SheetsSourceFormat.CSV
                            else -> SheetsSourceFormat.XLSX
                        }
                        sourceSizeBytes = bytes.size.toLong()
                        sourcePasswordProtected = probe.passwordRequired
                        // A password is kept for re-encryption only when the file used OOXML
                        // protection.
                        outputPassword = if (password != null && probe.type == OfficeProtectionType.OOXML) {
                            password
                        } else null
                        savedOutputPassword = outputPassword
                        protectionDirty = false
                        // Every opened file gets a fresh key, so its autosaves and recent entry
                        // are separate from earlier opens.
                        val key = newDocumentKey("sheet")
                        val displayTitle = name.substringBeforeLast('.')
                        adoptSession(opened, key, displayTitle)
                    }
                } catch (req: OfficeCryptoException.PasswordRequired) {
                    pendingPasswordUri = uri
                    pendingPasswordFormat = req.format
                    pendingPasswordRequireSaveAs = requireSaveAs
                    eventChannel.trySend(SheetEvent.RequestPassword(req.format, wrong = false))
                } catch (wp: OfficeCryptoException.WrongPassword) {
                    pendingPasswordUri = uri
                    pendingPasswordRequireSaveAs = requireSaveAs
                    eventChannel.trySend(SheetEvent.RequestPassword(
                        pendingPasswordFormat.ifBlank { "Office" }, wrong = true))
                } catch (t: Throwable) {
                    pendingPasswordUri = null
                    toast(str(R.string.sh_open_fail, t.message ?: "?"), 6000)
                }
            }
        }
    }

    /**
     * Pastes the internal clip at the anchor. Example: a clip taken at row 1, column 1 pasted at
     * row 4, column 3 shifts formulas by dr = 3 and dc = 2. A cut first clears its source cells in
     * the same batch, so clearing and writing form one undo step.
     */
    fun paste() {
        val clip = clip
        if (clip == null) {
            toast(str(R.string.sh_no_clip))
            return
        }
        if (!canEdit()) return
        op { session ->
            val batch = SheetOpBatch()
            val dr = sel.anchorR - clip.srcR
            val dc = sel.anchorC - clip.srcC
            if (clip.cut) {
                for (r in clip.rows.indices)
                    for (c in clip.rows[r].indices)
                        batch.setCellText(activeSheetIndex, clip.srcR + r, clip.srcC + c, "")
                clip.cut = false // a cut is moved only once
            }
            for (r in clip.rows.indices)
                for (c in clip.rows[r].indices) {
                    val dstRow = sel.anchorR + r
                    val dstCol = sel.anchorC + c
                    // Cells that would land outside the grid are skipped, not clamped.
                    if (dstRow > 1_048_575 || dstCol > 16_383) continue
                    var t = clip.rows[r][c]
                    // Re-adjust formula references when shifted.
                    if (t.startsWith("=") && t.length > 1)
                        t = "=" + sheetTranslateFormula(t.substring(1), dr, dc)
                    batch.setCellText(activeSheetIndex, dstRow, dstCol, t)
                }
            applyTracked(session, batch)
            session.breakUndoGroup()
        }
    }

    /**
     * Pastes tab-separated text from the system clipboard at the selection anchor, writing at
     * most 20 000 cells, then selects the pasted range.
     */
    fun pasteSystem(text: String) {
        if (!canEdit()) return
        val grid = sheetParseTsv(text)
        if (grid.isEmpty()) {
            toast(str(R.string.sh_no_clip))
            return
        }
        op { session ->
            val batch = SheetOpBatch()
            val anchorR = sel.anchorR
            val anchorC = sel.anchorC
            var cellsChanged = 0
            // Stops the whole fill when a row passes the last row or the 20,000-cell limit is
            // reached; a column past the last one only skips that cell.
            run gridFill@ {
                for (r in grid.indices)
                    for (c in grid[r].indices) {
                        val dstRow = anchorR + r
                        val dstCol = anchorC + c
                        if (dstRow > 1_048_575) return@gridFill
                        if (dstCol > 16_383) continue
                        if (++cellsChanged > 20_000) return@gridFill
                        batch.setCellText(activeSheetIndex, dstRow, dstCol, grid[r][c])
                    }
            }
            if (batch.isEmpty()) return@op
            applyTracked(session, batch)
            session.breakUndoGroup()
            // The width is that of the widest parsed row, and both ends are clamped to the grid.
            val h = grid.size
            val w = grid.maxOf { it.size }
            val r2 = minOf(anchorR + h - 1, 1_048_575)
            val c2 = minOf(anchorC + w - 1, 16_383)
            eventChannel.trySend(
                SheetEvent.SelectCell(
                    GridSelection.of(anchorR, anchorC, r2, c2),
                    scroll = false
                )
            )
        }
    }

    fun previousFind() = moveFind(-1)

    // ---- UNDO / REDO stack ---------------------------------------------------

    /**
     * Redo — result[0] is non-zero when something was redone, result[1] when the change was
     * structural.
     */
    fun redo() {
        invalidateFormatOps()
        op { session ->
            val res = session.redo()
            if (res.size < 6 || res[0] == 0) return@op
            val structural = res[1] != 0
            // A structural redo reloads the grid; otherwise only the dirty rectangle is repainted.
            if (structural) refreshGrid(session)
            val dr = dirtyRectForResult(session, res, structural)
            eventChannel.trySend(SheetEvent.GridDirty(session.generation.value, dr, structural))
            refreshCellState(session)
            formulaIndexDirty = true
            scheduleAutosave()
        }
    }

    // ---- DOCUMENT OPERATIONS ---------------------------------------------------

    /** Drops the password the document is saved with. */
    fun removeDocumentPassword() {
        // The removal counts as a change only when the last saved state had a password.
        outputPassword = null
        protectionDirty = savedOutputPassword != null
        rewriteRecoveryForProtection()
        updateEditStatus()
    }

    // ---- SHEET TABS ------------------------------------------------------------
    fun renameSheet(i: Int, name: String) {
        // The name is trimmed. The duplicate check ignores case but skips the tab's own current
        // name, so a rename that only changes case is allowed.
        val n = name.trim()
        if (n.isEmpty()) return
        val names = _uiState.value.sheetNames
        val old = names.getOrNull(i)
        if (names.any { it.equals(n, true) && !it.equals(old, true) }) {
            toast(str(R.string.sh_name_exists))
            return
        }
        op { session ->
            renameSheetTracked(session, i, n)
            refreshCellState(session)
            updateEditStatus()
        }
    }

    // ---- TILE RENDERING -----------------------------------------------------------
    /** Renders a tile of the given sheet into [bmp] and runs [onDone] when finished. */
    fun renderTile(
        sheet: Int,
        tileX: Float,
        tileY: Float,
        scale: Float,
        contentLeft: Float,
        bodyTop: Float,
        bmp: Bitmap,
        onDone: Runnable,
    ) {
        // The session is taken at call time. With no session, nothing is drawn, but onDone still
        // runs.
        val s = session
        viewModelScope.launch {
            s?.renderTile(sheet, tileX, tileY, scale, contentLeft, bodyTop, bmp)
            onDone.run()
        }
    }

    // ---- FIND & REPLACE ---------------------------------------------------------
    fun replaceCurrentFind() {
        // The match and the find state are read when called; the replacement itself runs later,
        // inside the op, and is one undo step.
        if (_uiState.value.mode != SheetMode.EDIT) { toast(str(R.string.sh_find_edit_required)); return }
        val indices = findMatches
        val match = indices.getOrNull(_findState.value.current) ?: return
        val state = _findState.value
        op { session ->
            // Only the matched text inside the cell is replaced; the rest of the cell is kept.
            replaceAllMatches(session, listOf(Triple(match.sheet, match.row, match.col)), state.query, state)
            session.breakUndoGroup()
        }
    }

    fun replaceAllFind() {
        if (_uiState.value.mode != SheetMode.EDIT) { toast(str(R.string.sh_find_edit_required)); return }
        val state = _findState.value
        val query = state.query
        // Nothing is replaced after a search hit the match limit, for an empty query, or with no
        // matches.
        if (state.limitReached || query.isEmpty() || findMatches.isEmpty()) return
        // Each cell is listed once, however many matches it holds.
        val matches = findMatches.map { Triple(it.sheet, it.row, it.col) }.distinct()
        op { session ->
            // Reads the current cell input inside the op instead of reusing what the search saw.
            replaceAllMatches(session, matches, query, state)
            session.breakUndoGroup()
        }
    }

    // ---- AXIS RESIZE ---------------------------------------------------
    fun resizeAxis(isCol: Boolean, idx: Int, sizePt: Float) {
        // The grid is reloaded after the resize, because every later offset moves.
        if (!canEdit()) return
        op { session ->
            resizeAxis(session, isCol, idx, sizePt)
            refreshGrid(session)
        }
    }

    /** "Save" = overwrite the source in place, but only when the source may
     *  be overwritten and the save writes the source's own extension;
     *  otherwise Save As is requested. An ODS with rich parts always goes to
     *  Save As with a warning toast. On failure the error is shown and Save As
     *  is requested.
     *  `exitAfterSave`: send ExitReady once the save has completed. */
    fun saveCurrent(exitAfterSave: Boolean = false) {
        // The exit request is remembered, so a failure path, such as the Save As request, can
        // still lead to the exit later.
        if (exitAfterSave) exitAfterSaveRequested = true
        val oldUri = sourceUri
        val target = saveExt()                            // ext the save WILL write
        // An ODS source with rich parts is never overwritten here.
        if (srcExt == "ods" && session?.meta?.value?.hasRichParts == true) {
            toast(str(R.string.sh_lossy_save_as), 6000)
            eventChannel.trySend(SheetEvent.RequestSaveAs)
            return
        }
        // Saving in place needs a source that may be overwritten and a target extension equal to
        // the source's; a password on an ODS source fails the second test.
        if (!canOverwriteSheetsSource(oldUri, sourceFormat) || target != srcExt) {
            eventChannel.trySend(SheetEvent.RequestSaveAs)
            return
        }
        // A pending autosave is cancelled so it cannot run against the document while the save is
        // writing.
        autosaveJob?.cancel()
        viewModelScope.launch {
            opMutex.withLock {
                val current = session ?: return@launch
                // An empty export or a failed write shows the error and falls back to Save As
                // without changing any saved state.
                val bytes = runCatching {
                    val data = exportBytes(current, target)
                    if (data.isEmpty()) throw IllegalStateException("empty")
                    repository.writeUri(Uri.parse(oldUri), data)
                    data
                }.getOrElse { error ->
                    toast(str(R.string.sh_save_fail, error.message ?: "?"), 6000)
                    eventChannel.trySend(SheetEvent.RequestSaveAs)
                    return@launch
                }
                // The generation is read after the write, still under the mutex, so no edit can
                // move it in between.
                val generation = current.generation.value.toInt()
                saveFence.markSaved(generation)
                sourcePasswordProtected = outputPassword != null
                savedOutputPassword = outputPassword
                protectionDirty = false
                updateEditStatus()
                val title = _uiState.value.title
                toast(str(R.string.sh_saved, title))
                // Replaces this document's autosaves with a snapshot of the saved bytes; a null
                // result leaves the recent entry without a recovery file.
                val finalDoc = savedRecovery(bytes, target)
                repository.touchRecent(oldUri, title, finalDoc, target, false, docKey)
                repository.saveLastSession(docKey, _uiState.value.title, false)
                eventChannel.trySend(SheetEvent.SaveCompleted)
                if (exitAfterSaveRequested) {
                    exitAfterSaveRequested = false
                    eventChannel.trySend(SheetEvent.ExitReady)
                }
            }
        }
    }

    /** Extension the next save writes: a workbook with a password is always
     *  written as xlsx, otherwise the source's own extension is kept. */
    fun saveExt(): String =
        if (outputPassword != null && srcExt != "xlsx") "xlsx" else srcExt

    // --- tab / mode -------------------------------------------------------

    fun setActiveSheet(index: Int) {
        // The session's active sheet changes before activeSheetIndex, and the grid and cell state
        // are reloaded after both.
        invalidateFormatOps()
        op { session ->
            session.setActiveSheet(index)
            sheetIndex = index
            refreshGrid(session)
            refreshCellState(session)
        }
    }

    fun setMode(mode: SheetMode) {
        // Setting the current mode again does nothing, not even bumping the format epoch.
        if (_uiState.value.mode == mode) return
        invalidateFormatOps()
        // Entering EDIT mode on a protected sheet is refused with a toast; leaving EDIT mode hides
        // the keyboard.
        if (mode == SheetMode.EDIT && activeSheetProtected()) {
            toast(str(R.string.sh_sheet_protected), 5000); return
        }
        _uiState.update { it.copy(mode = mode) }
        if (mode == SheetMode.EDIT) {
            toast(str(R.string.sh_edit_mode_toast), 2600)
        } else {
            eventChannel.trySend(SheetEvent.HideKeyboard)
        }
    }

    /**
     * Example: 3.0 becomes 2.0 and 0.2 becomes 0.5.
     */
    fun setZoom(z: Float) = _uiState.update { it.copy(zoom = z.coerceIn(0.5f, 2.0f)) }

    // --- cell style -------------------------------------------------------
    // The first SheetStylePatch argument is the mask of the fields it sets.

    fun setBorders(kind: String) {
        // "outer" sets the four outside edges only; every other kind also
        // sets the inner lines. "none" applies border style 0.
        val edges = when (kind) {
            "outer" -> 0xF
            else -> 0x1F
        }
        // The inner lines are set only for kinds other than "outer". The border colour is always
        // 0.
        styleSel(SheetStylePatch(
            512, borderEdges = edges,
            borderLine = if (kind == "none") 0 else 1,
            borderColor = 0,
        ))
    }

    /**
     * Each setter passes only its own mask, and each goes through styleSel's size and edit checks.
     */
    fun setFillColor(argb: Int) = styleSel(SheetStylePatch(256, fillColor = argb))
    fun setTextColor(argb: Int) = styleSel(SheetStylePatch(128, fontColor = argb))
    fun setAlignH(h: Int) = styleSel(SheetStylePatch(1024, alignH = h))
    fun setAlignV(v: Int) = styleSel(SheetStylePatch(2048, alignV = v))

    fun setNumFmt(code: String) {
        if (!canEdit()) return
        // The target and sheet are taken now; every request shares the single "num-format" key.
        val target = selection; val sheet = sheetIndex
        formatOp("num-format") { applyNumFmt(it, sheet, target, code) }
    }

    fun setFontSize(pt: Float) = styleSel(SheetStylePatch(4, sizePt = pt))

    /**
     * Uses the caller's target and sheet instead of the current selection, and runs as a plain op
     * rather than a coalesced format op.
     */
    fun setFontName(name: String, target: GridSelection, sheet: Int) {
        if (!canEdit()) return
        // Same 20,000-cell limit as the other style changes, computed as Long.
        if ((target.r2 - target.r1 + 1).toLong() * (target.c2 - target.c1 + 1) > 20_000L) {
            toast(str(R.string.sh_sel_too_big))
            return
        }
        // Show the new font at once when it applies to the visible selection.
        if (sheet == sheetIndex && target == selection) {
            _uiState.update { it.copy(cellState = it.cellState.copy(font = name)) }
        }
        op { applyFontName(it, sheet, target, name) }
    }

    fun setDocumentPassword(password: String) {
        outputPassword = password
        // Setting the saved password again clears protectionDirty.
        protectionDirty = outputPassword != savedOutputPassword
        // The autosaves are rewritten so they match the new protection.
        rewriteRecoveryForProtection()
        updateEditStatus()
    }

    /** Whether the workbook is small enough (by total cell count over all
     *  sheets) to analyse smart actions eagerly; false without a workbook. */
    fun shouldEagerlyAnalyzeSmartActions(): Boolean {
        // Example: three sheets with 40,000, 30,000 and 10,000 cells total 80,000, which is over
        // 75,000, so the result is false.
        val total = session?.meta?.value?.sheets?.sumOf { it.cellCount.toLong() } ?: return false
        return total <= SMART_ACTION_EAGER_CELL_LIMIT
    }

    // ---------- Smart action document bridge ----------

    suspend fun smartDocumentContext(): SmartDocumentContext? = opMutex.withLock {
        val current = session ?: return@withLock null
        val meta = current.refreshMeta()
        val chunkList = current.searchChunks()
        val (textSample, charCount) = withContext(Dispatchers.Default) {
            val text = chunkList.joinToString("\n") { chunkText(it) }
            text to text.length
        }
        val maxRows = meta.sheets.maxOfOrNull { it.maxRow + 1 } ?: 0
        val maxCols = meta.sheets.maxOfOrNull { it.maxCol + 1 } ?: 0
        SmartDocumentContext(
            family = SmartDocumentFamily.SHEET,
            title = _uiState.value.title,
            extension = recentExt(),
            fileSizeBytes = sourceSizeBytes,
            sheetCount = meta.sheets.size,
            rowCount = maxRows,
            columnCount = maxCols,
            characterCount = charCount,
            selectedRowCount = sel.r2 - sel.r1 + 1,
            selectedColumnCount = sel.c2 - sel.c1 + 1,
            textSample = textSample,
            hasPassword = hasDocumentPassword(),
            documentHasChanges = documentHasChanges(),
        )
    }

    /**
     * Exports the workbook as xlsx into the app's cache directory, named after the title, and
     * describes that file for smart actions.
     */
    internal suspend fun smartDocumentSnapshot(id: SmartActionId): SmartDocumentSnapshot? = opMutex.withLock {
        val current = session ?: return@withLock null
        val bytes = current.exportXlsx()
        val rawTitle = _uiState.value.title
        // Characters that file names do not allow are replaced with "_". Example: "Q1/Q2: plan"
        // becomes "Q1_Q2_ plan", and a blank title becomes "workbook".
        val sanitizedTitle = rawTitle
            .replace(Regex("[\\\\/:*?\"<>|]"), "_")
            .ifBlank { "workbook" }
        val file = withContext(Dispatchers.IO) {
            File(getApplication<Application>().cacheDir, "$sanitizedTitle.xlsx").apply { writeBytes(bytes) }
        }
        SmartDocumentSnapshot(
            absolutePath = file.absolutePath,
            displayName = "$sanitizedTitle.xlsx",
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            family = SmartDocumentFamily.SHEET,
            extension = "xlsx",
        )
    }

    // ---------- Row / column sorting ----------

    /**
     * Sorts the selected rows (clipped to the used grid) by the selection's anchor column,
     * ascending when [asc] is set.
     */
    fun sortSelection(asc: Boolean) {
        if (!canEdit()) return
        val grid = _gridInfo.value
        val g = sel
        // The used bounds are raised to at least the selection's start, so r2 and c2 never fall
        // below r1 and c1. Example: a whole-column selection with maxRow 20 sorts rows 0..20.
        val maxData = maxOf(grid.maxRow, g.r1)
        val maxGridCol = maxOf(grid.maxCol, g.c1)
        val r2 = min(g.r2, maxData)
        val c2 = min(g.c2, maxGridCol)
        // Sorting needs at least two rows; a single row shows a hint instead.
        if (r2 - g.r1 < 1) {
            toast(str(R.string.sh_sort_hint)); return
        }
        // The sort key is the anchor's column, kept inside the clipped column range.
        val keyCol = g.anchorC.coerceIn(g.c1, c2)
        op { s ->
            val batch = sheetBuildSortBatch(
                sheetIndex, g.r1, g.c1, r2, c2, keyCol, asc,
                { r, c -> sortCellDisplay(s, r, c) },
                { r, c -> sortCellInput(s, r, c) },
            ) ?: run { toast(str(R.string.sh_sel_too_big)); return@op }
            if (batch.isEmpty()) return@op
            applyTracked(s, batch)
            // One undo step for "sort".
            s.breakUndoGroup()
        }
    }

    /** Shows the selection statistics as a long toast. */
    fun statsToast() {
        // Runs as an op, so the statistics read the selection as it is when the op runs.
        op { s ->
            val text = statsText(s)
            toast(text.ifEmpty { str(R.string.sh_stats_empty) }, 4500)
        }
    }

    // ---------- Password ----------

    /** Retries the pending autosave restore first, otherwise the pending document open, with [password]. */
    fun submitPassword(password: String) {
        // A pending autosave restore is retried with the password before any pending URI open.
        pendingPasswordAutosavePath?.let { path ->
            openAutosave(path, pendingPasswordAutosaveName, password)
            return
        }
        pendingPasswordUri?.let { uri -> openUri(uri, password, pendingPasswordRequireSaveAs) }
    }

    // ---------- Bold ----------

    /** Toggles bold on the selection. */
    fun toggleBold() {
        // Bold is toggled through toggleFlag, with matchesBold as the current-state test.
        toggleFlag(8, 1) { matchesBold(it) }
    }

    fun toggleFreeze() {
        if (!canEdit()) return
        op { s ->
            if (_uiState.value.frozen) {
                SheetOpBatch().apply { setFreeze(sheetIndex, 0, 0) }
                    .let { applyTracked(s, it); toast(str(R.string.sh_unfreeze_done)) }
            } else {
                val sel = selection
                // An anchor in the first row and first column would freeze nothing, so a hint is
                // shown instead.
                if (sel.anchorR == 0 && sel.anchorC == 0) { toast(str(R.string.sh_freeze_hint)); return@op }
                SheetOpBatch().apply { setFreeze(sheetIndex, sel.anchorR, sel.anchorC) }
                    .let { applyTracked(s, it) }
            }
        }
    }

    fun toggleItalic() = toggleFlag(16, 2) { matchesItalic(it) }

    fun toggleMerge() {
        if (!canEdit()) return
        // The merged flag of the anchor cell decides between unmerging the selection and merging
        // it.
        if (_uiState.value.cellState.merged) {
            op { s ->
                applyTracked(s, SheetOpBatch().apply {
                    val sel = selection
                    unmerge(sheetIndex, sel.r1, sel.c1, sel.r2, sel.c2)
                })
            }
        } else {
            // A merge needs more than one cell.
            if (selection.single) { toast(str(R.string.sh_merge_hint)); return }
            op { s ->
                applyTracked(s, SheetOpBatch().apply {
                    // The merged area is capped at 500 rows and 200 columns past the top-left cell.
                    merge(sheetIndex, selection.r1, selection.c1, min(selection.r2, selection.r1 + 500), min(selection.c2, selection.c1 + 200))
                })
            }
        }
    }

    fun toggleRibbon(open: Boolean? = null) {
        // With no argument the ribbon state is flipped; asking for the current state again does
        // nothing.
        val target = open ?: !_uiState.value.ribbonOpen
        if (target == _uiState.value.ribbonOpen) return
        _uiState.update { it.copy(ribbonOpen = target) }
        if (target) eventChannel.trySend(SheetEvent.HideKeyboard)
    }

    fun toggleStatsView() {
        // Flipping the view republishes the statistics at once, without a debounce; a single cell
        // gives empty text.
        statsExtended = !statsExtended
        statsJob?.cancel()
        statsJob = viewModelScope.launch {
            val txt = session?.let { if (selection.single) "" else statsText(it) } ?: return@launch
            _uiState.update { it.copy(statsText = txt) }
        }
    }

    /**
     * Strike and underline differ only in the values and predicates they pass to toggleFlag.
     */
    fun toggleStrike() = toggleFlag(64, 8) { matchesStrike(it) }

    fun toggleUnderline() = toggleFlag(32, 4) { matchesUnderline(it) }

    /**
     * The new wrap value is read from the UI state when the block runs, not when the call is made.
     * Unlike toggleFlag, this has no size limit.
     */
    fun toggleWrap() {
        if (!canEdit()) return
        val sel = selection
        val sheet = sheetIndex
        formatOp("flag-4096", true) { s ->
            applyStyleSelection(s, sheet, sel, SheetStylePatch(SheetStylePatch.WRAP, wrap = !_uiState.value.cellState.wrap))
        }
    }

    fun undo() {
        invalidateFormatOps()
        op { s ->
            val r = s.undo()
            // Nothing was undone, so there is no repaint and no autosave.
            if (r.size < 6 || r[0] == 0) return@op
            val full = r[1] != 0
            if (full) refreshGrid(s)
            val dirty = dirtyRectForResult(s, r, full)
            // The generation goes through Number so the GridDirty event gets an Int.
            eventChannel.trySend(SheetEvent.GridDirty((s.generation.value as Number).toInt(), dirty, full))
            refreshCellState(s)
            formulaIndexDirty = true
            scheduleAutosave()
        }
    }

    fun updateFindReplace(query: String, replacement: String, matchCase: Boolean, wholeWord: Boolean) {
        val prev = _findState.value
        // A change to the replacement text alone neither resets the current index nor starts a new
        // search.
        val queryChanged = query != prev.query || matchCase != prev.matchCase || wholeWord != prev.wholeWord
        val next = prev.copy(
            open = true, query = query, replacement = replacement,
            matchCase = matchCase, wholeWord = wholeWord,
            current = if (queryChanged) -1 else prev.current
        )
        _findState.value = next
        if (queryChanged) refreshFindMatches()
    }
}
