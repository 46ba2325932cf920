/*
 * Names each conversion tool with a fixed string id that can be mapped back to its enum entry.
 */
package com.sysafen.ezteditor.feature.tools

enum class ConversionToolId(val stableId: String) {
    PDF_DOCUMENT("pdf-document"),
    PDF_SHEET("pdf-sheet"),
    PDF_SLIDES("pdf-slides"),
    OFFICE_PDF("office-pdf"),
    HANCOM("hancom"),
    ODF("odf"),
    LEGACY("legacy"),
    SEARCHABLE("searchable"),
    BATCH("batch");

    companion object {
        /**
         * A null or unknown value returns null.
         */
        fun fromStableId(value: String?): ConversionToolId? = entries.firstOrNull { tool -> tool.stableId == value }
    }
}
