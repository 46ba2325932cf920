/*
 * Converts an in-memory office file to another format without any UI. `convert` rejects empty or
 * PDF input and detects the source kind, sniffing CFB containers further. It hands PDF targets to
 * `OfficeToPdfConverter` and sends the rest to one helper per kind family. Each helper checks the
 * target against its family's set, opens a session, exports, and closes the session in `finally`,
 * so a failed export still releases it. CSV output is built here cell by cell, and `supports`
 * answers the same compatibility question from the same kind and target sets.
 */
package com.sysafen.ezteditor.core.engine

import android.content.Context
import com.sysafen.ezteditor.core.common.DocKind
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Headless dispatcher for format conversion: detects the source kind, opens the matching
 * session, exports the requested format, and closes it again. PDF targets are delegated to
 * [OfficeToPdfConverter].
 */
internal object HeadlessFormatConverter {
    /**
     * Cap on rows × columns for CSV export. It is checked before any cells are read, so an
     * oversized sheet fails fast instead of building a huge string.
     */
    private const val MAX_CSV_CELLS = 2_000_000L

    /**
     * Source kinds grouped by family. `convert` picks a helper from these sets, and `supports`
     * reads the same sets, so the two stay consistent.
     */
    private val DOCUMENT_KINDS = setOf(
        DocKind.DOC, DocKind.DOCX, DocKind.ODT, DocKind.HWP, DocKind.HWPX
    )
    private val SHEET_KINDS = setOf(DocKind.XLS, DocKind.XLSX, DocKind.CSV, DocKind.ODS)
    private val SLIDE_KINDS = setOf(DocKind.PPT, DocKind.PPTX, DocKind.ODP)

    /**
     * The targets each family may export to, apart from PDF, which is handled separately for every
     * family.
     */
    private val DOCUMENT_TARGETS = setOf(
        ConversionTarget.DOCX, ConversionTarget.HWPX, ConversionTarget.ODT
    )
    private val SHEET_TARGETS = setOf(
        ConversionTarget.XLSX, ConversionTarget.CSV, ConversionTarget.ODS
    )
    private val SLIDE_TARGETS = setOf(ConversionTarget.PPTX, ConversionTarget.ODP)

    /**
     * Convert [bytes], named [sourceName], into [target]. [sheetIndex] selects which sheet a
     * CSV export reads and is recorded in the result for CSV targets.
     *
     * Empty input throws [IllegalArgumentException]; conversion failures surface as
     * [FormatConversionException].
     */
    suspend fun convert(
        context: Context,
        bytes: ByteArray,
        sourceName: String,
        target: ConversionTarget,
        sheetIndex: Int = 0,
    ): HeadlessConversionResult {
        require(bytes.isNotEmpty()) { "The source file is empty." }
        // Cancellation is checked before the work starts and again after the engine returns, so a
        // cancelled caller gets no result.
        currentCoroutineContext().ensureActive()
        // Only the application context is passed on, so sessions never hold an Activity.
        val appContext = context.applicationContext
        val kind = detectKind(bytes, sourceName)
        if (kind == DocKind.PDF) {
            throw FormatConversionException(
                "PDF input must use the PDF conversion pipeline so OCR and cancellation remain available.",
            )
        }
        // The PDF branch returns the converter's own file name and source kind rather than this
        // object's `outputName` and detected kind.
        if (target == ConversionTarget.PDF) {
            val converted = OfficeToPdfConverter.convert(
                context = appContext,
                bytes = bytes,
                sourceName = sourceName,
            )
            return HeadlessConversionResult(
                bytes = converted.bytes,
                fileName = converted.fileName,
                sourceKind = converted.sourceKind,
                target = target,
            )
        }

        // A kind outside all three families, such as one `sniff` cannot place, ends in the
        // unsupported-format exception.
        val output: ByteArray = when {
            kind in DOCUMENT_KINDS -> convertDocument(appContext, bytes, sourceName, target)
            kind in SHEET_KINDS -> convertSheet(appContext, bytes, sourceName, kind, target, sheetIndex)
            kind in SLIDE_KINDS -> convertSlides(appContext, bytes, kind, target)
            else -> throw FormatConversionException("Unsupported source format: $kind")
        }
        currentCoroutineContext().ensureActive()
        // An empty engine result is treated as a failure rather than returned as a zero-byte file.
        if (output.isEmpty()) {
            throw FormatConversionException("The engine returned an empty ${target.extension} file.")
        }
        return HeadlessConversionResult(
            bytes = output,
            fileName = outputName(sourceName, target),
            sourceKind = kind,
            target = target,
            selectedSheet = sheetIndex.takeIf { target == ConversionTarget.CSV },
        )
    }

    private suspend fun convertDocument(
        context: Context,
        bytes: ByteArray,
        sourceName: String,
        target: ConversionTarget,
    ): ByteArray {
        // The target is validated before a session is opened, so an incompatible request does no
        // engine work. The `else` arms below are therefore unreachable.
        if (target !in DOCUMENT_TARGETS) incompatible("document", target)
        // When `open` returns null, the engine's last error message is used. If that message is
        // blank, a generic one is used instead.
        val session = EditorSession.open(context, bytes, sourceName)
            ?: throw FormatConversionException(
                EditorSession.lastError().ifBlank { "Cannot open the source document." },
            )
        return try {
            when (target) {
                ConversionTarget.DOCX -> session.exportDocx()
                ConversionTarget.HWPX -> session.exportHwpx()
                ConversionTarget.ODT -> session.exportOdt()
                else -> error("Validated document target changed unexpectedly")
            }
        } finally {
            session.close()
        }
    }

    private suspend fun convertSheet(
        context: Context,
        bytes: ByteArray,
        sourceName: String,
        kind: DocKind,
        target: ConversionTarget,
        sheetIndex: Int,
    ): ByteArray {
        // For spreadsheets, XLSX is the fallback opener, so any sheet kind not matched explicitly
        // is read as XLSX.
        if (target !in SHEET_TARGETS) incompatible("spreadsheet", target)
        val session = when (kind) {
            // Open through the byte-array entry points; CSV text is decoded as UTF-8 with
            // any byte order mark removed.
            DocKind.XLS -> SheetSession.openXls(context, bytes)
            DocKind.CSV -> SheetSession.openCsv(
                context,
                String(bytes, Charsets.UTF_8).removePrefix("\uFEFF"),
                sourceName,
            )
            DocKind.ODS -> SheetSession.openOds(context, bytes, sourceName)
            else -> SheetSession.openXlsx(context, bytes)
        } ?: throw FormatConversionException(
            SheetSession.lastError().ifBlank { "Cannot open the source spreadsheet." },
        )
        return try {
            when (target) {
                ConversionTarget.XLSX -> session.exportXlsx()
                ConversionTarget.ODS -> session.exportOds()
                // CSV is not exported by the session. It is assembled here from one sheet's cell
                // inputs.
                ConversionTarget.CSV -> exportCsv(session, sheetIndex)
                else -> error("Validated spreadsheet target changed unexpectedly")
            }
        } finally {
            session.close()
        }
    }

    private suspend fun convertSlides(
        context: Context,
        bytes: ByteArray,
        kind: DocKind,
        target: ConversionTarget,
    ): ByteArray {
        if (target !in SLIDE_TARGETS) incompatible("presentation", target)
        // For slides, PPTX is the fallback opener for any slide kind that is not PPT or ODP.
        val session = when (kind) {
            DocKind.PPT -> SlidesSession.openPpt(context, bytes)
            DocKind.ODP -> SlidesSession.openOdp(context, bytes)
            else -> SlidesSession.openPptx(context, bytes)
        } ?: throw FormatConversionException(
            SlidesSession.lastError().ifBlank { "Cannot open the source presentation." },
        )
        return try {
            when (target) {
                ConversionTarget.PPTX -> session.exportPptx()
                ConversionTarget.ODP -> session.exportOdp()
                else -> error("Validated presentation target changed unexpectedly")
            }
        } finally {
            session.close()
        }
    }

    /** Legacy CFB containers are refined by the engine's content sniffing. */
    private fun detectKind(bytes: ByteArray, sourceName: String): DocKind {
        val sniffed = DocKind.sniff(bytes.inputStream(), sourceName)
        // Only CFB containers need a second look. `sniffCfb` result 2 maps to XLS, 3 to PPT and 4
        // to HWP, and any other value falls back to DOC.
        if (sniffed != DocKind.LEGACY_CFB) return sniffed
        return when (SheetSession.sniffCfb(bytes)) {
            2 -> DocKind.XLS
            3 -> DocKind.PPT
            4 -> DocKind.HWP
            else -> DocKind.DOC
        }
    }

    /**
     * Returns `Nothing`, so the compiler treats code after a call as unreachable in the failing
     * case.
     */
    private fun incompatible(kindName: String, target: ConversionTarget): Nothing =
        throw FormatConversionException("Cannot export a $kindName as ${target.extension}.")

    /**
     * Quotes a CSV field that contains commas, quotes or line breaks, doubling embedded
     * quotes; other text is returned unchanged.
     */
    private fun escapeCsv(text: String): String =
        if (text.any { it == ',' || it == '"' || it == '\r' || it == '\n' }) {
            '"' + text.replace("\"", "\"\"") + '"'
        } else {
            text
        }

    /**
     * The sheet list is refreshed first, so the index is checked against the session's current
     * sheets.
     */
    private suspend fun exportCsv(session: SheetSession, index: Int): ByteArray {
        val meta = session.refreshMeta()
        if (index !in meta.sheets.indices) {
            throw FormatConversionException("Selected sheet does not exist.")
        }
        val sheet = meta.sheets[index]
        // Sizes come from the last used row and column. For example, maxRow 9 and maxCol 2 give 10
        // × 3 = 30 cells. A sheet with maxRow -1 still yields one row, giving a single empty line.
        val rows = (sheet.maxRow + 1).coerceAtLeast(1)
        val cols = (sheet.maxCol + 1).coerceAtLeast(1)
        // The product is computed in Long so large dimensions cannot overflow Int before the cap
        // check.
        val cellCount = rows.toLong() * cols
        if (cellCount > MAX_CSV_CELLS) {
            throw FormatConversionException(
                "The selected sheet is too large to export safely as CSV.",
            )
        }
        // The builder is pre-sized at about 8 characters per cell, so 30 cells reserve 240. The
        // size is clamped to Int range before conversion.
        val builder = StringBuilder(minOf(cellCount * 8, Int.MAX_VALUE.toLong()).toInt())
        for (row in 0 until rows) {
            // Cancellation is checked once per row, so a large export can stop partway through.
            currentCoroutineContext().ensureActive()
            for (col in 0 until cols) {
                // Each cell is escaped, so a value like a"b becomes "a""b", and a comma inside a
                // value does not split the field.
                if (col > 0) builder.append(',')
                builder.append(escapeCsv(session.cellInput(index, row, col)))
            }
            // CRLF goes between rows only, so the output has no trailing line break.
            if (row + 1 < rows) builder.append("\r\n")
        }
        return builder.toString().toByteArray(Charsets.UTF_8)
    }

    /**
     * Maps a source name onto an output file name: strips any path, replaces characters
     * that are invalid in file names, drops the old extension, and appends the target's
     * extension.
     */
    fun outputName(sourceName: String, target: ConversionTarget): String {
        // Both slash styles are stripped, so "C:\docs\report.v2.xlsx" leaves "report.v2.xlsx".
        val base = sourceName.substringAfterLast('/').substringAfterLast('\\')
        val clean = base.replace(Regex("""[\\/:*?"<>|]"""), "_").trim()
        // Only the last extension is dropped, so "report.v2" stays as the stem. A name like
        // ".hidden" leaves an empty stem, which becomes "document".
        val stem = clean.substringBeforeLast('.', missingDelimiterValue = clean)
        return "${stem.ifEmpty { "document" }}.${target.extension}"
    }

    /**
     * Whether [target] is offered for a source of [source]'s kind: PDF for every supported
     * kind, otherwise only the targets of the same kind.
     */
    fun supports(source: DocKind, target: ConversionTarget): Boolean {
        // PDF is offered for any kind in the three families, matching the branch in `convert` that
        // routes every such source to `OfficeToPdfConverter`.
        if (target == ConversionTarget.PDF) {
            return source in DOCUMENT_KINDS || source in SHEET_KINDS || source in SLIDE_KINDS
        }
        return when {
            source in DOCUMENT_KINDS -> target in DOCUMENT_TARGETS
            source in SHEET_KINDS -> target in SHEET_TARGETS
            source in SLIDE_KINDS -> target in SLIDE_TARGETS
            else -> false
        }
    }
}
