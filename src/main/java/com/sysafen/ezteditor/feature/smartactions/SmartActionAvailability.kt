/*
 * Reports whether a smart action is enabled or suggested, with a reason and evidence.
 */
package com.sysafen.ezteditor.feature.smartactions

data class SmartActionAvailability(
    val enabled: Boolean,
    val suggested: Boolean,
    val reason: SmartCopy,
    val evidence: List<SmartCopy> = emptyList()
)
