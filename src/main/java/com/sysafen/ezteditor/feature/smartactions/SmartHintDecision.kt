/*
 * Immutable value pairing a show flag and a count with two string keys.
 */
package com.sysafen.ezteditor.feature.smartactions

data class SmartHintDecision(
    val show: Boolean,
    val count: Int,
    val documentKey: String,
    val suggestionSignature: String,
)
