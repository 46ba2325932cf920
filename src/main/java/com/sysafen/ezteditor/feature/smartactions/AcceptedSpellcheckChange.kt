/*
 * Pairs one spellcheck review issue with the replacement text accepted for it.
 */
package com.sysafen.ezteditor.feature.smartactions

data class AcceptedSpellcheckChange(
    val issue: SpellcheckReviewIssue,
    val replacement: String,
)
