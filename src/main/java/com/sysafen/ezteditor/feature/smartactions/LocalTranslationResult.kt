/*
 * Holds translated file bytes with their extension and the source and target languages.
 */
package com.sysafen.ezteditor.feature.smartactions

internal data class LocalTranslationResult(
    val bytes: ByteArray,
    val extension: String,
    val sourceLanguage: String,
    val targetLanguage: String
)
