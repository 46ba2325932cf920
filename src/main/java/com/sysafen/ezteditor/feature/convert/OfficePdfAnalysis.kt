/*
 * Describes an office file for PDF conversion: its name, size, kind and family, plus sheet or
 * slide choices that default to empty.
 */
package com.sysafen.ezteditor.feature.convert

import com.sysafen.ezteditor.core.common.DocKind

internal data class OfficePdfAnalysis(
    val fileName: String,
    val fileSizeBytes: Long,
    val kind: DocKind,
    val family: OfficeInputFamily,
    val sheets: List<OfficeSheetChoice> = emptyList(),
    val slides: List<OfficeSlideChoice> = emptyList(),
)
