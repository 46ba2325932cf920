/*
 * Summarizes a stored document's text through the gateway and saves the summary as a new editable
 * DOCX in app storage. run reads the text and wraps the gateway call in analytics tracking. It
 * then builds the DOCX in a short-lived empty editor session and publishes the bytes under a name
 * that avoids collisions. It returns a SmartActionOutput carrying the file path, the raw summary
 * text and the server document id. Failures while building or writing the file throw
 * IllegalStateException with a localized message.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.AiFeatureAnalytics
import com.sysafen.ezteditor.core.common.AiFeatureFileType
import com.sysafen.ezteditor.core.common.AiFeatureName
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * The gateway can be injected; if it is not, an AiOfficeRepository is built from the given
 * context.
 */
internal class ExtractedDocumentSummaryRunner(
    context: Context,
    private val gateway: AiOfficeSummaryGateway = AiOfficeRepository(context),
) {
    private val appContext = context.applicationContext

    /**
     * onUpdate is passed straight to the gateway; by default it goes to the companion's listener,
     * which does nothing.
     */
    suspend fun run(
        source: DocumentChatSource,
        onUpdate: (AiOfficeSummaryUpdate) -> Unit = { update -> onSummaryUpdate(update) },
    ): SmartActionOutput {
        val text = DocumentChatContentStore.readText(source)
        val result = AiFeatureAnalytics.trackApiCall(
            AiFeatureName.SUMMARIZE,
            if (source.family == SmartDocumentFamily.PDF) {
                AiFeatureFileType.PDF
            } else {
                AiFeatureFileType.DOCX
            },
        ) {
            gateway.summarize(
                localDocumentId = source.localDocumentId,
                documentText = text,
                onUpdate = onUpdate,
            )
        }
        // The DOCX is built only after the gateway call returns, so a failed summary leaves no
        // file behind.
        val docx = editableSummaryDocx(result.summary)
        val file = publish(summaryName(source.title), docx)
        return SmartActionOutput(
            absolutePath = file.absolutePath,
            displayName = file.name,
            mimeType = DOCX_MIME,
            actionId = SmartActionId.SUMMARY,
            resultSummary = appContext.getString(R.string.smart_summary_pdf_created_for_chat),
            resultDetails = listOf(
                appContext.getString(R.string.smart_summary_editable_docx_source_preserved),
            ),
            inlineContent = result.summary,
            serverDocumentId = result.documentId,
        )
    }

    private suspend fun editableSummaryDocx(summary: String): ByteArray {
        val session = EditorSession.createEmpty(appContext)
        try {
            val fullText = appContext.getString(R.string.smart_summary_document_title) +
                "\n\n" +
                summary.trim()
            // The heading, the blank line and the trimmed summary together are cut to 250,000
            // characters, so a long summary loses its end.
            val stored = fullText.take(MAX_REPORT_CHARS)
            val op = OpBatch().apply { insertText(DocPosition(), stored) }
            val result = session.apply(op)
            // The apply result must be non-empty and its first element non-zero; otherwise this
            // throws with a localized message.
            check(result.isNotEmpty() && result[0] != 0) {
                appContext.getString(R.string.smart_summary_create_editable_document_failed)
            }
            return session.exportDocx().also { bytes ->
                check(bytes.isNotEmpty()) { appContext.getString(R.string.smart_summary_empty_docx) }
            }
        } finally {
            // The session is closed on every path, including when a check fails.
            session.close()
        }
    }

    // Writes to a hidden pending file first, then renames it into place.
    private suspend fun publish(requestedName: String, data: ByteArray): File = withContext(Dispatchers.IO) {
        // This checks for cancellation before any directory or file is created.
        ensureActive()
        val folder = File(appContext.filesDir, "converted/smart-actions").apply { mkdirs() }
        val destination = folder.collisionSafeFile(requestedName)
        // The leading dot and nanoTime suffix keep the staging file apart from visible outputs and
        // from other concurrent writes to the same destination.
        val staging = File(folder, ".${destination.name}.${System.nanoTime()}.pending")
        try {
            FileOutputStream(staging).use {
                it.write(data)
                // The bytes are synced to disk before the length check and the rename.
                it.fd.sync()
            }
            check(staging.length() == data.size.toLong()) {
                appContext.getString(R.string.smart_summary_incomplete_file)
            }
            check(staging.renameTo(destination)) {
                appContext.getString(R.string.smart_summary_publish_failed)
            }
            destination
        } finally {
            // After a successful rename the staging file no longer exists, so this only removes
            // leftovers from a failed write or rename.
            if (staging.exists()) staging.delete()
        }
    }

    /**
     * Only the last extension is dropped and path-unsafe characters are replaced: "a/b:c.v2.pdf"
     * becomes "a_b_c.v2_summary.docx", and a title of "" or ".pdf" becomes
     * "document_summary.docx".
     */
    private fun summaryName(title: String): String =
        "${title.substringBeforeLast('.').replace(Regex("[\\\\/:*?\"<>|]"), "_").ifBlank { "document" }}_summary.docx"

    private fun File.collisionSafeFile(name: String): File {
        val base = name.substringBeforeLast('.')
        // A name without a dot keeps its whole text as the base and gets "docx" as the extension.
        val extension = name.substringAfterLast('.', "docx")
        var candidate = File(this, "$base.$extension")
        var index = 2
        // If "x.docx" exists, this tries "x (2).docx", then "x (3).docx", and so on.
        while (candidate.exists()) {
            candidate = File(this, "$base ($index).$extension")
            index++
        }
        return candidate
    }

    private companion object {
        /** Default update listener: progress is not reported when no listener is given. */
        @JvmStatic
        fun onSummaryUpdate(update: AiOfficeSummaryUpdate): Any = Unit
        const val DOCX_MIME = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        const val MAX_REPORT_CHARS = 250_000
    }
}
