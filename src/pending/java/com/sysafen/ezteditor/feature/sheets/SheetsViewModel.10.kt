package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.GridInfo
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.newDocumentKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SheetsViewModel(application: Application) : AndroidViewModel(application) {

    /** The live workbook session; null while nothing is loaded. */
    private var session: SheetSession? = null

    private val opMutex = Mutex()

    private val _gridInfo = MutableStateFlow(GridInfo())
    private val _fontRevision = MutableStateFlow(0L)

    /** Receives the offsets loaded by [onNeedOffsets]. */
    var onOffsetsReady: ((Int, FloatArray, Int, FloatArray, FloatArray, FloatArray) -> Unit)? = null

    /** One-shot navigation events. */
    private val eventChannel = Channel<SheetEvent>(Channel.BUFFERED)

    /** Source document URI; null for new documents. */
    private var sourceUri: String? = null

    /** "xlsx" or "ods". */
    private var srcExt: String? = null

    private var sourceFormat: SheetsSourceFormat? = null
    private var sourceSizeBytes: Long = 0L
    private var sourcePasswordProtected: Boolean = false
    private var outputPassword: String? = null
    private var savedOutputPassword: String? = null
    private var protectionDirty: Boolean = false
    private var sheetIndex: Int = 0

    /** Replaces the session with a new empty workbook of type [ext]. */
    fun newDoc(ext: String) {
        viewModelScope.launch {
            opMutex.withLock {
                // The session is built before any field is reset, so a throw here leaves the
                // previous document's fields as they were.
                val fresh = withContext(Dispatchers.Default) { newSession() }
                sourceUri = null
                // Any extension other than "ods" becomes "xlsx".
                srcExt = if (ext == "ods") "ods" else "xlsx"
                sourceFormat = SheetsSourceFormat.GENERATED
                sourceSizeBytes = 0L
                sourcePasswordProtected = false
                outputPassword = null
                savedOutputPassword = null
                protectionDirty = false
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
        closeSession()
        super.onCleared()
    }

    fun onExternalFontsChanged() {
        op { s ->
            s.fontsChanged()
            // StateFlow drops equal values, so a counter gives collectors a fresh value on every
            // font change.
            _fontRevision.value = _fontRevision.value + 1
        }
    }

    /** Fill-handle drag: replicate/extend [src] across [dst] as one batch. */
    fun onFillDrag(src: GridSelection, dst: GridSelection) {
        if (!canEdit()) return
        op { s ->
            val batch = sheetBuildFillBatch(
                sheetIndex,
                src,
                dst,
                { sel -> s.cellValues(sheetIndex, sel) },
                { sel -> s.cellStyles(sheetIndex, sel) },
            )
            // A null batch means the fill is too big; an empty batch means nothing changes.
            if (batch == null) {
                toast(str(R.string.sh_fill_too_big))
                return@op
            }
            if (batch.isEmpty()) return@op
            applyTracked(s, batch)
            // Ends the undo group after the fill so the next edit is not merged into it.
            s.breakUndoGroup()
            // trySend never suspends; if the buffer is full the event is dropped.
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
        val s = session ?: return
        viewModelScope.launch {
            // If any load throws, onOffsetsReady is not called for this request.
            runCatching {
                val info = _gridInfo.value
                // Caps the range at the last column, e.g. colFrom 16380 with colN 10 gives cn 4,
                // ending at 16383.
                val cn = colN.coerceAtMost(COL_MAX + 1 - colFrom)
                // Same cap for rows, e.g. rowFrom 1048570 with rowN 20 gives rn 6.
                val rn = rowN.coerceAtMost(ROW_MAX + 1 - rowFrom)
                // Offsets of the requested range.
                val colC = s.colOffsets(sheetIndex, colFrom, cn)
                val rowC = s.rowOffsets(sheetIndex, rowFrom, rn)
                // Offsets from the sheet start through the frozen area and a margin past it.
                val colF = s.colOffsets(sheetIndex, 0, (info.freezeC + SCROLL_COLS).coerceAtMost(256))
                val rowF = s.rowOffsets(sheetIndex, 0, (info.freezeR + SCROLL_ROWS).coerceAtMost(512))

                onOffsetsReady?.invoke(colFrom, colC, rowFrom, rowC, colF, rowF)
            }
        }
    }

    companion object {
        /** Excel's grid is fixed; coordinates are dense and 0-based. */
        private const val COL_MAX = 16_383 // A..XFD

        private const val ROW_MAX = 1_048_575 // 1..1048576

        /** Columns/rows past the frozen area whose offsets are loaded from the sheet start. */
        private const val SCROLL_COLS = 32
        private const val SCROLL_ROWS = 64
    }
}
