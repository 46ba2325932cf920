package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.SheetStylePatch
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SheetsViewModel(application: Application) : AndroidViewModel(application) {

    private lateinit var sourceUri: String
    private lateinit var srcExt: String          // extension of the opened file
    private lateinit var sourceFormat: SheetsSourceFormat
    private var session: SheetSession? = null
    private var outputPassword: String? = null
    // Whether the file on disk is password-protected, the password it was
    // last saved with, and whether the password to save with differs from it.
    private var sourcePasswordProtected = false
    private var savedOutputPassword: String? = null
    private var protectionDirty = false
    private lateinit var repository: DocumentRepository
    private lateinit var opMutex: Mutex
    private val saveFence = SavedGenerationFence()

    // Set when the user asked to leave once the running save has finished.
    private var exitAfterSaveRequested = false

    lateinit var _uiState: MutableStateFlow<SheetsUiState>
        internal set

    lateinit var eventChannel: Channel<SheetEvent>
        internal set

    // Pending autosave; cancelled before an explicit save.
    private var autosaveJob: Job? = null

    // Key identifying the document in the recents list and the last session.
    private var docKey: String = ""

    internal lateinit var selection: GridSelection

    internal var sheetIndex = 0

    var viewportWidthPx = 0f
    var displayDensity = 0f

    var onOffsetsReady: (() -> Unit)? = null

    /** "Save" = overwrite the source in place, but only when the source may
     *  be overwritten and the save writes the source's own extension;
     *  otherwise Save As is requested. An ODS with rich parts always goes to
     *  Save As with a warning toast. On failure the error is shown and Save As
     *  is requested.
     *  `exitAfterSave`: send ExitReady once the save has completed. */
    fun saveCurrent(exitAfterSave: Boolean) {
        // The flag is set before the early returns, so it survives a Save As request or a failed
        // write and is honoured by the next save that completes here.
        if (exitAfterSave) exitAfterSaveRequested = true
        val oldUri = sourceUri
        val target = saveExt()                            // ext the save WILL write
        // This runs before the overwrite check, so an ODS with rich parts goes to Save As even
        // when its source could be overwritten.
        if (srcExt == "ods" && session?.meta?.value?.hasRichParts == true) {
            toast(str(R.string.sh_lossy_save_as), 6000)
            eventChannel.trySend(SheetEvent.RequestSaveAs)
            return
        }
        // A password on a non-xlsx source makes target differ from srcExt: a "csv" workbook with a
        // password gets target "xlsx" and is sent to Save As.
        if (!canOverwriteSheetsSource(oldUri, sourceFormat) || target != srcExt) {
            eventChannel.trySend(SheetEvent.RequestSaveAs)
            return
        }
        autosaveJob?.cancel()
        viewModelScope.launch {
            opMutex.withLock {
                val current = session ?: return@launch
                val bytes = runCatching {
                    val data = exportBytes(current, target)
                    // An empty export counts as a failure, so the source is never overwritten with
                    // zero bytes.
                    if (data.isEmpty()) throw IllegalStateException("empty")
                    repository.writeUri(Uri.parse(oldUri), data)
                    data
                }.getOrElse { error ->
                    toast(str(R.string.sh_save_fail, error.message ?: "?"), 6000)
                    eventChannel.trySend(SheetEvent.RequestSaveAs)
                    return@launch
                }
                // Read while opMutex is still held, so it records the generation that was just
                // written.
                val generation = current.generation.value.toInt()
                saveFence.markSaved(generation)
                // Protection state changes only after a successful write; on failure the previous
                // saved password and dirty flag stay.
                sourcePasswordProtected = outputPassword != null
                savedOutputPassword = outputPassword
                protectionDirty = false
                updateEditStatus()
                val title = _uiState.value.title
                toast(str(R.string.sh_saved, title))
                val finalDoc = savedRecovery(bytes, target)
                repository.touchRecent(oldUri, title, finalDoc, target, false, docKey)
                repository.saveLastSession(docKey, _uiState.value.title, false)
                eventChannel.trySend(SheetEvent.SaveCompleted)
                // Cleared before sending, so one request yields one ExitReady.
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
        invalidateFormatOps()
        op {
            sheetIndex = index
        }
    }

    fun setMode(mode: SheetMode) {
        if (_uiState.value.mode == mode) return
        invalidateFormatOps()
        // A protected sheet keeps the current mode and UI state; only the toast is shown.
        if (mode == SheetMode.EDIT && activeSheetProtected()) {
            toast(str(R.string.sh_sheet_protected), 5000); return
        }
        _uiState.update { it.copy(mode = mode, editingCell = false) }
        if (mode == SheetMode.EDIT) {
            toast(str(R.string.sh_edit_mode_toast), 2600)
        } else {
            eventChannel.trySend(SheetEvent.HideKeyboard)
        }
    }

    /**
     * Out-of-range values are clamped, not rejected: 3.0 becomes 2.0 and 0.1 becomes 0.5.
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
        styleSel(SheetStylePatch(
            512, borderEdges = edges,
            borderStyle = if (kind == "none") 0 else 1,
            borderColor = 0,
        ))
    }
    fun setFillColor(argb: Int) = styleSel(SheetStylePatch(256, fillColor = argb))
    fun setTextColor(argb: Int) = styleSel(SheetStylePatch(128, fontColor = argb))
    fun setAlignH(h: Int) = styleSel(SheetStylePatch(1024, alignH = h))
    fun setAlignV(v: Int) = styleSel(SheetStylePatch(2048, alignV = v))
    fun setNumFmt(code: String) {
        if (!canEdit()) return
        // Selection and sheet are read now, so the action uses the values from the time of the
        // call, not later ones.
        val target = selection; val sheet = sheetIndex
        formatOp("num-format") { setNumFmtAction(sheet, target, code) }
    }
    fun setFontSize(pt: Float) = styleSel(SheetStylePatch(4, fontSize = pt))

    fun setFontName(name: String, target: GridSelection, sheet: Int) {
        if (!canEdit()) return
        // Multiplied as Long so a huge range cannot overflow Int. 200 rows by 100 columns is
        // 20,000 cells and passes; one cell more is refused.
        if ((target.r2 - target.r1 + 1).toLong() * (target.c2 - target.c1 + 1) > 20_000L) {
            toast(str(R.string.sh_sel_too_big))
            return
        }
        // Show the new font at once when it applies to the visible selection.
        if (sheet == sheetIndex && target == selection) {
            // Only the font name in the shown cell state changes here; the workbook itself changes
            // inside op.
            _uiState.update { it.copy(cellState = it.cellState.copy(fontName = name)) }
        }
        op { setFontNameAction(sheet, target, name) }
    }

    fun setDocumentPassword(password: String) {
        outputPassword = password
        // Dirty only while the password differs from the last saved one; setting it back to the
        // saved value clears it.
        protectionDirty = outputPassword != savedOutputPassword
        rewriteRecoveryForProtection()
        updateEditStatus()
    }

    /** Whether the workbook is small enough (by total cell count over all
     *  sheets) to analyse smart actions eagerly; false without a workbook. */
    fun shouldEagerlyAnalyzeSmartActions(): Boolean {
        // Summed as Long; no session or meta gives false through the elvis return.
        val total = session?.meta?.value?.sheets?.sumOf { it.cellCount.toLong() } ?: return false
        return total <= SMART_ACTION_EAGER_CELL_LIMIT
    }

    private companion object {
        /** Largest total cell count for which smart actions are analysed eagerly. */
        const val SMART_ACTION_EAGER_CELL_LIMIT = 75_000L
    }

}
