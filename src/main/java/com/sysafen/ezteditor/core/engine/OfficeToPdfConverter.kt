/*
 * Converts word-processor, spreadsheet, presentation and CSV documents into PDF bytes. The Uri
 * overload reads the content and a display name on the IO dispatcher, then passes them to the byte
 * overload. That overload detects the format, narrows a generic compound-file result to a concrete
 * kind, and routes the work to a writer, sheet or slides session on the Default dispatcher. Each
 * session is opened, used for one export, and closed in a finally block. Errors become
 * OfficeToPdfException tagged with a stage, cancellation passes through unchanged, and the output
 * must start with a PDF header before it is returned with a sanitized name.
 */
package com.sysafen.ezteditor.core.engine

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.sysafen.ezteditor.core.common.DocKind
import java.io.ByteArrayInputStream
import java.util.regex.Pattern
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OfficeToPdfConverter {

    val capabilities: OfficePdfCapabilities = OfficePdfCapabilities()

    suspend fun convert(
        context: Context,
        uri: Uri,
        options: OfficePdfOptions = OfficePdfOptions()
    ): OfficePdfResult {
        // Only the application context is passed on, so the caller's context is not held during
        // the IO and conversion work.
        val appContext = context.applicationContext
        val (bytes, sourceName) = withContext(Dispatchers.IO) {
            // The name comes from the provider's display name, then the last path segment, then
            // "document"; it is used in messages and for format detection.
            val name = displayName(appContext, uri)
                ?: uri.lastPathSegment?.substringAfterLast('/')
                ?: "document"
            // A null stream from openInputStream falls through to the empty check below, and any
            // exception is rethrown as a READ error that keeps the cause.
            val data = try {
                appContext.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            } catch (e: Exception) {
                throw OfficeToPdfException(
                    OfficePdfErrorStage.READ,
                    "Cannot read $name: ${e.message ?: "unknown error"}",
                    e
                )
            }
            if (data == null || data.isEmpty()) {
                throw OfficeToPdfException(
                    OfficePdfErrorStage.READ,
                    "Cannot read $name or the file is empty."
                )
            }
            data to name
        }
        return convert(appContext, bytes, sourceName, options)
    }

    suspend fun convert(
        context: Context,
        bytes: ByteArray,
        sourceName: String,
        options: OfficePdfOptions = OfficePdfOptions()
    ): OfficePdfResult = withContext(Dispatchers.Default) {
        // The emptiness check is repeated here because callers can use this overload directly with
        // their own bytes.
        if (bytes.isEmpty()) {
            throw OfficeToPdfException(OfficePdfErrorStage.READ, "The input file is empty.")
        }
        val appContext = context.applicationContext
        // Detection reads an in-memory stream of the bytes, with the name as a hint, and a
        // LEGACY_CFB result is then refined by resolveLegacyKind.
        val kind = resolveLegacyKind(bytes, DocKind.sniff(ByteArrayInputStream(bytes), sourceName))
        if (!isSupported(kind)) {
            throw OfficeToPdfException(
                OfficePdfErrorStage.UNSUPPORTED,
                "Unsupported Office/HANCOM/ODF format: $sourceName"
            )
        }

        // The catch order matters: stage-tagged exceptions from the export helpers keep their
        // stage, and cancellation is rethrown so it is not reported as an EXPORT failure.
        val pdf = try {
            when (kind) {
                DocKind.DOCX, DocKind.DOC, DocKind.ODT, DocKind.HWPX, DocKind.HWP ->
                    exportWriterPdf(appContext, bytes, sourceName)
                DocKind.XLSX, DocKind.XLS, DocKind.CSV, DocKind.ODS ->
                    exportSheetPdf(appContext, bytes, sourceName, kind, options)
                DocKind.PPTX, DocKind.PPT, DocKind.ODP ->
                    exportSlidesPdf(appContext, bytes, kind, options)
                else -> throw IllegalStateException("unreachable")
            }
        } catch (e: OfficeToPdfException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw OfficeToPdfException(
                OfficePdfErrorStage.EXPORT,
                "Failed to create PDF: ${e.message ?: "unknown error"}",
                e
            )
        }

        // This guards against an engine that returns empty or non-PDF bytes without throwing.
        if (!pdf.looksLikePdf()) {
            throw OfficeToPdfException(
                OfficePdfErrorStage.EXPORT,
                "The engine returned an empty or invalid PDF."
            )
        }
        OfficePdfResult(pdf, outputName(sourceName), kind)
    }

    /**
     * Any failure, including a null cursor, a missing DISPLAY_NAME column or an empty cursor,
     * yields null so the caller falls back.
     */
    private fun displayName(context: Context, uri: Uri): String? {
        return runCatching {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        }.getOrNull()
    }

    private suspend fun exportSheetPdf(
        context: Context,
        bytes: ByteArray,
        sourceName: String,
        kind: DocKind,
        options: OfficePdfOptions
    ): ByteArray {
        val session = when (kind) {
            // CSV bytes are decoded as UTF-8, and a leading byte-order mark is removed so it does
            // not end up in the first cell.
            DocKind.CSV -> SheetSession.openCsv(
                context,
                String(bytes, Charsets.UTF_8).removePrefix("\uFEFF"),
                sourceName
            )
            DocKind.XLS -> SheetSession.openXls(context, bytes)
            DocKind.ODS -> SheetSession.openOds(context, bytes, sourceName)
            else -> SheetSession.openXlsx(context, bytes)
        } ?: throw OfficeToPdfException(
            OfficePdfErrorStage.OPEN,
            "Cannot open $sourceName: ${SheetSession.lastError()}"
        )
        return try {
            val meta = session.refreshMeta()
            // The selection is checked against the freshly read sheet count before any export work
            // is done.
            validateSelection("sheet", options.sheets, meta.sheets.size)
            if (!session.hasPrintableContent(options.sheets, options.includeHiddenSheets, options.usePrintAreas)) {
                throw OfficeToPdfException(
                    OfficePdfErrorStage.EXPORT,
                    "The spreadsheet has no printable content."
                )
            }
            session.exportPdf(options.sheets, options.includeHiddenSheets, options.usePrintAreas)
        } finally {
            // The session is closed on every path, including validation and the
            // no-printable-content error.
            session.close()
        }
    }

    private suspend fun exportSlidesPdf(
        context: Context,
        bytes: ByteArray,
        kind: DocKind,
        options: OfficePdfOptions
    ): ByteArray {
        val session = when (kind) {
            DocKind.PPT -> SlidesSession.openPpt(context, bytes)
            DocKind.ODP -> SlidesSession.openOdp(context, bytes)
            else -> SlidesSession.openPptx(context, bytes)
        } ?: throw OfficeToPdfException(
            OfficePdfErrorStage.OPEN,
            "Cannot open presentation: ${SlidesSession.lastError()}"
        )
        return try {
            val meta = session.refreshMeta()
            // Slides are validated against meta.count in the same way sheets are validated against
            // the number of sheets.
            validateSelection("slide", options.slides, meta.count)
            session.exportPdf(options.slides, options.includeNotes)
        } finally {
            session.close()
        }
    }

    private suspend fun exportWriterPdf(
        context: Context,
        bytes: ByteArray,
        sourceName: String
    ): ByteArray {
        // Writer documents take no options and always export the whole document.
        val session = EditorSession.open(context, bytes, sourceName)
            ?: throw OfficeToPdfException(
                OfficePdfErrorStage.OPEN,
                "Cannot open $sourceName: ${EditorSession.lastError()}"
            )
        return try {
            session.exportPdf()
        } finally {
            session.close()
        }
    }

    /**
     * Indices are zero-based and must be strictly increasing, and an empty array passes. With
     * count 3, [0,2] passes, [2,1] fails with the sorted message, and [3] fails with "Selected
     * sheet 4 does not exist."
     */
    private fun validateSelection(label: String, selected: IntArray, count: Int) {
        var previous = -1
        selected.forEach { index ->
            if (index !in 0 until count) {
                throw OfficeToPdfException(
                    OfficePdfErrorStage.EXPORT,
                    "Selected $label ${index + 1} does not exist."
                )
            }
            if (index <= previous) {
                throw OfficeToPdfException(
                    OfficePdfErrorStage.EXPORT,
                    "Selected ${label}s must be sorted without duplicates."
                )
            }
            previous = index
        }
    }

    private fun ByteArray.looksLikePdf(): Boolean {
        // The first five bytes must be the ASCII characters %PDF-.
        return size >= 5 &&
            this[0] == '%'.code.toByte() &&
            this[1] == 'P'.code.toByte() &&
            this[2] == 'D'.code.toByte() &&
            this[3] == 'F'.code.toByte() &&
            this[4] == '-'.code.toByte()
    }

    /**
     * This maps sniffCfb's integer result to a concrete kind; any other value stays LEGACY_CFB,
     * which isSupported rejects, so convert reports UNSUPPORTED.
     */
    private fun resolveLegacyKind(bytes: ByteArray, kind: DocKind): DocKind {
        if (kind != DocKind.LEGACY_CFB) return kind
        val cfb = SheetSession.sniffCfb(bytes)
        return when (cfb) {
            1 -> DocKind.DOC
            2 -> DocKind.XLS
            3 -> DocKind.PPT
            4 -> DocKind.HWP
            else -> DocKind.LEGACY_CFB
        }
    }

    fun isSupported(kind: DocKind): Boolean = kind in listOf(
        DocKind.DOCX, DocKind.DOC, DocKind.ODT, DocKind.HWPX, DocKind.HWP,
        DocKind.XLSX, DocKind.XLS, DocKind.CSV, DocKind.ODS,
        DocKind.PPTX, DocKind.PPT, DocKind.ODP
    )

    /**
     * For example, "C:\docs\Q1: plan.v2.xlsx" becomes "Q1: plan.v2" (a name without a dot is kept
     * whole), and then "Q1_ plan.v2.pdf".
     */
    fun outputName(sourceName: String): String {
        val stem = sourceName
            .substringAfterLast('/')
            .substringAfterLast('\\')
            .substringBeforeLast('.')
        // Characters that are reserved in common file systems become underscores; if trimming
        // leaves nothing, as with ".xlsx", the result is "document.pdf".
        val safe = Pattern.compile("[\\\\/:*?\"<>|]").matcher(stem).replaceAll("_").trim()
        return "${safe.ifEmpty { "document" }}.pdf"
    }
}
