/*
 * Holds proofread text with its spelling issues; visible only within the module.
 */
package com.sysafen.ezteditor.feature.smartactions

internal data class DemoProofreadResult(
    val text: String,
    val issues: List<DocumentSpellingIssue>,
)
