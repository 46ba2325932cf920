/*
 * Holds one input file's URI, name, type, extension and optional size.
 */
package com.sysafen.ezteditor.feature.tools

import android.net.Uri

data class ConversionSource(
    val uri: Uri,
    val displayName: String,
    val mimeType: String?,
    val extension: String,
    val sizeBytes: Long?
)
