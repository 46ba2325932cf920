/*
 * Holds the fallback texts the reducer shows when a failure carries no usable message.
 */
package com.sysafen.ezteditor.feature.formatconvert

data class FormatConvertMessages(
    val missingResult: String,
    val conversionFailed: String,
    val startFailed: String,
)
