/*
 * Carries the spellcheck output name and two flags set by SpellcheckUiPlanner.
 */
package com.sysafen.ezteditor.feature.smartactions

internal data class SpellcheckUiPlan(
    val outputName: String,
    val usesAiOffice: Boolean,
    val checksEntireDocument: Boolean
)
