/*
 * Describes a finished conversion output by its file path, display name and MIME type.
 */
package com.sysafen.ezteditor.feature.formatconvert

data class FormatConvertResult(
    val absolutePath: String,
    val displayName: String,
    val mimeType: String,
)
