package com.sysafen.ezteditor.core.engine

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.core.common.OfficeCrypto
import java.io.ByteArrayInputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A live workbook on its own engine thread: one per open, own looper, [close] after use. */
class SheetSession private constructor(
    private var handle: Long,
    private val thread: HandlerThread,
    val dispatcher: CoroutineDispatcher,
) {
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings. The scope is cancelled
     * only by close().
     */
    val scope = CoroutineScope(SupervisorJob() + dispatcher)

    private val _meta = MutableStateFlow(SheetMeta())
    /** Active-sheet dims + undo flags; refreshed after every mutation. */
    val meta: StateFlow<SheetMeta> = _meta

    /** Bumped on every document mutation; observe it to re-render the grid / search list. */
    private val _generation = MutableStateFlow(0)
    val generation: StateFlow<Int> = _generation

    /** Fired after each mutation. */
    var onChanged: (() -> Unit)? = null

    suspend fun refreshMeta(): SheetMeta = onEngine { refreshMetaOf(this) }

    suspend fun cellDisplay(sheet: Int, row: Int, col: Int): String =
        onEngine { cellDisplayOf(this, sheet, row, col) }

    suspend fun cellInput(sheet: Int, row: Int, col: Int): String =
        onEngine { cellInputOf(this, sheet, row, col) }

    /** Column x-offsets starting at [firstCol]. */
    suspend fun colOffsets(sheet: Int, firstCol: Int, pxPerUnit: Int): FloatArray =
        onEngine { colOffsetsOf(this, sheet, firstCol, pxPerUnit) }

    suspend fun rowOffsets(sheet: Int, firstRow: Int, pxPerUnit: Int): FloatArray =
        onEngine { rowOffsetsOf(this, sheet, firstRow, pxPerUnit) }

    /** Typeface family names used by this workbook. */
    suspend fun documentFontNames(): List<String> =
        onEngine { documentFontNamesOf(this) }

    /** Engine-computed screen geometry for tile placement. */
    suspend fun gridInfo(sheet: Int): GridInfo =
        onEngine { gridInfoOf(this, sheet) }

    /** Renders the tile at (`tileX`,`tileY`) of [sheet] into `target`. */
    suspend fun renderTile(
        sheet: Int, tileX: Float, tileY: Float, scale: Float,
        contentLeft: Float, bodyTop: Float, target: Bitmap,
    ) = onEngine { renderTileOf(this, sheet, tileX, tileY, scale, contentLeft, bodyTop, target) }

    /** Cell under a px hit point. */
    suspend fun hitCell(sheet: Int, xPx: Float, yPx: Float): IntArray =
        onEngine { hitCellOf(this, sheet, xPx, yPx) }

    suspend fun cellRect(sheet: Int, row: Int, col: Int): FloatArray =
        onEngine { cellRectOf(this, sheet, row, col) }

    suspend fun cellState(sheet: Int, row: Int, col: Int): CellState =
        onEngine { cellStateOf(this, sheet, row, col) }

    /** Status-bar aggregates for the range [r0,c0]-[r1,c1]. */
    suspend fun selectionStats(sheet: Int, r0: Int, c0: Int, r1: Int, c1: Int): SelectionStats =
        onEngine { SelectionStats.parse(VdSheetNative.INSTANCE.selectionStats(handle, sheet, r0, c0, r1, c1)) }

    /** Applies a batch of ops; returns the engine's result codes. */
    suspend fun apply(batch: SheetOpBatch): IntArray = onEngine {
        // The document counts as changed only when the result has at least two entries and the
        // first is non-zero. Otherwise meta, generation and onChanged are left alone.
        VdSheetNative.INSTANCE.applyOps(handle, batch.encode()).also { out ->
            if (out.size >= 2 && out[0] != 0) bumpChanged()
        }
    }

    /**
     * Refreshes meta for the new active sheet but does not bump generation or fire onChanged.
     */
    suspend fun setActiveSheet(sheet: Int) = onEngine { setActiveSheetOf(this, sheet) }

    suspend fun undo(): IntArray = onEngine { undoOf(this) }

    suspend fun redo(): IntArray = onEngine { redoOf(this) }

    /** Seals the open undo group. */
    suspend fun breakUndoGroup() = onEngine { breakUndoGroupOf(this) }

    /** Tells the engine the substitution fonts changed (call after [EditorSession.ensureFonts]). */
    suspend fun fontsChanged() = onEngine { fontsChangedOf(this) }

    /** Per-cell snapshot for the search index; parsed off the engine thread. */
    suspend fun searchChunks(): List<SheetSearchChunk> {
        // Only the snapshot is taken on the engine thread. Decoding runs on Dispatchers.Default so
        // a large workbook does not hold up rendering or edits.
        val snapshot = onEngine { searchSnapshotBytes(this) }
        return withContext(Dispatchers.Default) { SearchSnapshotCodec.decodeSheets(snapshot) }
    }

    /**
     * Reads the cached meta without an engine call, so it is only as current as the last
     * refreshMeta, setActiveSheet or mutation.
     */
    fun hasUndo(): Boolean = _meta.value.canUndo

    fun hasRedo(): Boolean = _meta.value.canRedo

    suspend fun exportXlsx(): ByteArray = onEngine { exportXlsxBytes(this) }

    /** OpenDocument export (saved as .ods). */
    suspend fun exportOds(): ByteArray = onEngine { exportOdsBytes(this) }

    /** PDF export (print/share); see [exportPdf] for the range overload. */
    suspend fun exportPdf(): ByteArray = onEngine { exportPdfBytes(this) }

    /** PDF export honoring a print range. */
    suspend fun exportPdf(pages: IntArray, landscape: Boolean, scaleToFitWidth: Boolean): ByteArray =
        onEngine { exportPdfWithOptions(this, pages, landscape, scaleToFitWidth) }

    /** True when the print range holds printable content. */
    suspend fun hasPrintableContent(
        pages: IntArray = IntArray(0), landscape: Boolean = false, scaleToFitWidth: Boolean = true,
    ): Boolean = onEngine { hasPrintableContentOf(this, pages, landscape, scaleToFitWidth) }

    /**
     * Ends the session. Safe to call on the main thread: quitting the looper + freeing the document
     * are both handed off to [scope], so nothing here blocks. Idempotent via [closing].
     */
    @Volatile
    private var closing = false

    @Synchronized
    fun close() {
        // The flag plus @Synchronized means only the first close() launches the teardown; later
        // calls return at once.
        if (closing) return
        closing = true
        // Destroy runs as a coroutine on the engine thread, so it waits behind engine work already
        // queued there. Zeroing handle first makes every later onEngine call fail fast.
        scope.launch {
            val h = handle
            handle = 0
            if (h != 0L) VdSheetNative.INSTANCE.destroy(h)
            scope.cancel()
            // Quit the looper last: this coroutine is itself running on that looper. quitSafely
            // still lets pending messages drain.
            thread.quitSafely()
        }
    }

    /**
     * Reads native meta, so it must only be called from the engine thread. Meta is updated before
     * generation, so anyone reacting to a generation bump already sees fresh dims and undo flags.
     * onChanged is also invoked on the engine thread.
     */
    private fun bumpChanged() {
        _meta.value = SheetMeta.parse(VdSheetNative.INSTANCE.meta(handle))
        _generation.value += 1
        onChanged?.invoke()
    }

    /**
     * Every native call funnels through here, so it runs on the single engine thread. The closed
     * check happens after the switch, so a call queued behind close() sees handle 0 and throws
     * CancellationException instead of touching a destroyed document.
     */
    private suspend fun <T> onEngine(block: () -> T): T = withContext(dispatcher) {
        if (closing || handle == 0L) throw CancellationException("Spreadsheet session is closed")
        block()
    }

    companion object {
        /** Engine-thread bodies of the session's calls; each must run on the engine thread. */
        @JvmStatic
        fun refreshMetaOf(session: SheetSession): SheetMeta = with(session) {
        SheetMeta.parse(VdSheetNative.INSTANCE.meta(handle)).also { _meta.value = it }
        }

        @JvmStatic
        fun cellDisplayOf(session: SheetSession, sheet: Int, row: Int, col: Int): String =
            VdSheetNative.INSTANCE.cellDisplay(session.handle, sheet, row, col)

        @JvmStatic
        fun cellInputOf(session: SheetSession, sheet: Int, row: Int, col: Int): String =
            VdSheetNative.INSTANCE.cellInput(session.handle, sheet, row, col)

        @JvmStatic
        fun colOffsetsOf(session: SheetSession, sheet: Int, firstCol: Int, pxPerUnit: Int): FloatArray =
            VdSheetNative.INSTANCE.colOffsets(session.handle, sheet, firstCol, pxPerUnit)

        @JvmStatic
        fun rowOffsetsOf(session: SheetSession, sheet: Int, firstRow: Int, pxPerUnit: Int): FloatArray =
            VdSheetNative.INSTANCE.rowOffsets(session.handle, sheet, firstRow, pxPerUnit)

        @JvmStatic
        fun documentFontNamesOf(session: SheetSession): List<String> =
            VdSheetNative.INSTANCE.documentFontNames(session.handle).toList()

        @JvmStatic
        fun gridInfoOf(session: SheetSession, sheet: Int): GridInfo =
            GridInfo.from(VdSheetNative.INSTANCE.gridInfo(session.handle, sheet))

        @JvmStatic
        fun renderTileOf(
            session: SheetSession, sheet: Int, tileX: Float, tileY: Float, scale: Float,
            contentLeft: Float, bodyTop: Float, target: Bitmap,
        ) = with(session) {
        // Runs synchronously on the engine thread, so target has been filled by the time this call
        // resumes.
        VdSheetNative.INSTANCE.renderTile(handle, sheet, tileX, tileY, scale, contentLeft, bodyTop, target)
        }

        @JvmStatic
        fun hitCellOf(session: SheetSession, sheet: Int, xPx: Float, yPx: Float): IntArray =
            VdSheetNative.INSTANCE.hitCell(session.handle, sheet, xPx, yPx)

        @JvmStatic
        fun cellRectOf(session: SheetSession, sheet: Int, row: Int, col: Int): FloatArray =
            VdSheetNative.INSTANCE.cellRect(session.handle, sheet, row, col)

        @JvmStatic
        fun cellStateOf(session: SheetSession, sheet: Int, row: Int, col: Int): CellState =
            CellState.parse(VdSheetNative.INSTANCE.cellState(session.handle, sheet, row, col))

        @JvmStatic
        fun setActiveSheetOf(session: SheetSession, sheet: Int) = with(session) {
        VdSheetNative.INSTANCE.setActiveSheet(handle, sheet)
        _meta.value = SheetMeta.parse(VdSheetNative.INSTANCE.meta(handle))
        }

        @JvmStatic
        fun undoOf(session: SheetSession): IntArray = with(session) {
        VdSheetNative.INSTANCE.undo(handle).also {
            if (it.size >= 2 && it[0] != 0) bumpChanged()
        }
        }

        @JvmStatic
        fun redoOf(session: SheetSession): IntArray = with(session) {
        VdSheetNative.INSTANCE.redo(handle).also {
            if (it.size >= 2 && it[0] != 0) bumpChanged()
        }
        }

        @JvmStatic
        fun breakUndoGroupOf(session: SheetSession) = VdSheetNative.INSTANCE.breakUndoGroup(session.handle)

        @JvmStatic
        fun fontsChangedOf(session: SheetSession) = VdSheetNative.INSTANCE.fontsChanged(session.handle)

        @JvmStatic
        fun searchSnapshotBytes(session: SheetSession): ByteArray = VdSheetNative.INSTANCE.searchSnapshot(session.handle)

        @JvmStatic
        fun exportXlsxBytes(session: SheetSession): ByteArray = VdSheetNative.INSTANCE.exportXlsx(session.handle)

        @JvmStatic
        fun exportOdsBytes(session: SheetSession): ByteArray = VdSheetNative.INSTANCE.exportOds(session.handle)

        @JvmStatic
        fun exportPdfBytes(session: SheetSession): ByteArray = VdSheetNative.INSTANCE.exportPdf(session.handle)

        @JvmStatic
        fun exportPdfWithOptions(session: SheetSession, pages: IntArray, landscape: Boolean, scaleToFitWidth: Boolean): ByteArray =
            VdSheetNative.INSTANCE.exportPdfOptions(session.handle, pages, landscape, scaleToFitWidth)

        @JvmStatic
        fun hasPrintableContentOf(session: SheetSession, pages: IntArray, landscape: Boolean, scaleToFitWidth: Boolean): Boolean =
        VdSheetNative.INSTANCE.hasPrintableContent(session.handle, pages, landscape, scaleToFitWidth)
        private fun spawn(handle: Long): SheetSession {
            val thread = HandlerThread("vd-sheet").apply { start() }
            // One HandlerThread per session. All engine calls share this single looper, so they
            // run one at a time in submission order.
            val dispatcher = Handler(thread.looper).asCoroutineDispatcher("vd-sheet")
            return SheetSession(handle, thread, dispatcher)
        }

        /** Opens `.xlsx` bytes. Loads substitution fonts first. */
        fun openXlsx(context: Context, bytes: ByteArray, password: String? = null): SheetSession? {
            // Fonts are loaded before the workbook is parsed, so substitutes are ready when the
            // engine first lays out the grid.
            EditorSession.ensureFonts(context)
            val handle = VdSheetNative.INSTANCE.openXlsx(OfficeCrypto.prepare(bytes, "document.xlsx", password))
            return if (handle == 0L) null else spawn(handle)
        }

        /**
         * Opens a workbook, routing by sniffed content kind (CSV, `.ods`, legacy BIFF `.xls`);
         * the bytes are first prepared (decrypted) with [password]. Anything else is handed to the
         * OOXML opener, which reports a failure as null.
         */
        fun open(context: Context, bytes: ByteArray, name: String, password: String? = null): SheetSession? {
            // Decrypt before sniffing, because sniffing on encrypted bytes would not reveal the
            // real content kind.
            val prepared = OfficeCrypto.prepare(bytes, name, password)
            return when (
                ByteArrayInputStream(prepared).use { DocKind.sniff(it, name) }
            ) {
                // CSV bytes are always decoded as UTF-8.
                DocKind.CSV -> openCsv(context, String(prepared, Charsets.UTF_8), name)
                DocKind.ODS -> openOds(context, prepared, name)
                DocKind.XLS -> openXls(context, prepared)
                // A CFB container goes to the .xls opener only when its stream-kind code is 2. Any
                // other code falls through to the OOXML opener.
                DocKind.LEGACY_CFB -> when (sniffCfb(prepared)) {
                    2 -> openXls(context, prepared)
                    else -> openXlsx(context, prepared)
                }
                else -> openXlsx(context, prepared)
            }
        }

        /** CFB (OLE2) stream-kind code; 2 = BIFF (.xls). */
        fun sniffCfb(bytes: ByteArray): Int = VdSheetNative.INSTANCE.sniffCfb(bytes)

        /** Opens a legacy BIFF `.xls` workbook. Loads substitution fonts first. */
        fun openXls(context: Context, bytes: ByteArray, password: String? = null): SheetSession? {
            EditorSession.ensureFonts(context)
            val handle = VdSheetNative.INSTANCE.openXls(OfficeCrypto.prepare(bytes, "document.xls", password))
            return if (handle == 0L) null else spawn(handle)
        }

        /** Opens `.ods` bytes. Loads substitution fonts first. */
        fun openOds(
            context: Context,
            bytes: ByteArray,
            name: String,
            password: String? = null,
        ): SheetSession? {
            EditorSession.ensureFonts(context)
            val handle = VdSheetNative.INSTANCE.openOds(OfficeCrypto.prepare(bytes, name, password), name)
            return if (handle == 0L) null else spawn(handle)
        }

        /** Opens CSV text as a grid. Loads substitution fonts first. */
        fun openCsv(context: Context, text: String, name: String): SheetSession? {
            EditorSession.ensureFonts(context)
            val handle = VdSheetNative.INSTANCE.openCsv(text, name)
            return if (handle == 0L) null else spawn(handle)
        }

        /** The last sheet open/engine error the JNI bridge recorded. */
        fun lastError(): String = VdSheetNative.INSTANCE.lastError()

        /** A fresh empty workbook for "new document". Loads substitution fonts first. */
        fun createEmpty(context: Context): SheetSession {
            EditorSession.ensureFonts(context)
            return spawn(VdSheetNative.INSTANCE.createEmpty())
        }
    }
}
