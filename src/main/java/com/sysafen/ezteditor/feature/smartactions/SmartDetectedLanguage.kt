/*
 * Language tag paired with the detector's confidence in that result.
 */
package com.sysafen.ezteditor.feature.smartactions

data class SmartDetectedLanguage(
    val tag: String,
    val confidence: Double,
)
