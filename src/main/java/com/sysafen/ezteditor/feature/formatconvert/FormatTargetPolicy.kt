package com.sysafen.ezteditor.feature.formatconvert

import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.core.engine.ConversionTarget
import com.sysafen.ezteditor.core.engine.HeadlessFormatConverter

/**
 * Pure policy for format conversion.
 *
 * Two rules, enforced together:
 *  - the output extension must differ from the source;
 *  - the (source DocKind -> target) pair must be supported by the converter.
 */
object FormatTargetPolicy {
    /**
     * If two targets share an extension, the later entry wins.
     */
    private val targetByExtension = ConversionTarget.entries.associateBy { it.extension }

    /**
     * Both path separators are stripped first. A name with no dot gives an empty string, and only
     * the last suffix counts, so "a.tar.gz" gives "gz" and "Report.DOCX" gives "docx".
     */
    private fun extensionOf(s: String): String = s.substringAfterLast('/').substringAfterLast('\\')
        .substringAfterLast('.', "").lowercase()

    /**
     * Source kind unknown (unrecognized/missing extension) => nothing is
     * offered.
     */
    fun compatibleTargets(
        sourceName: String,
        allowedExtensions: Collection<String>,
    ): List<ConversionTarget> {
        val kind = sourceKind(sourceName) ?: return emptyList()
        val sourceExt = extensionOf(sourceName)
        // Output keeps the caller's order, and duplicate allowed extensions yield duplicate
        // targets.
        return allowedExtensions.asSequence()
            .mapNotNull(::targetForExtension)
            .filter { it.extension != sourceExt }
            .filter { HeadlessFormatConverter.supports(kind, it) }
            .toList()
    }

    /**
     * True only when the target's output extension differs from the source's
     * and the (sourceKind, target) pair is supported by the converter.
     */
    fun isCompatible(sourceName: String, target: ConversionTarget): Boolean {
        val kind = sourceKind(sourceName)
        return kind != null &&
            HeadlessFormatConverter.supports(kind, target) &&
            extensionOf(sourceName) != target.extension
    }

    fun sourceKind(sourceName: String): DocKind? = when (extensionOf(sourceName)) {
        "csv" -> DocKind.CSV
        "doc" -> DocKind.DOC
        "hwp" -> DocKind.HWP
        "odp" -> DocKind.ODP
        "ods" -> DocKind.ODS
        "odt" -> DocKind.ODT
        "pdf" -> DocKind.PDF
        "ppt" -> DocKind.PPT
        "xls" -> DocKind.XLS
        "docx" -> DocKind.DOCX
        "hwpx" -> DocKind.HWPX
        "pptx" -> DocKind.PPTX
        "xlsx" -> DocKind.XLSX
        else -> null
    }

    /**
     * Input is normalized, so " .PDF " looks up "pdf".
     */
    fun targetForExtension(extension: String): ConversionTarget? =
        targetByExtension[extension.trim().removePrefix(".").lowercase()]
}
