/*
 * Builds a spellcheck plan from a document's title, extension and family. It names a .docx output
 * after the title, and gives usesAiOffice and checksEntireDocument the same value.
 */
package com.sysafen.ezteditor.feature.smartactions

internal object SpellcheckUiPlanner {
    fun create(document: SmartDocumentContext): SpellcheckUiPlan {
        val extension = document.normalizedExtension
        // Keeps the text after the last forward or back slash, e.g. "a/b\\Report.DOCX" becomes
        // "Report.DOCX".
        val rawBaseName = document.title.substringAfterLast('/').substringAfterLast('\\')
        val extensionSuffix = extension
            .takeIf(String::isNotBlank)
            ?.let { ".$it" }
            .orEmpty()
        // The match ignores case, so with extension "docx" the output is
        // "Report_spellchecked.docx".
        val withoutExtension = if (extensionSuffix.isNotEmpty() && rawBaseName.endsWith(extensionSuffix, ignoreCase = true)) {
            rawBaseName.dropLast(extensionSuffix.length)
        } else {
            rawBaseName
        }
        // A title like ".docx" leaves nothing and falls back to "document".
        val baseName = withoutExtension.ifBlank { "document" }
        val usesAiOffice = document.family == SmartDocumentFamily.WRITER && extension == "docx"
        return SpellcheckUiPlan(
            outputName = "${baseName}_spellchecked.docx",
            checksEntireDocument = usesAiOffice,
            usesAiOffice = usesAiOffice
        )
    }
}
