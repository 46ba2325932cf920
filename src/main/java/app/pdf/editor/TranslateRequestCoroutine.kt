/*
 * Runs one translation round trip as a suspending call. It sends the job's request JSON through
 * translator.transport and parses the reply. It then rejects any reply whose header fields or
 * segment set differ from the request. Finally it pairs each source segment with its translated
 * text. Every check uses require, so a mismatch throws IllegalArgumentException with a descriptive
 * message and no partial result is returned.
 */
package app.pdf.editor

import app.common.TranslationJob
import com.sysafen.ezteditor.feature.smartactions.DocumentTextOperation
import com.sysafen.ezteditor.feature.smartactions.DocumentTextRequest
import com.sysafen.ezteditor.feature.smartactions.DocumentTextResponse
import com.sysafen.ezteditor.feature.smartactions.DocumentTextResultSegment
import java.util.LinkedHashMap
import app.pdf.editor.PdfTranslationBinding as SourceSegment
import app.pdf.editor.PdfTranslationReplacement as BlockTranslation
import java.util.LinkedHashSet

/** Sends a translation request and validates the response against the source segments. */
class TranslateRequestCoroutine(
   val translator: PdfTranslator,
   val job: TranslationJob
) : suspend () -> Pair<DocumentTextResponse, List<BlockTranslation>> {

   override suspend fun invoke(): Pair<DocumentTextResponse, List<BlockTranslation>> {
      // The job must carry a DocumentTextRequest and an ArrayList of source segments; otherwise
      // these casts throw.
      val request = job.request as DocumentTextRequest
      val response = DocumentTextResponse.fromJson(translator.transport.post(request.toJson()))
      @Suppress("UNCHECKED_CAST")
      val segments = job.segments as ArrayList<SourceSegment>

      // The header checks run before any segment is examined, so a stale or foreign response fails
      // fast.
      require(response.jobId == request.jobId) { "Response jobId does not match the request." }
      require(response.operation == DocumentTextOperation.TRANSLATE) { "Response operation is not translate." }
      require(response.documentId == request.documentId) { "Response documentId does not match the PDF snapshot." }
      require(response.revision == request.revision) { "Response revision is stale." }
      require(response.offsetEncoding == request.offsetEncoding) { "Response offset encoding does not match the request." }

      val resultsById = LinkedHashMap<String, DocumentTextResultSegment>()
      for (segment in response.segments) {
         // put returns the previous mapping, so a non-null value means the id already appeared and
         // the response is rejected.
         require(resultsById.put(segment.id, segment) == null) { "Response contains duplicate segment ID: " + segment.id }
      }
      // Set equality rejects both missing and extra ids. Together with the duplicate check above,
      // each response segment matches exactly one requested id.
      require(resultsById.keys == segments.mapTo(LinkedHashSet<String>()) { it.id }) {
         "Response segment IDs do not exactly match the PDF request."
      }

      // Mapping over the source list keeps the output in request order, whatever order the
      // response used.
      val translations = segments.map { source ->
         val result = requireNotNull(resultsById[source.id])
         // A different sourceHash means the response was produced from different source text than
         // this segment holds.
         require(result.sourceHash == source.sourceHash) { "Source hash changed for PDF segment " + source.id + "." }
         require(!result.text.isBlank()) { "AI Office returned empty translated text for " + source.id + "." }
         // The object replacement character U+FFFC is refused in translated text.
         require(!result.text.contains('\ufffc')) { "AI Office inserted an unsupported object marker in " + source.id + "." }
         BlockTranslation(source, result.text)
      }
      return Pair(response, translations)
   }
}
