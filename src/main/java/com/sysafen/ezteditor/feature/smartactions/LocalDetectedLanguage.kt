/*
 * Result of choosing a detected language, with a tag the translator can use or null.
 */
package com.sysafen.ezteditor.feature.smartactions

data class LocalDetectedLanguage(
    val detectedTag: String,
    val translationTag: String?,
    val confidence: Float
)
