/*
 * Turns a document into one normalized plain-text string for smart actions. Non-writer families
 * reuse the context's text sample. Writer documents are opened in an EditorSession from the raw
 * bytes, and their search chunks are trimmed, cleared of blanks and joined with newlines. Either
 * path throws when the result is blank.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.WriterSearchChunk

internal object DocumentPlainTextExtractor {
    /**
     * Exposed as a static method for Java callers. Trimming turns whitespace-only chunks blank so
     * the filter drops them.
     */
    @JvmStatic
    fun writerChunkText(chunk: WriterSearchChunk): String = chunk.text.trim()

    suspend fun extract(
        context: Context,
        documentContext: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
        bytes: ByteArray,
    ): String =
        if (documentContext.family != SmartDocumentFamily.WRITER) {
            // On this path the bytes and snapshot arguments are ignored.
            DocumentChatContentStore.normalize(documentContext.textSample)
                .takeIf(String::isNotBlank)
                ?: throw IllegalArgumentException("No extractable document text is available.")
        } else {
            // A null session raises IllegalStateException with the engine's last error, or a
            // generic message when that is blank.
            val session = EditorSession.open(context, bytes, snapshot.displayName)
                ?: error(EditorSession.lastError().ifBlank { "Cannot extract document text." })
            try {
                // Joining happens before normalize, so chunks [" a ", "  ", "b"] become "a\nb"
                // first.
                DocumentChatContentStore.normalize(
                    session.searchChunks()
                        .asSequence()
                        .map { writerChunkText(it) }
                        .filter(String::isNotBlank)
                        .joinToString(separator = "\n")
                )
                    .takeIf(String::isNotBlank)
                    ?: throw IllegalArgumentException("No extractable document text is available.")
            } finally {
                // Runs even when extraction throws, so the session is never left open.
                session.close()
            }
        }
}
