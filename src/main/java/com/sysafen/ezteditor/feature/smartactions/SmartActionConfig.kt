/*
 * Immutable options for one smart-action run; every parameter has a default, so callers pass only
 * the values they change.
 */
package com.sysafen.ezteditor.feature.smartactions

data class SmartActionConfig(
    val language: String = "vi",
    val sourceLanguage: String = "",
    val concise: Boolean = true,
    val preserveLayout: Boolean = true,
    val password: String = "",
    val pageRange: AiPageRange? = null,
)
