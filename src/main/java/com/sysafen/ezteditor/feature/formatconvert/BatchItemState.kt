/*
 * Tracks one source file within a batch. The index identifies the item for updates, and jobId
 * binds it to a single engine job.
 */
package com.sysafen.ezteditor.feature.formatconvert

import java.util.UUID

data class BatchItemState(
    val index: Int,
    val sourceName: String,
    val phase: BatchItemPhase = BatchItemPhase.WAITING,
    val jobId: UUID? = null,
    val progressPercent: Int = 0,
    val result: FormatConvertResult? = null,
    val errorMessage: String? = null,
) {
    /**
     * Once an item reaches a terminal phase, BatchFormatReducer ignores any further snapshots for
     * it.
     */
    val isTerminal: Boolean
        get() = phase == BatchItemPhase.SUCCESS ||
            phase == BatchItemPhase.ERROR ||
            phase == BatchItemPhase.CANCELLED
}
