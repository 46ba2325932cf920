/*
 * Pairs a language tag with a fallback name that defaults to empty.
 */
package com.sysafen.ezteditor.feature.smartactions

data class TranslationLanguage(
    val tag: String,
    val fallbackName: String = ""
)
