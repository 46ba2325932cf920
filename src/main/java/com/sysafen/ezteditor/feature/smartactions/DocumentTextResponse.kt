/*
 * Converts a finished text job's result to and from JSON. The result is a list of segments, and
 * each segment carries spelling issues located by UTF-8 byte offsets. toJson writes the top-level
 * fields and then each segment with its nested issue array, leaving out blank optional strings and
 * empty suggestion lists. fromJson works in the reverse order. It first rejects any schema version
 * other than 1 and any offset encoding other than "utf8_bytes", then rebuilds the segments and
 * issues, and reads the remaining top-level fields last. Absent optional fields come back as empty
 * strings or empty lists.
 */
package com.sysafen.ezteditor.feature.smartactions

import org.json.JSONArray
import org.json.JSONObject

/**
 * schemaVersion and offsetEncoding default to the only values fromJson accepts, so a response
 * built without setting them can be read back.
 */
data class DocumentTextResponse(
    val jobId: String,
    val operation: DocumentTextOperation,
    val documentId: String,
    val revision: Long,
    val segments: List<DocumentTextResultSegment>,
    val schemaVersion: Int = 1,
    val offsetEncoding: String = "utf8_bytes",
    val server: String = ""
) {

    fun toJson(indent: Int = 0): String {
        val root = JSONObject()
        root.put("schemaVersion", schemaVersion)
        root.put("jobId", jobId)
        root.put("operation", operation.wireValue)
        root.put("documentId", documentId)
        root.put("revision", revision)
        root.put("offsetEncoding", offsetEncoding)
        // A blank server is omitted, and fromJson's optString turns the missing key back into an
        // empty string.
        if (!server.isBlank()) {
            root.put("server", server)
        }

        val segmentArray = JSONArray()
        segments.forEach { segment ->
            val nextSegment = JSONObject()
            nextSegment.put("id", segment.id)
            nextSegment.put("sourceHash", segment.sourceHash)
            nextSegment.put("text", segment.text)

            val issuesArray = JSONArray()
            segment.issues.forEach { issue ->
                val nextIssue = JSONObject()
                nextIssue.put("id", issue.id)
                // Offsets count UTF-8 bytes, as offsetEncoding states, not Kotlin chars, so a
                // character such as é counts as two bytes.
                nextIssue.put("startByte", issue.startByte)
                nextIssue.put("endByte", issue.endByte)
                nextIssue.put("original", issue.original)
                nextIssue.put("replacement", issue.replacement)
                nextIssue.put("message", issue.message)
                if (!issue.type.isBlank()) {
                    nextIssue.put("type", issue.type)
                }
                if (!issue.rule.isBlank()) {
                    nextIssue.put("rule", issue.rule)
                }
                // An empty list is not written, and fromJson turns the missing key back into an
                // empty list through orEmpty.
                if (issue.suggestions.isNotEmpty()) {
                    nextIssue.put("suggestions", JSONArray(issue.suggestions))
                }
                if (!issue.context.isBlank()) {
                    nextIssue.put("context", issue.context)
                }
                issuesArray.put(nextIssue)
            }
            nextSegment.put("issues", issuesArray)
            segmentArray.put(nextSegment)
        }
        root.put("segments", segmentArray)
        // A positive indent pretty-prints with that many spaces per nesting level, while zero or a
        // negative value gives compact single-line output.
        return if (indent > 0) root.toString(indent) else root.toString()
    }

    companion object {
        fun fromJson(raw: String): DocumentTextResponse {
            val root = JSONObject(raw)
            val schemaVersion = root.getInt("schemaVersion")
            // require throws IllegalArgumentException, and both format checks run before any
            // segment is parsed, so an unsupported payload fails before anything is built.
            require(schemaVersion == 1) {
                "Unsupported schemaVersion: $schemaVersion"
            }

            val offsetEncoding = root.getString("offsetEncoding")
            require(offsetEncoding == "utf8_bytes") {
                "Unsupported offsetEncoding: $offsetEncoding"
            }

            val segmentsArray = root.getJSONArray("segments")
            val segments = ArrayList<DocumentTextResultSegment>(segmentsArray.length())
            for (segmentIndex in 0 until segmentsArray.length()) {
                val segmentObject = segmentsArray.getJSONObject(segmentIndex)
                // A segment without an issues array is treated as having no issues, whereas a
                // missing required key such as id or text makes the getX call throw JSONException.
                val issuesArray = segmentObject.optJSONArray("issues") ?: JSONArray()
                val issues = ArrayList<DocumentSpellingIssue>(issuesArray.length())
                for (issueIndex in 0 until issuesArray.length()) {
                    val issueObject = issuesArray.getJSONObject(issueIndex)
                    issues.add(
                        DocumentSpellingIssue(
                            id = issueObject.getString("id"),
                            startByte = issueObject.getInt("startByte"),
                            endByte = issueObject.getInt("endByte"),
                            original = issueObject.getString("original"),
                            replacement = issueObject.getString("replacement"),
                            message = issueObject.getString("message"),
                            type = issueObject.optString("type"),
                            rule = issueObject.optString("rule"),
                            suggestions = issueObject.optJSONArray("suggestions")?.let { values ->
                                buildList {
                                    // Blank entries are dropped, so ["a", "", "b"] reads back as
                                    // ["a", "b"], and a missing array becomes an empty list.
                                    for (valueIndex in 0 until values.length()) {
                                        values.optString(valueIndex)
                                            .takeUnless(String::isBlank)
                                            ?.let(::add)
                                    }
                                }
                            }.orEmpty(),
                            context = issueObject.optString("context")
                        )
                    )
                }
                segments.add(
                    DocumentTextResultSegment(
                        id = segmentObject.getString("id"),
                        sourceHash = segmentObject.getString("sourceHash"),
                        text = segmentObject.getString("text"),
                        issues = issues
                    )
                )
            }

            // The top-level fields are read only after all segments, so a missing jobId is
            // reported after segment parsing succeeds. The operation is decoded with fromWire,
            // matching the wireValue that toJson writes.
            return DocumentTextResponse(
                jobId = root.getString("jobId"),
                operation = DocumentTextOperation.fromWire(root.getString("operation")),
                documentId = root.getString("documentId"),
                revision = root.getLong("revision"),
                segments = segments,
                schemaVersion = schemaVersion,
                offsetEncoding = offsetEncoding,
                server = root.optString("server")
            )
        }
    }
}
