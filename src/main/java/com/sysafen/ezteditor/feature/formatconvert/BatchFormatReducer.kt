/*
 * Folds format-conversion job snapshots from the engine into the state of a batch conversion
 * screen, without side effects. A snapshot goes through updateItem, which rewrites the item whose
 * index field matches using applySnapshotToItem, clears the batch error message, and then
 * recomputes batch phase and progress through aggregate. Items are matched by their stored index,
 * not their list position. An index with no matching item leaves the items unchanged, but still
 * clears errorMessage and re-aggregates.
 */
package com.sysafen.ezteditor.feature.formatconvert

import com.sysafen.ezteditor.core.engine.FormatJobSnapshot
import com.sysafen.ezteditor.core.engine.FormatJobState
import java.io.File

object BatchFormatReducer {

    fun aggregate(state: BatchFormatUiState): BatchFormatUiState {
        // The non-empty check stops an empty batch from counting as finished.
        val allTerminal = state.items.isNotEmpty() && state.items.all { it.isTerminal }
        // The non-terminal case uses integer division, which truncates. For example, items at 50,
        // 100 and 25 give 175 / 3 = 58.
        val progress = when {
            state.items.isEmpty() -> 0
            allTerminal -> 100
            else -> state.items.sumOf { it.progressPercent } / state.items.size
        }
        // The branches are checked in order. A batch already marked CANCELLED stays cancelled. A
        // batch whose items all ended CANCELLED becomes CANCELLED. Any other fully terminal batch
        // is COMPLETE, even if some items failed. Otherwise the previous phase, such as READY, is
        // kept until some item leaves WAITING.
        val phase = when {
            state.phase == BatchPhase.CANCELLED -> BatchPhase.CANCELLED
            allTerminal && state.items.all { it.phase == BatchItemPhase.CANCELLED } -> {
                BatchPhase.CANCELLED
            }

            allTerminal -> BatchPhase.COMPLETE
            // Terminal items also count as not WAITING, so a batch that is partly finished reports
            // RUNNING.
            state.items.any { it.phase != BatchItemPhase.WAITING } -> BatchPhase.RUNNING
            else -> state.phase
        }
        return state.copy(phase = phase, progressPercent = progress)
    }

    /** Apply one engine snapshot to the item it belongs to. */
    fun snapshot(
        state: BatchFormatUiState,
        index: Int,
        snapshot: FormatJobSnapshot,
        messages: BatchFormatMessages,
    ): BatchFormatUiState = updateItem(state, index) { item -> applySnapshotToItem(snapshot, messages, item) }

    /** One engine snapshot applied to one item. */
    @JvmStatic
    fun applySnapshotToItem(snapshot: FormatJobSnapshot, messages: BatchFormatMessages, item: BatchItemState): BatchItemState =
        run updateItem@{
            // Finished items and items bound to another job ignore the snapshot.
            if (item.isTerminal && (item.jobId == null || item.jobId == snapshot.id)) return@updateItem item
            if (item.jobId != null && item.jobId != snapshot.id) return@updateItem item

            // Every branch below writes snapshot.id into jobId, so an unbound item adopts the
            // first job that reports on it.
            when (snapshot.state) {
                // QUEUED and RUNNING take their progress from the stage. Each terminal branch sets
                // 100, so finished items count in full toward the batch average.
                FormatJobState.QUEUED -> item.copy(
                    phase = BatchItemPhase.QUEUED,
                    jobId = snapshot.id,
                    progressPercent = FormatConvertReducer.stageProgress(snapshot.stage),
                )

                FormatJobState.RUNNING -> item.copy(
                    phase = BatchItemPhase.RUNNING,
                    jobId = snapshot.id,
                    progressPercent = FormatConvertReducer.stageProgress(snapshot.stage),
                )

                FormatJobState.SUCCEEDED -> {
                    // Blank path or name strings count as missing. The name falls back to the
                    // path's last segment, for example "/out/a.pdf" gives "a.pdf".
                    val resultPath =
                        snapshot.resultPath?.takeIf(String::isNotBlank)
                    val resultName = snapshot.resultName?.takeIf(String::isNotBlank)
                        ?: resultPath?.let { File(it).name }
                    // A reported success with no usable path or name is shown as an ERROR with the
                    // missingResult message.
                    if (resultPath == null || resultName.isNullOrBlank()) {
                        item.copy(
                            phase = BatchItemPhase.ERROR,
                            jobId = snapshot.id,
                            progressPercent = 100,
                            result = null,
                            errorMessage = messages.missingResult,
                        )
                    } else {
                        item.copy(
                            phase = BatchItemPhase.SUCCESS,
                            jobId = snapshot.id,
                            progressPercent = 100,
                            result = FormatConvertResult(
                                resultPath,
                                resultName,
                                snapshot.target.mimeType(),
                            ),
                            errorMessage = null,
                        )
                    }
                }

                // The engine's own error text is preferred over the generic conversionFailed
                // message.
                FormatJobState.FAILED -> item.copy(
                    phase = BatchItemPhase.ERROR,
                    jobId = snapshot.id,
                    progressPercent = 100,
                    result = null,
                    errorMessage = snapshot.error ?: messages.conversionFailed,
                )

                FormatJobState.CANCELLED -> item.copy(
                    phase = BatchItemPhase.CANCELLED,
                    jobId = snapshot.id,
                    progressPercent = 100,
                    result = null,
                )
            }
        }

    /**
     * Every item change is routed through here, so the batch-level phase and progress never go
     * stale.
     */
    fun updateItem(
        state: BatchFormatUiState,
        index: Int,
        transform: (BatchItemState) -> BatchItemState,
    ): BatchFormatUiState = aggregate(
        state.copy(
            items = state.items.map { if (it.index == index) transform(it) else it },
            errorMessage = null,
        ),
    )
}
