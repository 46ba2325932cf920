/*
 * Translates a PDF off the main thread by running a SmartPdfTranslationTask that receives this
 * instance, as the request coroutine does too. The helpers here name an output file without
 * overwriting, open a document over a file stream and hash files. They also reopen an export and
 * compare its password state, page count and per-page text with the expected replacements,
 * throwing IllegalStateException on any difference.
 */
package app.pdf.editor

import android.content.Context
import app.common.TranslationJob
import app.util.CompatUtils
import callbacks.ActionCallback
import com.briteto.pdf.PdfCore
import com.sysafen.ezteditor.feature.smartactions.AiOfficeApiClient
import com.sysafen.ezteditor.feature.smartactions.AiOfficeDocumentTextTransport
import com.sysafen.ezteditor.feature.smartactions.AiPageRange
import com.sysafen.ezteditor.feature.smartactions.DocumentTextResponse
import com.sysafen.ezteditor.feature.smartactions.DocumentTextTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * Translates a PDF into a new file through [SmartPdfTranslationTask], which reopens and checks
 * the file before a result is returned.
 */
class PdfTranslator(context: Context) {
    /**
     * The application context is kept so that a long-lived translator holds no Activity.
     */
    internal val appContext = context.applicationContext
    /**
     * One transport is created per translator and shared by every request it sends.
     */
    internal val transport: DocumentTextTransport =
        AiOfficeDocumentTextTransport(AiOfficeApiClient.create(appContext))

    suspend fun translateDocument(
        file: File,
        sourceLanguage: String,
        targetLanguage: String,
        pageRange: AiPageRange?,
        callback: ActionCallback,
    ): PdfTranslationResult = withContext(
        Dispatchers.IO,
    ) {
        // The task writes the export under a name that never overwrites an existing file and
        // verifies it; any mismatch throws out of translateDocument, so no result is returned
        // for an export that failed the check.
        SmartPdfTranslationTask(
            file = file,
            cacheKey = null,
            translator = this@PdfTranslator,
            pageRange = pageRange,
            targetLang = targetLanguage,
            progressListener = callback,
            sourceLang = sourceLanguage,
        ).execute()
    }

    /** Sends the job's request and checks the response against its source segments. */
    internal suspend fun executeRequest(job: TranslationJob): Pair<DocumentTextResponse, List<PdfTranslationReplacement>> =
        TranslateRequestCoroutine(this, job)()

    /**
     * Strips only the last extension, then counts upward from 2 until a free name is found: with
     * "report.pdf" present, "report.pdf" becomes "report (2).pdf", then "report (3).pdf". A name
     * with no dot is used whole.
     */
    internal fun uniqueOutputFile(directory: File, baseName: String): File {
        val safeBase = baseName.substringBeforeLast('.')
        var candidate = File(directory, "$safeBase.pdf")
        var index = 2
        while (candidate.exists()) {
            candidate = File(directory, "$safeBase ($index).pdf")
            index += 1
        }
        return candidate
    }

    /**
     * Returns null when the library cannot open the data. The stream is closed on null or on any
     * throwable, and the error is rethrown.
     */
    internal fun openPdf(file: File): PdfCore? {
        val stream = RandomAccessFileStream(file)
        return try {
            // The stream stays open while the opened document reads from it.
            PdfCore.openStream(stream, file.length()).also { core ->
                if (core == null) stream.close()
            }
        } catch (error: Throwable) {
            stream.close()
            throw error
        }
    }

    /**
     * Reads in chunks of eight default buffers, 64 KiB with Kotlin's 8 KiB default. Zero-length
     * reads are skipped and end of stream is -1.
     */
    internal fun fileSha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input: FileInputStream ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE * 8)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                if (read > 0) digest.update(buffer, 0, read)
            }
        }
        // Each byte becomes two lowercase hex digits, giving a 64-character string.
        return digest.digest().joinToString("") { byte -> "%02x".format(byte) }
    }

    /**
     * Drops the extension, replaces path-unsafe characters and uses "document" for a blank stem.
     * Non-alphanumeric, non-hyphen characters in the language become underscores, so "Q1:
     * plan.pdf" with "pt BR" gives "Q1_ plan_translated_pt_BR.pdf".
     */
    internal fun translatedFileName(originalName: String, targetLanguage: String): String {
        val safeName = originalName.substringBeforeLast('.').replace(Regex("[\\\\/:*?\"<>|]"), "_")
        val stem = safeName.ifBlank { "document" }
        return "${stem}_translated_${targetLanguage.replace(Regex("[^A-Za-z0-9-]"), "_")}.pdf"
    }

    /**
     * The document is closed by use on every path, including failed checks.
     */
    internal fun verifyTranslatedPdf(
        file: File,
        pageCount: Int,
        segments: List<PdfTranslationReplacement>,
    ) {
        val reopened = checkNotNull(openPdf(file)) { "The translated PDF could not be reopened." }
        reopened.use {
            check(!reopened.needsPassword()) { "The translated PDF unexpectedly requires a password." }
            check(reopened.getPageCount() == pageCount) {
                "The translated PDF page count changed during export."
            }
            // Segments are grouped by page in their list order and joined with newlines. Each
            // page's full extracted text must equal that string exactly, and pages without
            // segments are not compared.
            segments.groupBy { segment -> segment.binding.pageIndex }.forEach { (pageIndex, items) ->
                val actual = CompatUtils.codePointsToText(reopened.getTextGlyphMeta(pageIndex))
                val expected = items.joinToString("\n") { it.text }
                check(actual contentEquals expected) {
                    "Translated text verification failed on page ${pageIndex + 1}. " +
                            "Expected=${expected.previewForVerification()} Output=${actual.previewForVerification()}"
                }
            }
        }
    }

    /**
     * Caps the message text at 240 characters and shows control characters other than newline and
     * tab as U+FFFD.
     */
    private fun String.previewForVerification(): String =
        take(240).map { character ->
            if (character.isISOControl() && character != '\n' && character != '\t') '\uFFFD' else character
        }.joinToString("")
}
