/*
 * Holds output as optional inline JSON, an optional file URL, or neither.
 */
package com.sysafen.ezteditor.feature.smartactions

internal data class AiOfficeDocumentOutput(
    val inlineJson: String? = null,
    val fileUrl: String? = null,
)
