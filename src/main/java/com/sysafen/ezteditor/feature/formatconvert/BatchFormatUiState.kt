/*
 * Holds the immutable state of a batch conversion screen. The counters and the result list are
 * computed from items on every read, not stored.
 */
package com.sysafen.ezteditor.feature.formatconvert

import com.sysafen.ezteditor.core.engine.ConversionTarget

data class BatchFormatUiState(
    val availableTargets: List<ConversionTarget>,
    val selectedTarget: ConversionTarget?,
    val items: List<BatchItemState>,
    val phase: BatchPhase = BatchPhase.READY,
    /** Average of per-item progress, in [0, 100]. */
    val progressPercent: Int = 0,
    val errorMessage: String? = null,
) {
    /**
     * The batch counts as busy only while RUNNING, so READY, COMPLETE and CANCELLED all allow new
     * actions.
     */
    val isBusy: Boolean get() = phase == BatchPhase.RUNNING

    val succeeded: Int get() = items.count { it.phase == BatchItemPhase.SUCCESS }

    val failed: Int get() = items.count { it.phase == BatchItemPhase.ERROR }

    val cancelled: Int get() = items.count { it.phase == BatchItemPhase.CANCELLED }

    /**
     * This equals succeeded + failed + cancelled, because exactly those three phases are terminal.
     */
    val completed: Int get() = items.count { it.isTerminal }

    /**
     * Only SUCCESS items carry a result, since the reducer sets result to null in every other
     * terminal branch.
     */
    val results: List<FormatConvertResult>
        get() = items.mapNotNull { it.result }
}
