/*
 * Holds one spelling problem found in a document: its byte span, original text, proposed
 * replacement and optional rule details.
 */
package com.sysafen.ezteditor.feature.smartactions

data class DocumentSpellingIssue(
    val id: String,
    val startByte: Int,
    val endByte: Int,
    val original: String,
    val replacement: String,
    val message: String,
    val type: String = "",
    val rule: String = "",
    val suggestions: List<String> = emptyList(),
    val context: String = "",
)
