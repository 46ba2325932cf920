/*
 * Holds a text request and its segment bindings, and checks a server response against them before
 * any edit is made. validate confirms that the response carries the request's job, operation,
 * document, revision and offset encoding. It then maps each binding, in binding order, to its
 * returned text and issues. buildApplyBatches calls validate itself and turns only the changed
 * segments into editor operation batches.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.sysafen.ezteditor.core.engine.OpBatch

class WriterDocumentExchangePlan internal constructor(
    val request: DocumentTextRequest,
    val bindings: List<WriterSegmentBinding>
) {
    fun validate(response: DocumentTextResponse): List<WriterSegmentReplacement> {
        require(response.jobId == request.jobId) { "Response jobId does not match the request" }
        require(response.operation == request.operation) {
            "Response operation does not match"
        }
        require(response.documentId == request.documentId) {
            "Response documentId does not match"
        }
        require(response.revision == request.revision) { "Response revision is stale" }
        require(response.offsetEncoding == request.offsetEncoding) {
            "Response offset encoding does not match"
        }
        val segmentsById = LinkedHashMap<String, DocumentTextResultSegment>()
        for (segment in response.segments) {
            require(segmentsById.put(segment.id, segment) == null) {
                "Response contains duplicate segment ID: ${segment.id}"
            }
        }
        // Together with the duplicate check above, this set equality means every requested segment
        // appears exactly once and no extra ID is accepted.
        require(segmentsById.keys == bindings.map { binding -> binding.id }.toSet()) {
            "Response segment IDs do not exactly match the request"
        }
        return bindings.map { binding ->
            val result = requireNotNull(segmentsById[binding.id])
            require(result.sourceHash == binding.sourceHash) {
                "Source hash changed for segment ${binding.id}"
            }
            require('\uFFFC' !in result.text) {
                "Server inserted a protected inline-object marker in ${binding.id}"
            }
            require(result.text.isNotBlank()) {
                "Server returned empty text for ${binding.id}"
            }
            // Issue offsets are UTF-8 byte positions in the source text, not character indices.
            // For example, in "café" (5 bytes) an issue covering "é" runs from byte 3 to byte 5.
            // An issue whose start equals its end passes these bounds.
            val byteLength = TranslationSegments.utf8Length(binding.sourceText)
            val sourceBytes = binding.sourceText.toByteArray(Charsets.UTF_8)
            val issueIds = HashSet<String>()
            result.issues.forEach { issue ->
                require(issueIds.add(issue.id)) {
                    "Duplicate spelling issue ID in ${binding.id}: ${issue.id}"
                }
                require(issue.startByte in 0..byteLength) {
                    "Issue ${issue.id} starts outside ${binding.id}"
                }
                require(issue.endByte in issue.startByte..byteLength) {
                    "Issue ${issue.id} ends outside ${binding.id}"
                }
                // The two bounds checks keep this slice within the source bytes. The decoded bytes
                // must equal the issue's original text exactly.
                val actual = sourceBytes.copyOfRange(issue.startByte, issue.endByte)
                    .toString(Charsets.UTF_8)
                require(actual == issue.original) {
                    "Issue ${issue.id} does not match its source range in ${binding.id}"
                }
            }
            WriterSegmentReplacement(binding, result.text, result.issues.toMutableList())
        }
    }

    fun buildApplyBatches(
        response: DocumentTextResponse,
        maxOperations: Int = 64
    ): List<OpBatch> {
        require(maxOperations > 0) { "maxOperations must be positive" }
        // Replacements are applied from last to first. If bindings follow document order,
        // replacing a later range then cannot shift the positions of earlier ones. Segments whose
        // text is unchanged are dropped, and each batch holds at most maxOperations edits.
        return validate(response)
            .asReversed()
            .filter { replacement ->
                replacement.text != replacement.binding.sourceText
            }
            .chunked(maxOperations)
            .map { replacements ->
                OpBatch().apply {
                    replacements.forEach { replacement ->
                        replaceText(
                            replacement.binding.start,
                            replacement.binding.end,
                            replacement.text
                        )
                    }
                }
            }
    }
}
