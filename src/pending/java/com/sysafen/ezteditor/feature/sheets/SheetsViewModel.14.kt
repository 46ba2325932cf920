package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import com.sysafen.ezteditor.core.engine.GridInfo
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.feature.smartactions.SmartActionId
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentContext
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentFamily
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentSnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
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
class SheetsViewModel(
    application: Application
) : AndroidViewModel(application) {

    // ---------- State ----------

    private val _uiState = MutableStateFlow<SheetsUiState>(SheetsUiState.Loading)

    private val _gridInfo = MutableStateFlow(GridInfo())

    /** Serializes operations on the session. */
    private val opMutex = Mutex()

    private var session: SheetSession? = null

    /** Currently selected sheet. */
    private var sheetIndex = 0

    /** Current cell selection. */
    private var sel = GridSelection()

    private var srcExt: String? = null
    private var sourceSizeBytes: Long = 0L

    /** Open request waiting for a password: an autosave to restore or a document URI. */
    private var pendingPasswordAutosavePath: String? = null
    private var pendingPasswordAutosaveName: String? = null
    private var pendingPasswordUri: Uri? = null
    private var pendingPasswordRequireSaveAs = false

    // ---------- Smart action document bridge ----------

    suspend fun smartDocumentContext(): SmartDocumentContext? = opMutex.withLock {
        val current = session ?: return@withLock null
        val meta = current.refreshMeta()
        val chunkList = current.searchChunks()
        val (textSample, charCount) = withContext(Dispatchers.Default) {
            val text = chunkList.joinToString("\n") { it.text }
            // charCount includes the "\n" separators between chunks.
            text to text.length
        }
        // maxRow and maxCol are zero-based, so +1 gives a count. With no sheets the value is 0.
        val maxRows = meta.sheets.maxOfOrNull { it.maxRow + 1 } ?: 0
        val maxCols = meta.sheets.maxOfOrNull { it.maxCol + 1 } ?: 0
        SmartDocumentContext(
            family = SmartDocumentFamily.SHEET,
            title = _uiState.value.title,
            ext = recentExt(),
            sizeBytes = sourceSizeBytes,
            sheetCount = meta.sheets.size,
            sheetMaxRow = maxRows,
            sheetMaxCol = maxCols,
            chunkCount = chunkList.size,
            charCount = charCount,
            selectionRows = sel.r2 - sel.r1 + 1,
            selectionCols = sel.c2 - sel.c1 + 1,
            textSample = textSample,
            hasCharts = meta.hasRichParts && srcExt == "ods",
            hasPassword = hasDocumentPassword(),
            isDirty = documentHasChanges(),
        )
    }

    suspend fun smartDocumentSnapshot(id: SmartActionId): SmartDocumentSnapshot? = opMutex.withLock {
        val current = session ?: return@withLock null
        // The export runs under opMutex, so no queued operation can change the session mid-export.
        val bytes = current.exportXlsx()
        val rawTitle = _uiState.value.title
        // Characters that are invalid in file names become "_", and a blank title becomes
        // "workbook". For example, "Q1/Q2" is written as "Q1_Q2.xlsx".
        val sanitizedTitle = rawTitle
            .replace(Regex("[\\\\/:*?\"<>|]"), "_")
            .ifBlank { "workbook" }
        val file = withContext(Dispatchers.IO) {
            // A snapshot with the same sanitized title overwrites the earlier cache file.
            File(getApplication<Application>().cacheDir, "$sanitizedTitle.xlsx").apply { writeBytes(bytes) }
        }
        SmartDocumentSnapshot(
            path = file.absolutePath,
            name = "$sanitizedTitle.xlsx",
            mime = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            family = SmartDocumentFamily.SHEET,
            ext = "xlsx",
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
        // Clipping never goes below the selection's own start, so r2 >= g.r1 and c2 >= g.c1. For
        // example, rows 0..1048575 selected over a grid whose maxRow is 9 sort only rows 0..9.
        val maxData = maxOf(grid.maxRow, g.r1)
        val maxGridCol = maxOf(grid.maxCol, g.c1)
        val r2 = min(g.r2, maxData)
        val c2 = min(g.c2, maxGridCol)
        // At least two rows must remain after clipping; a single row has nothing to reorder.
        if (r2 - g.r1 < 1) {
            toast(str(R.string.sh_sort_hint)); return
        }
        // The anchor column can fall outside the clipped columns, so it is pulled back into
        // c1..c2.
        val keyCol = g.anchorC.coerceIn(g.c1, c2)
        op { s ->
            val batch = sheetBuildSortBatch(
                sheetIndex, g.r1, g.c1, r2, c2, keyCol, asc,
                { r, c -> s.cellValue(sheetIndex, r, c) },
                { r, c -> s.cellFormula(sheetIndex, r, c) },
            ) ?: run { toast(str(R.string.sh_sel_too_big)); return@op }
            // An empty batch returns before applyTracked and breakUndoGroup, so no undo step is
            // recorded.
            if (batch.isEmpty()) return@op
            applyTracked(s, batch)
            // One undo step for "sort".
            s.breakUndoGroup()
        }
    }

    /** Shows the selection statistics as a long toast. */
    fun statsToast() {
        op { s ->
            val text = statsText(s)
            // Empty statistics text falls back to the sh_stats_empty message.
            toast(text.ifEmpty { str(R.string.sh_stats_empty) }, 4500)
        }
    }

    // ---------- Password ----------

    /** Retries the pending autosave restore first, otherwise the pending document open, with [password]. */
    fun submitPassword(password: String) {
        // A pending autosave restore takes priority. The return keeps the pending URI from being
        // opened as well.
        pendingPasswordAutosavePath?.let { path ->
            openAutosave(path, pendingPasswordAutosaveName, password)
            return
        }
        pendingPasswordUri?.let { uri -> openUri(uri, password, pendingPasswordRequireSaveAs) }
    }

    // ---------- Bold ----------

    /** Toggles bold on the selection. */
    fun toggleBold() {
        toggleFlag(8, 1) { it.bold }
    }
}
