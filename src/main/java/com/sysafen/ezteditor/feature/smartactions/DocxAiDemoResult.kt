package com.sysafen.ezteditor.feature.smartactions

/**
 * The outcome of one DOCX text exchange: the exported document, the request and response JSON,
 * how many segments were sent and changed, and the issues the server reported.
 */
data class DocxAiDemoResult(
    val operation: DocumentTextOperation,
    val outputBytes: ByteArray,
    val requestJson: String,
    val responseJson: String,
    val segmentCount: Int,
    val changedSegmentCount: Int,
    val spellingIssues: List<DocumentSpellingIssue>,
    val server: String
)
