/*
 * Holds one processed segment with its hash, text and detected issues, which default to none.
 */
package com.sysafen.ezteditor.feature.smartactions

data class DocumentTextResultSegment(
    val id: String,
    val sourceHash: String,
    val text: String,
    val issues: List<DocumentSpellingIssue> = emptyList()
)
