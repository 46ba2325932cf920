/*
 * Holds one smart-action job over a document's text segments, checks it when built, and converts
 * it to and from a JSON wire form. toJson writes the header fields, then one object per segment in
 * list order. fromJson checks the schema version and offset encoding against the companion
 * constants before reading any segments. It then hands every field to the constructor, so parsed
 * input passes the same init checks as objects built in code.
 */
package com.sysafen.ezteditor.feature.smartactions

import org.json.JSONArray
import org.json.JSONObject

data class DocumentTextRequest(
    val jobId: String,
    val operation: DocumentTextOperation,
    val documentId: String,
    val revision: Long,
    val sourceLanguage: String,
    val targetLanguage: String,
    val segments: List<DocumentTextSegment>,
    val schemaVersion: Int = SCHEMA_VERSION,
    val offsetEncoding: String = OFFSET_ENCODING
) {
    init {
        require(jobId.isNotBlank()) { "jobId is required" }
        require(documentId.isNotBlank()) { "documentId is required" }
        require(revision >= 0) { "revision must be non-negative" }
        require(segments.isNotEmpty()) { "At least one text segment is required" }
        // Rejects repeated segment IDs by comparing counts: IDs a, b, a give 2 distinct against 3
        // segments, so construction fails.
        require(segments.map(DocumentTextSegment::id).distinct().size == segments.size) {
            "Request contains duplicate segment IDs"
        }
    }

    fun toJson(indent: Int = 0): String {
        val root = JSONObject()
        root.put("schemaVersion", schemaVersion)
        root.put("jobId", jobId)
        root.put("operation", operation.wireValue)
        root.put("documentId", documentId)
        root.put("revision", revision)
        root.put("sourceLanguage", sourceLanguage)
        root.put("targetLanguage", targetLanguage)
        root.put("offsetEncoding", offsetEncoding)

        val segmentArray = JSONArray()
        segments.forEach { segment ->
            segmentArray.put(
                JSONObject().apply {
                    put("id", segment.id)
                    put("sourceHash", segment.sourceHash)
                    put("text", segment.text)
                }
            )
        }
        root.put("segments", segmentArray)
        // A positive indent gives pretty-printed output; zero or a negative value gives compact
        // single-line JSON.
        return if (indent > 0) root.toString(indent) else root.toString()
    }

    companion object {
        const val SCHEMA_VERSION = 1
        const val OFFSET_ENCODING = "utf8_bytes"

        fun fromJson(raw: String): DocumentTextRequest {
            val root = JSONObject(raw)
            val schemaVersion = root.getInt("schemaVersion")
            // Other schema versions are refused here rather than read under the current field
            // layout.
            require(schemaVersion == SCHEMA_VERSION) { "Unsupported schemaVersion: $schemaVersion" }
            val offsetEncoding = root.getString("offsetEncoding")
            require(offsetEncoding == OFFSET_ENCODING) {
                "Unsupported offsetEncoding: $offsetEncoding"
            }
            val segmentArray = root.getJSONArray("segments")
            // Segments keep the order of the JSON array, and a missing field in any item throws
            // from getString.
            val segments = List(segmentArray.length()) { index ->
                val item = segmentArray.getJSONObject(index)
                DocumentTextSegment(
                    id = item.getString("id"),
                    sourceHash = item.getString("sourceHash"),
                    text = item.getString("text")
                )
            }
            // Languages are read with optString, so they may be absent, while the other fields
            // throw when missing. Building through the constructor rejects an empty segment array
            // or blank IDs.
            return DocumentTextRequest(
                jobId = root.getString("jobId"),
                operation = DocumentTextOperation.fromWire(root.getString("operation")),
                documentId = root.getString("documentId"),
                revision = root.getLong("revision"),
                sourceLanguage = root.optString("sourceLanguage"),
                targetLanguage = root.optString("targetLanguage"),
                segments = segments,
                schemaVersion = schemaVersion,
                offsetEncoding = offsetEncoding
            )
        }
    }
}
