/*
 * Lists each conversion output with its file extension and MIME type; some also carry an engine
 * target used as an intermediate conversion step. The two pipeline flags split outputs into
 * document and sheet groups, and PPTX_IMAGE belongs to neither. The companion cleans up a
 * requested set of outputs and picks a starting output from within it.
 */
package com.sysafen.ezteditor.feature.convert

import com.sysafen.ezteditor.core.engine.ConversionTarget

enum class ConvertOutput(
    val extension: String,
    val mimeType: String,
    val intermediateTarget: ConversionTarget? = null,
) {
    DOCX("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    HWPX("hwpx", "application/vnd.hancom.hwpx", ConversionTarget.HWPX),
    ODT("odt", "application/vnd.oasis.opendocument.text", ConversionTarget.ODT),
    XLSX("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    CSV("csv", "text/csv", ConversionTarget.CSV),
    SEARCHABLE_PDF("pdf", "application/pdf", ConversionTarget.PDF),
    PPTX_IMAGE("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    ;

    val usesDocumentPipeline: Boolean
        get() = this == DOCX || this == HWPX || this == ODT || this == SEARCHABLE_PDF

    val usesSheetPipeline: Boolean
        get() = this == XLSX || this == CSV

    companion object {
        val ALL: Set<ConvertOutput> = entries.toSet()

        fun sanitizeAllowed(requested: Set<ConvertOutput>?): Set<ConvertOutput> {
            if (requested.isNullOrEmpty()) return ALL
            // Keeps the declaration order of the entries
            val allowed = entries.filterTo(LinkedHashSet()) { it in requested }
            return allowed.takeIf { it.isNotEmpty() } ?: ALL
        }

        /**
         * Falls back to the first allowed entry in declaration order. An empty allowed set throws
         * NoSuchElementException, so pass in a sanitizeAllowed result.
         */
        fun resolveInitial(requested: ConvertOutput, allowed: Set<ConvertOutput>): ConvertOutput = requested
            .takeIf { it in allowed }
            ?: entries.first { it in allowed }
    }
}
