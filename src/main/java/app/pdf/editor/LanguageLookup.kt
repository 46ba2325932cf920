/*
 * Resolves a tag by exact case-insensitive match, else by its primary language, so "vi-VN" finds
 * "vi". The default is "en" on Vietnamese devices and "vi" otherwise, falling back to the first
 * option.
 */
package app.pdf.editor

import java.util.Locale

object LanguageLookup {

    fun defaultLanguage(): Language {
        val defaultName = if (Locale.getDefault().language == "vi") "en" else "vi"
        return findLanguage(defaultName) ?: PdfTranslateSheet.languageOptions.first()
    }

    fun findLanguage(tag: String): Language? {
        return PdfTranslateSheet.languageOptions.firstOrNull {
            it.tag.equals(tag, ignoreCase = true)
        } ?: PdfTranslateSheet.languageOptions.firstOrNull {
            it.tag.equals(Locale.forLanguageTag(tag).language, ignoreCase = true)
        }
    }

}
