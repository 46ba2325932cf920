/*
 * Immutable description of an opened document; file builds a new File from the stored path on each
 * access.
 */
package com.sysafen.ezteditor.feature.smartactions

import java.io.File

data class SmartDocumentSnapshot(
    val absolutePath: String,
    val displayName: String,
    val mimeType: String,
    val family: SmartDocumentFamily,
    val extension: String,
) {
    val file: File
        get() = File(absolutePath)
}
