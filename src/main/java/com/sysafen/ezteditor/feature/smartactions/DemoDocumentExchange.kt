/*
 * Bundles a request's JSON, the raw and parsed response, and the validated replacements.
 */
package com.sysafen.ezteditor.feature.smartactions

data class DemoDocumentExchange(
    val requestJson: String,
    val responseJson: String,
    val response: DocumentTextResponse,
    val replacements: List<WriterSegmentReplacement>,
)
