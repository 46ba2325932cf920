/*
 * Turns a document's bytes into an XLSX workbook of the tables it holds, and picks the path from
 * the document family. PDFs go through the native PDF-to-XLSX call. Spreadsheets are reopened and
 * exported again. Writer and slide files are brought to a supported package format, parsed into
 * tables and written sheet by sheet into a new sheet session. Each path reports a percentage and a
 * localized message through the caller's callback, closes the handle or session it opened in a
 * finally block, and fails through error(), preferring the engine's last error text over a
 * fallback string.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.ConversionTarget
import com.sysafen.ezteditor.core.engine.HeadlessFormatConverter
import com.sysafen.ezteditor.core.engine.PdfProgressListener
import com.sysafen.ezteditor.core.engine.SheetCellPatch
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.SheetStylePatch
import com.sysafen.ezteditor.core.engine.VdNative
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.math.ceil

class LocalTableExtractor(context: Context) {

    private val appContext = context.applicationContext

    /**
     * Dispatches on the family alone; the snapshot supplies display name and extension, and the
     * returned bytes are always an XLSX export. Images are rejected with an IllegalStateException
     * carrying the OCR-required message rather than being processed.
     */
    suspend fun extract(
        context: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
        bytes: ByteArray,
        progress: (Int, String) -> Unit
    ): ByteArray {
        return when (context.family) {
            SmartDocumentFamily.PDF -> extractPdf(bytes, progress)
            SmartDocumentFamily.SHEET -> exportWorkbook(snapshot, bytes, progress)
            SmartDocumentFamily.WRITER,
            SmartDocumentFamily.SLIDES -> extractStructuredOffice(context, snapshot, bytes, progress)
            SmartDocumentFamily.IMAGE -> throw IllegalStateException(
                appContext.getString(R.string.smart_tables_image_requires_ocr)
            )
        }
    }

    private suspend fun exportWorkbook(
        snapshot: SmartDocumentSnapshot,
        bytes: ByteArray,
        progress: (Int, String) -> Unit
    ): ByteArray = withContext(Dispatchers.IO) {
        // Progress here jumps 30 then 70, with no finer steps, since the session calls give no
        // progress of their own.
        progress(30, appContext.getString(R.string.smart_tables_reading_workbook))
        // A null session means opening failed; the engine's last error is used unless blank.
        val session = SheetSession.open(appContext, bytes, snapshot.displayName)
            ?: error(SheetSession.lastError().ifBlank {
                appContext.getString(R.string.smart_tables_open_workbook_failed)
            })
        try {
            // Checks cancellation after the open, so a cancelled job still closes the session
            // through finally.
            ensureActive()
            val meta = session.refreshMeta()
            if (meta.sheets.isEmpty()) {
                error(appContext.getString(R.string.smart_tables_workbook_empty))
            }
            progress(70, appContext.getString(R.string.smart_tables_exporting_sheets))
            session.exportXlsx().also { output ->
                if (output.isEmpty()) error(appContext.getString(R.string.smart_tables_empty_workbook))
            }
        } finally {
            session.close()
        }
    }

    private suspend fun extractPdf(
        bytes: ByteArray,
        progress: (Int, String) -> Unit
    ): ByteArray = withContext(Dispatchers.IO) {
        // The PDF path reports from 20 up to at most 85, then the caller takes over.
        progress(20, appContext.getString(R.string.smart_tables_opening_pdf))
        val handle = VdNative.INSTANCE.pdfOpen(bytes)
        // A zero handle means the open failed; this throws before the try block, so pdfClose is
        // only ever called on a handle that opened.
        if (handle == 0L) {
            error(VdNative.INSTANCE.lastError().ifBlank {
                appContext.getString(R.string.smart_tables_open_pdf_failed)
            })
        }
        try {
            // Each native phase fills its own slice of the overall progress range.
            val listener = object : PdfProgressListener {
                // Maps each phase onto its own slice: phase 0 covers 24–35, 1 covers 35–56, 2
                // covers 56–78 and any other covers 78–86. For example, phase 1 with cur 5 of
                // total 10 gives 35 + (21 × 0.5).toInt() = 45.
                override fun onProgress(phase: Int, cur: Int, total: Int) {
                    val base = when (phase) {
                        0 -> 24
                        1 -> 35
                        2 -> 56
                        else -> 78
                    }
                    val span = when (phase) {
                        0 -> 11
                        1 -> 21
                        2 -> 22
                        else -> 8
                    }
                    // A total of zero or less reports the start of the slice instead of dividing
                    // by zero, and cur beyond total is clamped to the slice's end.
                    val fraction = if (total > 0) (cur.toFloat() / total).coerceIn(0f, 1f) else 0f
                    progress(base + (span * fraction).toInt(), when (phase) {
                        0 -> appContext.getString(R.string.smart_tables_analyzing_pdf)
                        1 -> appContext.getString(R.string.smart_tables_reading_cells)
                        2 -> appContext.getString(R.string.smart_tables_building_sheet)
                        else -> appContext.getString(R.string.smart_tables_finalizing)
                    })
                }
            }
            // An empty result is treated as "no tables found" unless the engine left a more
            // specific error.
            VdNative.INSTANCE.pdfToXlsx(handle, listener).also { output ->
                if (output.isEmpty()) {
                    error(VdNative.INSTANCE.lastError().ifBlank {
                        appContext.getString(R.string.smart_tables_none_in_pdf)
                    })
                }
            }
        } finally {
            VdNative.INSTANCE.pdfClose(handle)
        }
    }

    private suspend fun extractStructuredOffice(
        context: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
        bytes: ByteArray,
        progress: (Int, String) -> Unit
    ): ByteArray {
        // Parsing runs on Dispatchers.Default as CPU work, and an empty table list stops here,
        // which also guarantees buildWorkbook gets at least one table.
        progress(24, appContext.getString(R.string.smart_tables_reading_document))
        val (canonical, extension) = canonicalPackage(context, snapshot, bytes)
        val tables = withContext(Dispatchers.Default) {
            StructuredTableParser.parse(canonical, context.family, extension)
        }
        if (tables.isEmpty()) error(appContext.getString(R.string.smart_tables_none_in_document))
        progress(48, appContext.getString(R.string.smart_tables_found, tables.size))
        return buildWorkbook(tables, progress)
    }

    private suspend fun buildWorkbook(
        tables: List<StructuredTable>,
        progress: (Int, String) -> Unit
    ): ByteArray {
        // A new empty session is assumed to hold one sheet at index 0, which is renamed rather
        // than added, so sheet i of the workbook matches tables[i].
        val session = SheetSession.createEmpty(appContext)
        try {
            // Relies on a non-empty table list: names.first() throws on an empty one.
            val names = uniqueSheetNames(tables.map(StructuredTable::name))
            applyRequired(
                session,
                SheetOpBatch().apply {
                    renameSheet(0, names.first())
                    names.drop(1).forEachIndexed { index, name ->
                        addSheet(index + 1, name)
                    }
                },
                appContext.getString(R.string.smart_tables_create_sheets_failed)
            )
            // Holds the table count, at least 1, and spreads the writing phase over 52–82. For
            // example, three tables report 52, 62 and 72 before each sheet is written.
            val totalCells = tables.size.coerceAtLeast(1)
            tables.forEachIndexed { sheet, table ->
                currentCoroutineContext().ensureActive()
                progress(
                    52 + sheet * 30 / totalCells,
                    appContext.getString(R.string.smart_tables_writing_sheet, names[sheet])
                )
                writeTable(session, sheet, table)
            }
            progress(84, appContext.getString(R.string.smart_tables_saving_workbook))
            return session.exportXlsx().also { output ->
                if (output.isEmpty()) {
                    error(appContext.getString(R.string.smart_tables_empty_table_workbook))
                }
            }
        } finally {
            session.close()
        }
    }

    private suspend fun canonicalPackage(
        context: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
        bytes: ByteArray
    ): Pair<ByteArray, String> {
        // Normalizes the extension, so " .DOCX" becomes "docx".
        val extension = snapshot.extension.trim().removePrefix(".").lowercase(Locale.ROOT)
        val supported = when (context.family) {
            SmartDocumentFamily.WRITER -> setOf("docx", "odt", "hwpx")
            SmartDocumentFamily.SLIDES -> setOf("pptx", "odp")
            else -> emptySet()
        }
        // Supported formats pass through untouched. Others, such as a legacy word-processing file,
        // are converted to DOCX or PPTX, and the converter's target extension then tells the
        // parser what it got.
        if (extension in supported) return bytes to extension
        val target = when (context.family) {
            SmartDocumentFamily.WRITER -> ConversionTarget.DOCX
            SmartDocumentFamily.SLIDES -> ConversionTarget.PPTX
            else -> error(appContext.getString(
                R.string.smart_tables_no_target, context.family.name
            ))
        }
        val result = HeadlessFormatConverter.convert(appContext, bytes, snapshot.displayName, target)
        return result.bytes to target.extension
    }

    /**
     * Works in three passes: cell values in batches of at most 2,000 patches, merges in batches of
     * at most 256, then column widths and one style over the whole table range. Cells with empty
     * text are never written.
     */
    private suspend fun writeTable(session: SheetSession, sheet: Int, table: StructuredTable) {
        table.cells.filter { hasCellText(it) }.map { cell -> formatCell(this, cell) }.chunked(MAX_PATCHES_PER_BATCH)
            .forEach { chunk ->
                val batch = SheetOpBatch().apply { setCells(sheet, chunk) }
                applyRequired(
                    session,
                    batch,
                    appContext.getString(R.string.smart_tables_write_cells_failed)
                )
            }
        // Merge bounds are inclusive. For example, a cell at row 2, column 1 with rowSpan 2 and
        // columnSpan 3 merges rows 2–3 and columns 1–3.
        table.cells.filter { isMergedCell(it) }
            .chunked(MAX_MERGES_PER_BATCH).forEach { chunk ->
                val batch = SheetOpBatch().apply {
                    chunk.forEach { cell ->
                        merge(
                            sheet, cell.row, cell.column,
                            cell.row + cell.rowSpan - 1,
                            cell.column + cell.columnSpan - 1
                        )
                    }
                }
                applyRequired(
                    session,
                    batch,
                    appContext.getString(R.string.smart_tables_merge_failed)
                )
            }
        if (table.rowCount > 0 && table.columnCount > 0) {
            // Each column's width comes from every cell that spans it, with its text length split
            // over its spanned columns. For example, "Quarterly total" (15 characters) over 2
            // columns counts as ceil(7.5) = 8, which gives 24 + 8 × 7 = 80. Values are clamped to
            // 72–260, so an empty column gets 72.
            val widths = (0 until table.columnCount).map { column ->
                val width = table.cells.filter { column < it.column + it.columnSpan && it.column <= column }
                    .maxOfOrNull { cell ->
                        // Longest line, shared evenly across the spanned columns.
                        val longestLine = cell.text.lines().maxOfOrNull(String::length) ?: 0
                        ceil(longestLine.toDouble() / cell.columnSpan.coerceAtLeast(1)).toInt()
                    } ?: 0
                column to (24f + width * 7f).coerceIn(72f, 260f)
            }
            val headerStyle = SheetStylePatch(
                mask = 0x1A00,
                borderEdges = 31,
                borderLine = 0x1,
                borderColor = 0xFFD8DEE9.toInt(),
                alignV = 1,
                wrap = true
            )
            val batch = SheetOpBatch().apply {
                setColW(sheet, widths)
                setStyle(sheet, 0, 0, table.rowCount - 1, table.columnCount - 1, headerStyle)
            }
            applyRequired(session, batch, appContext.getString(R.string.smart_tables_format_failed))
        }
    }

    /**
     * Text is cut to the cell limit first, so numeric detection sees the same text that would be
     * stored.
     */
    private fun cellPatch(cell: StructuredCell): SheetCellPatch {
        val text = cell.text.take(MAX_XLSX_CELL_CHARS)
        val number = text.takeIf(::isSafeNumber)
            ?.toDoubleOrNull()
            ?.takeIf { it.isFinite() }
        return if (number != null) {
            SheetCellPatch(cell.row, cell.column, true, num = number)
        } else {
            SheetCellPatch(cell.row, cell.column, true, str = text)
        }
    }

    // Only plain numbers whose digits fit into a double without loss are stored as numbers.
    private fun isSafeNumber(value: String): Boolean {
        // The pattern allows an optional minus sign, no leading zeros and an optional fraction.
        // "007", "1e3" and "+5" stay text, and "1234567890123456" (16 digits) is rejected by the
        // digit count.
        if (!SAFE_NUMBER.matches(value)) return false
        val digits = value.count(Char::isDigit)
        return digits <= 15
    }

    /**
     * Replaces [ ] : * ? / and \ with underscores and strips outer quotes. Blank names become a
     * numbered default, and everything is cut to 31 characters. Uniqueness ignores case: "Data"
     * then "data" gives "Data" and "data (2)". A 31-character duplicate keeps 27 characters plus "
     * (2)".
     */
    private fun uniqueSheetNames(raw: List<String>): List<String> {
        val seen = HashSet<String>()
        return raw.mapIndexed { index, name ->
            val sanitized = name.replace(Regex("[\\[\\]:*?/\\\\]"), "_").trim().trim('\'')
            val base = sanitized.ifBlank { appContext.getString(R.string.smart_tables_default_name, index + 1) }
                .take(MAX_SHEET_NAME)
            var candidate = base
            var suffix = 2
            while (!seen.add(candidate.lowercase(Locale.ROOT))) {
                val label = " ($suffix)"
                candidate = base.take(MAX_SHEET_NAME - label.length) + label
                suffix++
            }
            candidate
        }
    }

    /**
     * Empty batches are skipped without calling the session. Otherwise an empty result or a
     * leading 0 counts as failure.
     */
    private suspend fun applyRequired(session: SheetSession, batch: SheetOpBatch, fallback: String) {
        if (batch.isEmpty()) return
        val changes = session.apply(batch)
        if (changes.isEmpty() || changes.first() == 0) {
            error(SheetSession.lastError().ifBlank { fallback })
        }
    }

    private companion object {
        @JvmStatic
        fun hasCellText(cell: StructuredCell): Boolean = cell.text.isNotEmpty()
        @JvmStatic
        fun isMergedCell(cell: StructuredCell): Boolean = cell.columnSpan > 1 || cell.rowSpan > 1
        @JvmStatic
        fun formatCell(extractor: LocalTableExtractor, cell: StructuredCell): SheetCellPatch = extractor.cellPatch(cell)
        /**
         * Batch sizes bound how many operations go into one session.apply call.
         */
        const val MAX_PATCHES_PER_BATCH = 2_000
        const val MAX_MERGES_PER_BATCH = 256
        /**
         * Cell text is cut to this many characters before it is written.
         */
        const val MAX_XLSX_CELL_CHARS = 32_767
        /**
         * Sheet names, including any " (n)" suffix, are kept to this length.
         */
        const val MAX_SHEET_NAME = 31
        /**
         * Used by isSafeNumber, which also caps the count at 15 digits.
         */
        val SAFE_NUMBER = Regex("-?(?:0|[1-9]\\d*)(?:\\.\\d+)?")
    }
}
