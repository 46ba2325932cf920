/*
 * Works out a translation plan for a document. It picks a language resolver by document type,
 * resolves the source and target tags with it, and derives the name of the translated output file.
 */
package com.sysafen.ezteditor.feature.smartactions

internal object TranslationUiPlanner {
    fun create(
        document: SmartDocumentContext,
        config: SmartActionConfig
    ): TranslationUiPlan {
        val extension = document.normalizedExtension.ifBlank { "docx" }
        // Only a WRITER document with a docx extension takes the AI office path and its language
        // catalog. A blank extension counts as docx here.
        val isModernWriter = document.family == SmartDocumentFamily.WRITER && extension == "docx"
        val resolveLanguage: (String) -> String? = if (isModernWriter) {
            AiOfficeLanguageCatalog::resolveTranslationCode
        } else {
            LocalOfficeTranslator::resolveLanguageTag
        }
        // An explicit source language wins. Otherwise the detected language is used unless it is
        // blank or "und". Either value may still resolve to null.
        val resolvedSource = config.sourceLanguage.takeIf { it.isNotBlank() }
            ?.let(resolveLanguage)
            ?: document.detectedLanguage
                .takeIf { it.isNotBlank() && !it.equals("und", ignoreCase = true) }
                ?.let(resolveLanguage)

        val resolvedTarget = resolveLanguage(config.language)
        val sourceName = document.title.substringAfterLast('/').substringAfterLast('\\')
        val suffix = ".$extension"
        // For example, the title "a\b/Report.DOCX" with extension docx yields base "Report" and
        // the output name "Report_translated.docx".
        val baseName = (if (sourceName.endsWith(suffix, ignoreCase = true)) sourceName.dropLast(suffix.length) else sourceName)
            .ifBlank { "document" }

        return TranslationUiPlan(
            sourceTag = resolvedSource,
            targetTag = resolvedTarget,
            outputName = "${baseName}_translated.$extension",
            usesAiOffice = isModernWriter
        )
    }
}
