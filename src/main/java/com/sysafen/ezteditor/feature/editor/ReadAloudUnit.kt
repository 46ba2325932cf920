package com.sysafen.ezteditor.feature.editor

/**
 * One paragraph queued for the TTS engine.
 *
 * @property paragraphIndex 0-based source paragraph index.
 * @property text Plain-text paragraph contents.
 */
data class ReadAloudUnit(
    val paragraphIndex: Int,
    val text: String,
)
