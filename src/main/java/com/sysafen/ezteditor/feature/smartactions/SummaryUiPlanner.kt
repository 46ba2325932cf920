/*
 * Builds a summary plan from a document's title, extension and family, naming a .docx output after
 * the title without folders or extension.
 */
package com.sysafen.ezteditor.feature.smartactions

internal object SummaryUiPlanner {
    fun create(document: SmartDocumentContext): SummaryUiPlan {
        val rawBaseName = document.title.substringAfterLast('/').substringAfterLast('\\')
        val extensionSuffix = document.normalizedExtension
            .takeIf(String::isNotBlank)
            ?.let { ".$it" }
            .orEmpty()
        // With title "notes.TXT" and extension "txt", the output is "notes_summary.docx". A blank
        // remainder gives "document_summary.docx".
        val withoutExtension = if (extensionSuffix.isNotEmpty() && rawBaseName.endsWith(extensionSuffix, ignoreCase = true)) {
            rawBaseName.dropLast(extensionSuffix.length)
        } else {
            rawBaseName
        }
        return SummaryUiPlan(
            scope = if (document.family == SmartDocumentFamily.WRITER) {
                SummaryTextScope.ENTIRE_DOCUMENT
            } else {
                SummaryTextScope.AVAILABLE_TEXT
            },
            outputName = "${withoutExtension.ifBlank { "document" }}_summary.docx"
        )
    }
}
