package com.sysafen.ezteditor.feature.smartactions

/**
 * The tag is required; fallbackName may be left out.
 */
private data class TranslationLanguage(
    val tag: String,
    val fallbackName: String = ""
)
