/*
 * Describes a language's code and its names; the spellcheck name defaults to the translation name.
 */
package com.sysafen.ezteditor.feature.smartactions

data class AiOfficeLanguage(
    val code: String,
    val translateName: String,
    val spellcheckName: String = translateName,
    val nativeName: String? = null,
    val commonForSpellcheck: Boolean = false,
)
