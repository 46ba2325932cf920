/*
 * Holds one spelling finding with its original, replacement, message and optional details.
 */
package com.sysafen.ezteditor.feature.smartactions

data class SmartSpellingIssue(
    val original: String,
    val replacement: String,
    val message: String,
    val suggestions: List<String> = emptyList(),
    val context: String = "",
    val type: String = "",
    val rule: String = ""
) {
    /**
     * A blank or unchanged replacement counts as not corrected.
     */
    val correctedAutomatically: Boolean
        get() = replacement.isNotBlank() && replacement != original
}
