package com.sysafen.ezteditor.feature.smartactions

import android.content.Context

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class SmartActionRunner(
    private val context: Context,
    private val aiOfficeRepository: AiOfficeSummaryGateway,
) {

    private data class Generated(
        val name: String,
        val mime: String,
        val bytes: ByteArray,
        val resultSummary: String,
        val resultDetails: List<String>,
        val inlineContent: String? = null,
        val serverDocumentId: String? = null,
        val spellingIssues: List<SmartSpellingIssue> = emptyList(),
        val spellcheckReview: SpellcheckReviewSession? = null,
    )

    private suspend fun aiOfficeSummaryResult(
        localDocumentId: String,
        text: String,
        summaryUpdate: (AiOfficeSummaryUpdate) -> Unit,
        streamedProgress: Ref.IntRef,
        progress: (Int, String) -> Unit,
    ): AiOfficeSummaryResult = aiOfficeRepository.summarize(localDocumentId, text) { update ->
        summaryUpdate(update)
        /**
         * Each streamed update adds 2 to the shared counter, capped at 76; for example 72 becomes
         * 74, then 76, and stays there.
         */
        streamedProgress.element = (streamedProgress.element + 2).coerceAtMost(76)
        progress(
            streamedProgress.element,
            update.message.ifBlank {
                // A blank update message is replaced by a stage text: analyzing until summary text
                // arrives, writing afterwards.
                if (update.summary.isBlank()) {
                    context.getString(
                        R.string.smart_runner_ui_ai_office_is_analyzing_the_document,
                    )
                } else {
                    context.getString(
                        R.string.smart_summary_ai_office_is_writing_the_summary,
                    )
                }
            },
        )
    }

    private suspend fun persist(generated: Generated, actionId: SmartActionId): SmartActionOutput = withContext(Dispatchers.IO) {
        // Stops a cancelled call before any directory or file is touched.
        ensureActive()
        if (generated.bytes.isEmpty()) {
            throw IllegalStateException(context.getString(R.string.smart_runner_empty_output))
        }
        val outputDirectory = File(context.filesDir, "converted/smart-actions").apply { mkdirs() }
        val destination = collisionSafeFile(outputDirectory, generated.name)
        // Write to a hidden pending file first, then rename it into place.
        val pending = File(outputDirectory, ".${destination.name}.${System.nanoTime()}.pending")
        try {
            pending.outputStream().use { output ->
                output.write(generated.bytes)
                // Forces the bytes to storage before the length check and rename, so a published
                // file is complete.
                output.fd.sync()
            }
            check(pending.length() == generated.bytes.size.toLong()) {
                context.getString(R.string.smart_runner_incomplete_output)
            }
            // A false rename result fails the call rather than returning a path that holds
            // nothing.
            check(pending.renameTo(destination)) {
                context.getString(R.string.smart_runner_publish_failed)
            }
            SmartActionOutput(
                path = destination.absolutePath,
                label = destination.name,
                mime = generated.mime,
                actionId = actionId,
                resultSummary = generated.resultSummary,
                resultDetails = generated.resultDetails,
                inlineContent = generated.inlineContent,
                serverDocumentId = generated.serverDocumentId,
                spellingIssues = generated.spellingIssues,
                spellcheckReview = generated.spellcheckReview,
            )
        } finally {
            // After a successful rename the pending file is gone; on any failure this removes the
            // partial copy.
            if (pending.exists()) pending.delete()
        }
    }

    private suspend fun runBytes(snapshot: SmartDocumentSnapshot): ByteArray = withContext(Dispatchers.IO) {
        snapshot.file.readBytes()
    }

}
