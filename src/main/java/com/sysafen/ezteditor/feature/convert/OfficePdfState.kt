/*
 * Holds one Office-to-PDF conversion's state: file details, input family, sheet and slide choices,
 * print flags, and the result or error. canConvert decides from the family and selections whether
 * conversion may start, and toOptions turns the selected choices and flags into OfficePdfOptions.
 */
package com.sysafen.ezteditor.feature.convert

import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.core.engine.OfficePdfJobStage
import com.sysafen.ezteditor.core.engine.OfficePdfOptions
import com.sysafen.ezteditor.core.engine.OfficeToPdfConverter

data class OfficePdfState(
    val status: OfficePdfStatus = OfficePdfStatus.ANALYZING,
    val stage: OfficePdfJobStage = OfficePdfJobStage.STAGING,
    val fileName: String = "",
    val fileSizeBytes: Long = 0,
    val sourceKind: DocKind? = null,
    val family: OfficeInputFamily? = null,
    val sheets: List<OfficeSheetChoice> = emptyList(),
    val slides: List<OfficeSlideChoice> = emptyList(),
    val includeHiddenSheets: Boolean = false,
    val usePrintAreas: Boolean = true,
    val includeNotes: Boolean = false,
    val commentsSupported: Boolean = OfficeToPdfConverter.capabilities.includeComments,
    val resultPath: String? = null,
    val resultName: String? = null,
    val error: String? = null,
) {
    /**
     * Writer input needs no choice, while sheets and slides need at least one selected item; an
     * unknown family blocks conversion.
     */
    val canConvert: Boolean
        get() = when (family) {
            OfficeInputFamily.WRITER -> true
            OfficeInputFamily.SHEETS -> selectedSheetCount > 0
            OfficeInputFamily.SLIDES -> selectedSlideCount > 0
            null -> false
        }

    val selectedSheetCount: Int get() = sheets.count { it.selected }
    val selectedSlideCount: Int get() = slides.count { it.selected }

    /**
     * Arguments are positional, so their order must match OfficePdfOptions; each array keeps
     * selected indexes in list order, e.g. sheets 0,1,2 with 1 unselected give [0, 2].
     */
    fun toOptions(): OfficePdfOptions = OfficePdfOptions(
        sheets.filter { it.selected }.map(OfficeSheetChoice::index).toIntArray(),
        includeHiddenSheets,
        usePrintAreas,
        slides.filter { it.selected }.map(OfficeSlideChoice::index).toIntArray(),
        includeNotes,
    )
}
