/*
 * Pairs a segment binding with its replacement text and the spelling issues found in it.
 */
package com.sysafen.ezteditor.feature.smartactions

data class WriterSegmentReplacement(
    val binding: WriterSegmentBinding,
    val text: String,
    val issues: MutableList<DocumentSpellingIssue>,
)
