/*
 * Converts a document-text request into the JSON job sent to the AI Office server, and validates
 * the server's reply back into a response for the same segments. fromServerResponse finds the
 * segment array in one of several accepted shapes. It then checks each returned ID and source hash
 * against the request and picks each segment's text according to the operation. Spell-check issue
 * offsets are converted to UTF-8 byte ranges through issueByteRange. When no corrected text is
 * supplied, those issues are applied to the source text. Duplicate, unknown or missing IDs, a
 * changed hash or a bad range throw instead of returning partial results.
 */
package com.sysafen.ezteditor.feature.smartactions

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.nio.charset.StandardCharsets

object AiOfficeDocumentTextMapper {
    /**
     * Used when the reply gives no offsetEncoding, so issue offsets are read as UTF-16 code units,
     * the same units as Kotlin String indices.
     */
    private const val DEFAULT_SERVER_OFFSET_ENCODING = "utf16_code_units"

    fun toServerJob(request: DocumentTextRequest): String = request.toJson()

    fun fromServerResponse(request: DocumentTextRequest, rawResponse: String): DocumentTextResponse {
        // The reply may be a bare array or an object. For a bare array, root is null, so server
        // and offsetEncoding fall back to their defaults.
        val parsed = JSONTokener(rawResponse).nextValue()
        val root = parsed as? JSONObject
        // With no server name, the default is built from the operation, as "ai-office-" followed
        // by its wire value.
        val server = root?.optString("server").orEmpty().ifBlank { "ai-office-${request.operation.wireValue}" }
        val offsetEncoding = root?.optString("offsetEncoding").orEmpty().ifBlank { DEFAULT_SERVER_OFFSET_ENCODING }
        // Segments are looked up in this order: top-level "segments", then "data.segments", then
        // "data" as an array.
        val array = when (parsed) {
            is JSONArray -> parsed
            is JSONObject -> parsed.optJSONArray("segments")
                ?: parsed.optJSONObject("data")?.optJSONArray("segments")
                ?: parsed.optJSONArray("data")
                ?: error("AI Office response does not contain segments.")
            else -> error("AI Office returned an unsupported JSON response.")
        }
        val originalsById = request.segments.associateBy { it.id }
        // Catches IDs repeated within the reply, and is later compared with the request's IDs.
        val seenIds = hashSetOf<String>()
        val segments = buildList(array.length()) {
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                val id = item.getString("id")
                require(seenIds.add(id)) { "AI Office returned duplicate segment ID: $id" }
                val source = originalsById[id] ?: throw IllegalArgumentException(
                    "AI Office returned unknown segment ID: $id",
                )
                // The hash is optional. When it is present it must equal the request's hash, so a
                // result is never matched to different source text.
                val remoteHash = item.optString("sourceHash").takeIf { it.isNotBlank() }
                require(remoteHash == null || remoteHash == source.sourceHash) {
                    "AI Office source hash changed for segment $id"
                }
                val issues = parseIssues(source, item.optJSONArray("issues"), offsetEncoding)
                val text = responseText(request.operation, source, item, issues)
                add(
                    DocumentTextResultSegment(
                        id = id,
                        sourceHash = source.sourceHash,
                        text = text,
                        issues = issues,
                    ),
                )
            }
        }
        // Combined with the duplicate check, this means each requested segment appears exactly
        // once. A segment left out of the reply fails here.
        require(seenIds == originalsById.keys) {
            "AI Office response segment IDs do not exactly match the request."
        }
        // The identity fields and offsetEncoding come from the request. The server's encoding is
        // used only to convert issue offsets into byte ranges.
        return DocumentTextResponse(
            jobId = request.jobId,
            operation = request.operation,
            documentId = request.documentId,
            revision = request.revision,
            segments = segments,
            offsetEncoding = request.offsetEncoding,
            server = server,
        )
    }

    private fun responseText(
        operation: DocumentTextOperation,
        segment: DocumentTextSegment,
        item: JSONObject,
        issues: List<DocumentSpellingIssue>,
    ): String = when (operation) {
        // "text" is preferred and "translatedText" is the fallback. optString gives "" for a
        // missing key, so if both are blank, check throws IllegalStateException.
        DocumentTextOperation.TRANSLATE -> {
            val direct = item.optString("text")
            val translated = if (direct.isNullOrBlank()) item.optString("translatedText") else direct
            check(!translated.isNullOrBlank()) {
                "AI Office returned empty translated text for ${segment.id}."
            }
            translated
        }
        DocumentTextOperation.SPELL_CHECK -> {
            // "text" is accepted only when it differs from the source. Otherwise the corrected
            // text is rebuilt from the issues.
            item.optString("correctedText").takeIf { it.isNotBlank() }
                ?: item.optString("corrected_text").takeIf { it.isNotBlank() }
                ?: item.optString("text").takeIf { it.isNotBlank() && it != segment.text }
                ?: applyIssueReplacements(segment.text, issues)
        }
    }

    private fun applyIssueReplacements(
        sourceText: String,
        issues: List<DocumentSpellingIssue>,
    ): String {
        if (issues.isEmpty()) return sourceText
        val source = sourceText.toByteArray(StandardCharsets.UTF_8)
        // Sorting lets overlap be checked between neighbours only. For example, [2,5) and [4,6)
        // fail because 5 > 4, while the touching ranges [2,5) and [5,7) pass.
        val orderedIssues = issues.sortedBy { it.startByte }
        orderedIssues.zipWithNext().forEach { (previous, next) ->
            require(previous.endByte <= next.startByte) {
                "AI Office returned overlapping spelling issues."
            }
        }
        var result = source
        // Replace from the end so earlier byte offsets stay valid.
        orderedIssues.asReversed().forEach { issue ->
            if (issue.replacement != issue.original) {
                // Bounds are checked against the original byte length. Issues are applied from the
                // highest start down, so the bytes before each issue's end are still unchanged
                // source bytes.
                require(issue.startByte in 0..source.size)
                require(issue.startByte <= issue.endByte && issue.endByte <= source.size)
                result = result.copyOfRange(0, issue.startByte) +
                    issue.replacement.toByteArray(StandardCharsets.UTF_8) +
                    result.copyOfRange(issue.endByte, result.size)
            }
        }
        return String(result, StandardCharsets.UTF_8)
    }

    private fun parseIssues(
        source: DocumentTextSegment,
        issues: JSONArray?,
        serverOffsetEncoding: String,
    ): List<DocumentSpellingIssue> {
        if (issues == null) return emptyList()
        return buildList(issues.length()) {
            for (index in 0 until issues.length()) {
                val item = issues.getJSONObject(index)
                // The original falls back to "text". The replacement falls back to the first
                // non-blank suggestion and then to the original, which leaves the text unchanged.
                val original = item.optString("original").ifBlank {
                    item.optString("text")
                }
                val suggestions = item.optJSONArray("suggestions")?.stringValues().orEmpty()
                val replacement = item.optString("replacement").ifBlank {
                    suggestions.firstOrNull().orEmpty()
                }.ifBlank { original }
                // Byte offsets are measured in the UTF-8 encoding of the segment's source text.
                val bytes = issueByteRange(source.text, item, serverOffsetEncoding)
                add(
                    DocumentSpellingIssue(
                        id = item.optString("id").ifBlank { "${source.id}_issue_${index + 1}" },
                        startByte = bytes.first,
                        endByte = bytes.second,
                        original = original,
                        replacement = replacement,
                        message = item.optString("message"),
                        type = item.optString("type"),
                        rule = item.optString("rule"),
                        suggestions = suggestions,
                        context = item.optString("context"),
                    ),
                )
            }
        }
    }

    private fun issueByteRange(
        text: String,
        item: JSONObject,
        serverOffsetEncoding: String,
    ): Pair<Int, Int> {
        // Explicit byte offsets bypass the encoding and are not checked here.
        // applyIssueReplacements validates them later.
        if (item.has("startByte") && item.has("endByte")) {
            return item.getInt("startByte") to item.getInt("endByte")
        }
        val offset = item.getInt("offset")
        val length = item.getInt("length")
        require(offset >= 0 && length >= 0) { "Spellcheck offset and length must be non-negative." }
        // Example: for "héllo" with UTF-16 offset 2 and length 3, the prefix "hé" is 3 bytes and
        // "héllo" is 6 bytes, giving the range (3, 6).
        return when (serverOffsetEncoding.lowercase()) {
            "unicode_code_points",
            "unicode_codepoints" -> {
                // Code-point offsets count a surrogate pair as one unit. offsetByCodePoints throws
                // if the range runs past the end of the text.
                val start = text.offsetByCodePoints(0, offset)
                val end = text.offsetByCodePoints(start, length)
                text.utf8Length(start) to text.utf8Length(end)
            }
            "utf16",
            "utf16_code_units",
            "characters" -> {
                require(offset + length <= text.length) {
                    "Spellcheck character range is outside its source segment."
                }
                text.utf8Length(offset) to text.utf8Length(offset + length)
            }
            "utf8_bytes" -> offset to offset + length
            else -> error("Unsupported AI Office offset encoding: $serverOffsetEncoding")
        }
    }

    /**
     * Returns the UTF-8 byte count of the prefix that ends at the given UTF-16 index.
     */
    private fun String.utf8Length(endCharacter: Int): Int =
        substring(0, endCharacter).toByteArray(StandardCharsets.UTF_8).size

    /**
     * Blank entries are dropped, so the first suggestion used as a replacement is never blank.
     */
    private fun JSONArray.stringValues(): List<String> = buildList(length()) {
        for (index in 0 until length()) optString(index).takeIf { it.isNotBlank() }?.let(::add)
    }
}
