/*
 * Runs a DOCX through a text exchange with a client. Each entry opens an EditorSession from bytes,
 * takes text chunks for a page range or for the whole document, builds a request with
 * WriterDocumentJsonExtractor and posts it. analyzeSpellcheckBytes only maps the returned issues
 * to document positions. processBytes applies the returned replacements in batches, exports a DOCX
 * and reopens it as a check. processToTempFiles wraps processBytes with file reading and writing.
 * Each session is closed in a finally block, and onStage hears the stages in a fixed order.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import com.sysafen.ezteditor.core.engine.EditorSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID
import java.util.regex.Pattern

internal class DocxAiExchangeDemo(
    context: Context,
    private val client: DemoDocumentTextClient = DemoDocumentTextClient()
) {
    /**
     * Only the application context is stored, so this object does not keep the caller's Context,
     * such as an Activity, alive.
     */
    private val appContext = context.applicationContext

    /**
     * Parse a local DOCX, send its text to the client for spell-checking, and return the issue ranges.
     *
     * The source document is never mutated by this method.
     */
    suspend fun analyzeSpellcheckBytes(
        source: ByteArray,
        fileName: String,
        sourceLanguage: String,
        revision: Long = 0L,
        jobId: String = UUID.randomUUID().toString(),
        pageRange: AiPageRange? = null,
        onStage: (DocxAiExchangeStage) -> Unit = { stage -> ignoreSpellcheckStage(stage) }
    ): DocxSpellcheckAnalysis {
        // The hash is taken from the untouched input bytes and serves as both the request's
        // document hash and the result's documentId.
        val sourceSha256 = ExchangeHash.sha256(source)
        // open returns null on failure, and the session's last error becomes the exception
        // message, with a fallback naming the file when that error is blank.
        val session = EditorSession.open(appContext, source, fileName)
            ?: throw IllegalStateException(
                EditorSession.lastError().ifBlank { "Cannot open $fileName" }
            )
        try {
            // With a page range, text is extracted for the pages up to toPage and then cut down to
            // the range's chunks; without one, the whole document's search chunks are used.
            val rangedChunks = pageRange?.let {
                DocumentPageTextExtractor
                    .extractWriter(session, it.toPage)
                    .chunksIn(it)
            }
            val chunks = rangedChunks ?: session.searchChunks()
            val extracted = WriterDocumentJsonExtractor.extract(
                chunks,
                DocumentTextOperation.SPELL_CHECK,
                sourceSha256,
                revision,
                sourceLanguage,
                jobId = jobId
            )
            // TEXT_EXTRACTED and REQUEST_STARTED fire back to back before the post, so a listener
            // sees the request start before the wait for the client.
            onStage(DocxAiExchangeStage.TEXT_EXTRACTED)
            onStage(DocxAiExchangeStage.REQUEST_STARTED)
            val exchange = client.post(extracted)
            onStage(DocxAiExchangeStage.RESPONSE_VALIDATED)
            // Issue offsets are relative to their segment, and segment offsets are relative to
            // base. For example, base.off 100, startByte 12 and an issue spanning 3..8 give
            // positions 115..120. The ids join segment and issue ids, so equal issue ids in
            // different segments stay distinct.
            val issues = exchange.replacements.flatMap { replacement ->
                val segment = replacement.binding
                replacement.issues.map { issue ->
                    SpellcheckReviewIssue(
                        id = "${segment.id}:${issue.id}",
                        segmentId = segment.id,
                        start = segment.base.copy(
                            off = segment.base.off + segment.startByte + issue.startByte
                        ),
                        end = segment.base.copy(
                            off = segment.base.off + segment.startByte + issue.endByte
                        ),
                        original = issue.original,
                        replacement = issue.replacement,
                        message = issue.message,
                        suggestions = issue.suggestions,
                        context = issue.context,
                        type = issue.type,
                        rule = issue.rule
                    )
                }
            }
            // The response JSON is parsed and serialized again with toJson(2) rather than returned
            // as received.
            return DocxSpellcheckAnalysis(
                documentId = sourceSha256,
                revision = revision,
                requestJson = exchange.requestJson,
                responseJson = DocumentTextResponse.fromJson(exchange.responseJson).toJson(2),
                segmentCount = extracted.bindings.size,
                server = exchange.response.server,
                issues = issues
            )
        } finally {
            // Closing in finally frees the session even when extraction, the post or the mapping
            // throws.
            session.close()
        }
    }

    suspend fun processBytes(
        source: ByteArray,
        fileName: String,
        operation: DocumentTextOperation,
        sourceLanguage: String,
        targetLanguage: String = "",
        revision: Long = 0L,
        jobId: String = UUID.randomUUID().toString(),
        pageRange: AiPageRange? = null,
        onStage: (DocxAiExchangeStage) -> Unit = { stage -> ignoreExchangeStage(stage) }
    ): DocxAiDemoResult {
        val session = EditorSession.open(appContext, source, fileName)
            ?: throw IllegalStateException(
                EditorSession.lastError().ifBlank { "Cannot open $fileName" }
            )
        try {
            val rangedChunks = pageRange?.let {
                DocumentPageTextExtractor
                    .extractWriter(session, it.toPage)
                    .chunksIn(it)
            }
            val chunks = rangedChunks ?: session.searchChunks()
            val extracted = WriterDocumentJsonExtractor.extract(
                chunks,
                operation,
                ExchangeHash.sha256(source),
                revision,
                sourceLanguage,
                targetLanguage,
                jobId
            )
            onStage(DocxAiExchangeStage.TEXT_EXTRACTED)
            onStage(DocxAiExchangeStage.REQUEST_STARTED)
            val exchange = client.post(extracted)
            onStage(DocxAiExchangeStage.RESPONSE_VALIDATED)

            // Batches are applied in order. An empty result or a first value of 0 counts as a
            // failure, which stops the loop and leaves the earlier batches applied in the session
            // that is about to close.
            val batches = extracted.buildApplyBatches(exchange.response)
            for (batch in batches) {
                val result = session.apply(batch)
                if (result.isEmpty() || result[0] == 0) {
                    throw IllegalStateException(
                        EditorSession.lastError().ifBlank { "Cannot apply server text response" }
                    )
                }
            }
            onStage(DocxAiExchangeStage.REPLACEMENTS_APPLIED)

            // An empty byte array is the only export failure this checks for.
            val outputBytes = session.exportDocx()
            if (outputBytes.isEmpty()) {
                throw IllegalStateException(
                    EditorSession.lastError().ifBlank { "DOCX export failed" }
                )
            }

            // The last extension is dropped, or the whole name is kept if it has no dot:
            // "report.docx" becomes "report-processed.docx" and "notes" becomes
            // "notes-processed.docx".
            val outputName = "${fileName.substringBeforeLast('.', fileName)}-processed.docx"
            // OUTPUT_VERIFIED is reported only after the exported bytes reopen and yield text.
            verifyReopens(outputBytes, outputName)
            onStage(DocxAiExchangeStage.OUTPUT_VERIFIED)

            // This counts the segments whose returned text differs from their source text, so
            // unchanged echoes are not counted.
            val changed = exchange.replacements.count { it.text != it.binding.sourceText }
            return DocxAiDemoResult(
                operation = operation,
                outputBytes = outputBytes,
                requestJson = exchange.requestJson,
                responseJson = DocumentTextResponse.fromJson(exchange.responseJson).toJson(2),
                segmentCount = extracted.bindings.size,
                changedSegmentCount = changed,
                spellingIssues = exchange.replacements.flatMap { it.issues },
                server = exchange.response.server
            )
        } finally {
            session.close()
        }
    }

    /** Run the demo on a source file and write the request, response and output DOCX to the output directory. */
    suspend fun processToTempFiles(
        sourceFile: File,
        outputDirectory: File,
        operation: DocumentTextOperation,
        sourceLanguage: String,
        targetLanguage: String = "",
        revision: Long = 0L,
        jobId: String = UUID.randomUUID().toString()
    ): DocxAiDemoFiles {
        // A missing path or a directory fails here with IllegalArgumentException before any
        // reading.
        require(sourceFile.isFile) { "Source file does not exist: $sourceFile" }
        val bytes = withContext(Dispatchers.IO) { sourceFile.readBytes() }
        // No pageRange or listener is passed, so the whole document is processed and stages go to
        // the default no-op.
        val result = processBytes(
            bytes,
            sourceFile.name,
            operation,
            sourceLanguage,
            targetLanguage,
            revision,
            jobId
        )

        // Each run of disallowed characters becomes one underscore, so "my report (v2)" turns into
        // "my_report_v2_". Only an empty name falls back to "document".
        val safeBase = Pattern.compile("[^A-Za-z0-9._-]+")
            .matcher(sourceFile.nameWithoutExtension)
            .replaceAll("_")
            .ifBlank { "document" }
        // Any operation other than TRANSLATE is labelled "spellchecked".
        val suffix = if (operation == DocumentTextOperation.TRANSLATE) {
            "translated"
        } else {
            "spellchecked"
        }
        val prefix = "$safeBase-$suffix-$jobId"

        return withContext(Dispatchers.IO) {
            if (!outputDirectory.exists() && !outputDirectory.mkdirs()) {
                throw IllegalStateException("Cannot create output directory: $outputDirectory")
            }
            val requestFile = File(outputDirectory, "$prefix.request.json")
            val responseFile = File(outputDirectory, "$prefix.response.json")
            // The DOCX is written to a .tmp file first and moved into place, so the final name is
            // not left holding a half-written file.
            val temporaryOutputFile = File(outputDirectory, "$prefix.docx.tmp")
            val outputFile = File(outputDirectory, "$prefix.docx")

            requestFile.writeText(result.requestJson, Charsets.UTF_8)
            responseFile.writeText(result.responseJson, Charsets.UTF_8)
            temporaryOutputFile.writeBytes(result.outputBytes)
            // An existing output is deleted first, because File.renameTo may fail when the target
            // exists.
            if (outputFile.exists() && !outputFile.delete()) {
                throw IllegalStateException("Cannot replace existing output: $outputFile")
            }
            // If the rename fails, the temp file is copied over the output and then removed, and a
            // failed removal is reported even though the output was written.
            if (!temporaryOutputFile.renameTo(outputFile)) {
                temporaryOutputFile.copyTo(
                    outputFile,
                    overwrite = true
                )
                if (!temporaryOutputFile.delete()) {
                    throw IllegalStateException(
                        "Cannot remove temporary output: $temporaryOutputFile"
                    )
                }
            }
            DocxAiDemoFiles(
                sourceFile = sourceFile,
                outputFile = outputFile,
                requestJsonFile = requestFile,
                responseJsonFile = responseFile,
                result = result
            )
        }
    }

    /** Checks that the exported DOCX opens again and still has readable text. */
    private suspend fun verifyReopens(outputBytes: ByteArray, fileName: String) {
        // A second session is opened on the output bytes, and it must yield at least one search
        // chunk. It is closed in finally whether the check passes or not.
        val reopen = EditorSession.open(appContext, outputBytes, fileName)
            ?: throw IllegalStateException(
                EditorSession.lastError()
                    .ifBlank { "Generated DOCX does not reopen" }
            )
        try {
            if (reopen.searchChunks().isEmpty()) {
                throw IllegalStateException("Generated DOCX contains no readable text")
            }
        } finally {
            reopen.close()
        }
    }

    /**
     * These serve as the default onStage listeners. Each ignores its stage and returns Unit, typed
     * as Any.
     */
    companion object {
        /** Default stage listeners: the stages are not reported when no listener is given. */
        @JvmStatic
        fun ignoreSpellcheckStage(stage: DocxAiExchangeStage): Any = Unit
        @JvmStatic
        fun ignoreExchangeStage(stage: DocxAiExchangeStage): Any = Unit
    }
}
