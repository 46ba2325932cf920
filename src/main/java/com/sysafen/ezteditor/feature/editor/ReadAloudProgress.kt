package com.sysafen.ezteditor.feature.editor

/**
 * Snapshot of the reader's current state.
 *
 * @property state Current reader state.
 * @property paragraphIndex 0-based currently-spoken paragraph index.
 * @property paragraphCount Total number of paragraphs in the reader's queue.
 * @property preview Preview text of the currently-spoken paragraph.
 * @property rate Current speech rate multiplier.
 */
data class ReadAloudProgress(
    val state: ReadAloudState = ReadAloudState.IDLE,
    val paragraphIndex: Int = 0,
    val paragraphCount: Int = 0,
    val preview: String = "",
    val rate: Float = 1.0f,
)
