package app.common

import app.pdf.editor.PdfTranslationBinding
import app.pdf.editor.PdfTranslationCandidate
import com.sysafen.ezteditor.feature.smartactions.DocumentTextOperation
import com.sysafen.ezteditor.feature.smartactions.DocumentTextRequest
import com.sysafen.ezteditor.feature.smartactions.DocumentTextSegment
import com.sysafen.ezteditor.feature.smartactions.ExchangeHash

/** One PDF translation request and the source blocks its segments are bound to, in request order. */
class TranslationJob(
    val request: DocumentTextRequest,
    val segments: ArrayList<PdfTranslationBinding>,
) {
    companion object {
        /**
         * One segment per candidate block; the PDF snapshot's hash is the document id, so a
         * response for another file is rejected. pageTexts (each page's text, "" outside the range)
         * is not sent.
         */
        @JvmStatic
        fun buildRequest(
            pageTexts: List<String>,
            candidates: List<PdfTranslationCandidate>,
            fileHash: String,
            sourceLang: String,
            targetLang: String,
            requestId: String,
        ): TranslationJob {
            val segments = ArrayList<PdfTranslationBinding>(candidates.size)
            candidates.forEachIndexed { ordinal, candidate ->
                val sourceHash = ExchangeHash.sha256(candidate.text)
                val material = "$requestId|$ordinal|${candidate.pageIndex}|${candidate.blockIndex}|$sourceHash"
                segments += PdfTranslationBinding(
                    id = "seg_${ExchangeHash.sha256(material).take(24)}",
                    pageIndex = candidate.pageIndex,
                    blockIndex = candidate.blockIndex,
                    sourceHash = sourceHash,
                    sourceText = candidate.text,
                )
            }
            val request = DocumentTextRequest(
                jobId = requestId,
                operation = DocumentTextOperation.TRANSLATE,
                documentId = fileHash,
                revision = 0L,
                sourceLanguage = sourceLang,
                targetLanguage = targetLang,
                segments = segments.map { DocumentTextSegment(it.id, it.sourceHash, it.sourceText) },
            )
            return TranslationJob(request, segments)
        }
    }
}
