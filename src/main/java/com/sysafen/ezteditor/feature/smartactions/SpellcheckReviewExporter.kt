/*
 * Applies the spelling replacements accepted in a review session to a fresh copy of the analyzed
 * source and saves the result as a new DOCX. export drives the flow: it gathers and checks the
 * accepted changes, rereads the snapshot and confirms its SHA-256 still equals the session's
 * document id, then applies the replacements through an editor session in batches. It reopens the
 * exported bytes to confirm they hold text before writing them to app storage under a name that
 * does not collide. The snapshot itself is only read.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class SpellcheckReviewExporter(context: Context) {
    private val appContext = context.applicationContext

    suspend fun export(
        session: SpellcheckReviewSession,
        selections: Map<String, String>,
    ): SmartActionOutput {
        val changes = acceptedSpellcheckChanges(session, selections)
        require(changes.isNotEmpty()) { "Accept at least one spelling change first." }
        // Overlaps are rejected before anything is opened, so one bad pair fails the whole export
        // rather than producing a partly edited document.
        validateNonOverlapping(changes)
        val source = File(session.sourceSnapshotPath)
        val input = withContext(Dispatchers.IO) {
            require(source.isFile && source.length() > 0L) {
                "The spellcheck source snapshot is no longer available."
            }
            source.readBytes()
        }
        // A snapshot edited after analysis would leave the stored issue positions pointing at the
        // wrong text.
        require(ExchangeHash.sha256(input) == session.sourceDocumentId) {
            "The spellcheck source snapshot changed after analysis."
        }
        val opened = EditorSession.open(
            appContext,
            input,
            session.sourceDisplayName,
        ) ?: error(EditorSession.lastError().ifBlank {
            "Cannot reopen the spellcheck source."
        })
        val output = try {
            // Edits run from the end of the document backwards, so a length change cannot shift
            // earlier targets. For example, with changes at offsets 3 and 20 in one block,
            // replacing offset 3 with two extra characters would push the second target to 22.
            // Applying offset 20 first avoids that.
            val ordered = changes.sortedWith(compareByChangePosition().reversed())
            // 130 changes become batches of 64, 64 and 2, and the reversed order carries across
            // batches.
            ordered.chunked(MAX_OPERATIONS).forEach { chunk ->
                val batch = OpBatch()
                chunk.forEach { change ->
                    batch.replaceText(
                        change.issue.start,
                        change.issue.end,
                        change.replacement,
                    )
                }
                // The first entry of the result reports whether the batch was applied.
                val applied = opened.apply(batch)
                // An empty result or a zero first entry aborts the export, and the finally block
                // still closes the editor.
                check(applied.isNotEmpty() && applied[0] != 0) {
                    EditorSession.lastError().ifBlank {
                        "Cannot apply a reviewed spelling change."
                    }
                }
            }
            opened.exportDocx().takeIf { it.isNotEmpty() }
                ?: error("The reviewed DOCX export is empty.")
        } finally {
            opened.close()
        }
        // Verifying before publishing keeps unreadable output out of the files directory.
        verifyReopens(output, session.outputName)
        val published = publish(session.outputName, output)
        val acceptedIds = selections.keys
        // Summary issues come from session issues that have a selection, with that selection as
        // the replacement.
        val correctedIssues = session.issues
            .filter { it.id in acceptedIds }
            .map { issue ->
                SmartSpellingIssue(
                    original = issue.original,
                    replacement = selections.getValue(issue.id),
                    message = issue.message,
                    suggestions = issue.suggestions,
                    context = issue.context,
                    type = issue.type,
                    rule = issue.rule,
                )
            }
        return SmartActionOutput(
            absolutePath = published.absolutePath,
            displayName = published.name,
            mimeType = DOCX_MIME,
            actionId = SmartActionId.PROOFREAD,
            resultSummary = appContext.getString(
                R.string.smart_spellcheck_review_applied_changes,
                changes.size,
            ),
            resultDetails = listOf(
                appContext.getString(R.string.smart_spellcheck_review_source_preserved),
            ),
            spellingIssues = correctedIssues,
        )
    }

    /**
     * Only changes in the same block are compared, by offset. Touching ranges pass: 2..5 and 5..8
     * are allowed, while 2..6 and 5..8 fail.
     */
    private fun validateNonOverlapping(changes: List<AcceptedSpellcheckChange>) {
        changes.groupBy { it.issue.start.blockIdentity() }
            .values
            .forEach { blockChanges ->
                blockChanges.sortedBy { it.issue.start.off }
                    .zipWithNext()
                    .forEach { (left, right) ->
                        require(left.issue.end.off <= right.issue.start.off) {
                            "Reviewed spelling changes overlap in the source document."
                        }
                    }
            }
    }

    /**
     * The check requires that the bytes open and yield at least one search chunk.
     */
    private suspend fun verifyReopens(bytes: ByteArray, name: String) {
        val verified = EditorSession.open(appContext, bytes, name)
            ?: error(EditorSession.lastError().ifBlank {
                "The reviewed DOCX does not reopen."
            })
        try {
            check(verified.searchChunks().isNotEmpty()) {
                "The reviewed DOCX contains no readable text."
            }
        } finally {
            verified.close()
        }
    }

    /**
     * Bytes go to a hidden pending file, are synced to disk and length-checked, and only then are
     * renamed onto the target. The finally block removes the pending file if any step fails. After
     * a successful rename it no longer exists.
     */
    private suspend fun publish(requestedName: String, bytes: ByteArray): File {
        return withContext(Dispatchers.IO) {
            ensureActive()
            val directory = File(appContext.filesDir, "converted/smart-actions")
            directory.mkdirs()
            val target = collisionSafeFile(directory, requestedName)
            // The nanosecond suffix keeps concurrent stagings of the same target from sharing a
            // file.
            val staged = File(
                directory,
                ".${target.name}.${System.nanoTime()}.pending",
            )
            try {
                staged.outputStream().use { stream ->
                    stream.write(bytes)
                    stream.fd.sync()
                }
                check(staged.length() == bytes.size.toLong()) {
                    "The reviewed document was not written completely."
                }
                check(staged.renameTo(target)) { "Cannot publish the reviewed document." }
            } finally {
                if (staged.exists()) staged.delete()
            }
            target
        }
    }

    private fun collisionSafeFile(directory: File, requestedName: String): File {
        val invalid = Pattern.compile("""[\\/:*?"<>|]""")
        // Path separators and other reserved characters become underscores, and a blank result
        // falls back to a default name.
        val normalized = invalid.matcher(requestedName).replaceAll("_").ifBlank {
            "document_spellchecked.docx"
        }
        // "report.v2" splits into "report" and "v2". "notes" keeps "notes" and gets "docx". If
        // "notes.docx" already exists, "notes (2).docx" is tried next.
        val base = normalized.substringBeforeLast(".", normalized)
        val extension = normalized.substringAfterLast('.', "docx")
        var candidate = File(directory, "$base.$extension")
        var index = 2
        while (candidate.exists()) {
            candidate = File(directory, "$base ($index).$extension")
            index++
        }
        return candidate
    }

    /**
     * Fields are compared from the outermost location inward, ending with the offset inside the
     * block.
     */
    private fun compareByChangePosition(): Comparator<AcceptedSpellcheckChange> {
        return compareBy(
            { it.issue.start.area },
            { it.issue.start.fnId },
            { it.issue.start.top },
            { it.issue.start.row },
            { it.issue.start.col },
            { it.issue.start.inner },
            { it.issue.start.off },
        )
    }

    /**
     * Omits off, so all positions within one block share an identity.
     */
    private fun DocPosition.blockIdentity(): List<Int> {
        return listOf(area, fnId, top, row, col, inner)
    }

    private companion object {
        const val DOCX_MIME =
            "application/vnd.openxmlformats-officedocument." +
                "wordprocessingml.document"
        const val MAX_OPERATIONS = 64
    }
}
