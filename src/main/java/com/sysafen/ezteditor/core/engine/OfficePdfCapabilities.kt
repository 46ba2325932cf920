package com.sysafen.ezteditor.core.engine

/**
 * By default every export option is supported except exporting comments.
 */
data class OfficePdfCapabilities(
    /** Pick which sheets of a workbook to export. */
    val selectSheets: Boolean = true,
    /** Include hidden sheets when exporting. */
    val includeHiddenSheets: Boolean = true,
    /** Toggle printing of the defined print areas. */
    val togglePrintAreas: Boolean = true,
    /** Pick which slides of a presentation to export. */
    val selectSlides: Boolean = true,
    /** Export speaker notes alongside the slides. */
    val includeNotes: Boolean = true,
    /** Export comments. */
    val includeComments: Boolean = false,
)
