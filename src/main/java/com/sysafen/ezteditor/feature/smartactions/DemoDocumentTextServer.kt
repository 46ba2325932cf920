/*
 * Simulates a document-text server in process: it parses the request JSON, builds one result per
 * segment with the demo spelling or translation helpers, and returns the response as JSON. Each
 * result keeps its segment's id and source hash so the caller can match it back.
 */
package com.sysafen.ezteditor.feature.smartactions

import kotlinx.coroutines.delay

class DemoDocumentTextServer(
    private val latencyMs: Long = 0,
) : DocumentTextTransport {
    override suspend fun post(requestJson: String): String {
        // Zero or negative latency skips the pause, and delay suspends without blocking the
        // thread.
        if (latencyMs > 0) delay(latencyMs)
        val request = DocumentTextRequest.fromJson(requestJson)
        // map keeps the results in the same order as the request segments.
        val results = request.segments.map { segment ->
            when (request.operation) {
                DocumentTextOperation.SPELL_CHECK -> {
                    // Only spell-check results carry issues; translation results pass none.
                    val checked = DemoSpelling.check(segment.id, segment.text)
                    DocumentTextResultSegment(
                        id = segment.id,
                        sourceHash = segment.sourceHash,
                        text = checked.text,
                        issues = checked.issues,
                    )
                }
                DocumentTextOperation.TRANSLATE -> DocumentTextResultSegment(
                    id = segment.id,
                    sourceHash = segment.sourceHash,
                    text = DemoTranslation.translate(
                        text = segment.text,
                        sourceLanguage = request.sourceLanguage,
                        targetLanguage = request.targetLanguage,
                    ),
                )
            }
        }
        // Echoes the request's job, document and revision; server is a fixed marker, not a
        // timestamp.
        val response = DocumentTextResponse(
            jobId = request.jobId,
            operation = request.operation,
            documentId = request.documentId,
            revision = request.revision,
            segments = results,
            server = "demo-in-process",
        )
        return response.toJson()
    }
}
