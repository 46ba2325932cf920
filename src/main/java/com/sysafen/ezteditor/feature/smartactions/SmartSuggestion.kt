/*
 * Pairs a smart action definition with its score, reason, evidence and personalized and priority
 * flags.
 */
package com.sysafen.ezteditor.feature.smartactions

data class SmartSuggestion(
    val definition: SmartActionDefinition,
    val score: Double,
    val reason: SmartCopy,
    val evidence: List<SmartCopy>,
    val personalized: Boolean = false,
    val priority: Boolean = false
)
