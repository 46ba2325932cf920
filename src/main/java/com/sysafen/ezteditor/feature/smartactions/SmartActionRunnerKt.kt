/*
 * Resolves the source language code for a document text request, trying the configured language,
 * then a usable detected language, then "en", each checked against the catalog for the operation.
 */
package com.sysafen.ezteditor.feature.smartactions

fun resolveAiOfficeSourceLanguage(
    configuredLanguage: String,
    detectedLanguage: String,
    operation: DocumentTextOperation = DocumentTextOperation.TRANSLATE,
): String {
    val resolver = when (operation) {
        DocumentTextOperation.TRANSLATE -> AiOfficeLanguageCatalog::resolveTranslationCode
        DocumentTextOperation.SPELL_CHECK -> AiOfficeLanguageCatalog::resolveSpellcheckCode
    }
    return resolver(configuredLanguage) ?: run {
        // Fall back to the detected language unless it is blank or "und" (undetermined).
        val detectedCode = detectedLanguage.takeUnless {
            it.isBlank() || it.equals("und", ignoreCase = true)
        }?.let(resolver)
        // For example, an unresolvable configured language with detected "und" gives "en".
        detectedCode ?: "en"
    }
}
