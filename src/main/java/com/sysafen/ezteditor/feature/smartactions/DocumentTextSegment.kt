/*
 * Holds one segment of document text with its id and source hash, without issues.
 */
package com.sysafen.ezteditor.feature.smartactions

data class DocumentTextSegment(
    val id: String,
    val sourceHash: String,
    val text: String
)
