/*
 * Carries a summary string plus optional detail lines, empty by default.
 */
package com.sysafen.ezteditor.feature.smartactions

data class SmartActionMutationResult(
    val summary: String,
    val details: List<String> = emptyList()
)
