/*
 * A language tag reported with its detection confidence.
 */
package com.sysafen.ezteditor.feature.smartactions

data class LocalLanguageCandidate(
    val tag: String,
    val confidence: Float
)
