/*
 * Turns Writer search chunks into a text-exchange plan. Chunks are put in a fixed position order
 * and split into segments, and segments with no letters are dropped. Each remaining segment gets a
 * content hash, an ID and a binding to its position. The bindings then build the outgoing request,
 * and the request and bindings together form the plan.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.sysafen.ezteditor.core.engine.WriterSearchChunk

object WriterDocumentJsonExtractor {
    fun extract(
        chunks: List<WriterSearchChunk>,
        operation: DocumentTextOperation,
        documentId: String,
        revision: Long,
        sourceLanguage: String,
        targetLanguage: String = "",
        jobId: String
    ): WriterDocumentExchangePlan {
        require(documentId.isNotBlank()) { "documentId is required" }
        require(jobId.isNotBlank()) { "jobId is required" }
        // Only translation needs a target language. Other operations may leave it blank.
        require(operation != DocumentTextOperation.TRANSLATE || targetLanguage.isNotBlank()) {
            "targetLanguage is required for translation"
        }

        // Sorting on every position field gives an order that does not depend on input order. That
        // order fixes each segment's ordinal and thus its ID. Segments with no letter at all, such
        // as bare numbers or punctuation, are skipped.
        val segmentDrafts = chunks
            .sortedWith(
                compareBy<WriterSearchChunk>(
                    { chunk -> chunk.base.area },
                    { chunk -> chunk.base.fnId },
                    { chunk -> chunk.base.top },
                    { chunk -> chunk.base.row },
                    { chunk -> chunk.base.col },
                    { chunk -> chunk.base.inner },
                    { chunk -> chunk.base.off }
                )
            )
            .flatMap { chunk ->
                TranslationSegments.split(chunk.text)
                    .filter { segment -> segment.text.any { character -> character.isLetter() } }
                    .map { segment -> chunk.base to segment }
            }
        // Fails when every chunk was empty or letterless, so a request never has zero segments.
        require(segmentDrafts.isNotEmpty()) { "No processable document text was found" }

        val bindings = segmentDrafts.mapIndexed { ordinal, (position, segment) ->
            val sourceHash = ExchangeHash.sha256(segment.text)
            // The ID material joins the job, the ordinal, the full position with the segment's
            // absolute offset (chunk offset plus segment start), and the text hash. The same text
            // at two places therefore gets different IDs. Only the first 24 characters of the
            // material's hash are kept.
            val bindingMaterial = buildString {
                append(jobId)
                append('|')
                append(ordinal)
                append('|')
                append(position.area)
                append('|')
                append(position.fnId)
                append('|')
                append(position.top)
                append('|')
                append(position.row)
                append('|')
                append(position.col)
                append('|')
                append(position.inner)
                append('|')
                append(position.off + segment.startByte)
                append('|')
                append(sourceHash)
            }
            WriterSegmentBinding(
                id = "seg_${ExchangeHash.sha256(bindingMaterial).take(24)}",
                order = ordinal,
                base = position,
                startByte = segment.startByte,
                endByte = segment.endByte,
                sourceHash = sourceHash,
                sourceText = segment.text
            )
        }
        val request = DocumentTextRequest(
            jobId = jobId,
            operation = operation,
            documentId = documentId,
            revision = revision,
            sourceLanguage = sourceLanguage,
            targetLanguage = targetLanguage,
            segments = bindings.map { binding ->
                DocumentTextSegment(
                    binding.id,
                    binding.sourceHash,
                    binding.sourceText
                )
            }
        )
        return WriterDocumentExchangePlan(request, bindings)
    }
}
