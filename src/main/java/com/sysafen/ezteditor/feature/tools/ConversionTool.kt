/*
 * Describes one conversion tool: string resource ids for its text, the categories it is listed
 * under, the extensions it reads and writes, and its accepted MIME types.
 */
package com.sysafen.ezteditor.feature.tools

import androidx.annotation.StringRes

data class ConversionTool(
    val id: ConversionToolId,
    @param:StringRes val titleRes: Int,
    @param:StringRes val descriptionRes: Int,
    @param:StringRes val footerRes: Int,
    val categories: Set<ToolCategory>,
    val sourceExtensions: Set<String>,
    val outputExtensions: List<String>,
    val acceptedMimeTypes: Array<String>,
    val allowsMultiple: Boolean = false,
    val isWide: Boolean = false,
)
