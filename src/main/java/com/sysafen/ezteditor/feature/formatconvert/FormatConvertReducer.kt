/*
 * Turns conversion events into new FormatConvertUiState values, always by copying the given state
 * and without side effects. Progress comes from fixed numbers: 4 while enqueuing, 12 once
 * scheduled, a per-stage value from stageProgress while a job is queued or running, 100 on success
 * and 0 on cancel. Error text comes from the job or the throwable when it is non-blank, and from
 * FormatConvertMessages otherwise.
 */
package com.sysafen.ezteditor.feature.formatconvert

import com.sysafen.ezteditor.core.engine.FormatJobSnapshot
import com.sysafen.ezteditor.core.engine.FormatJobStage
import com.sysafen.ezteditor.core.engine.FormatJobState
import java.util.UUID

internal object FormatConvertReducer {

    /**
     * Clears the result and errorMessage of any earlier run, so a retry does not show stale
     * output.
     */
    fun enqueuing(state: FormatConvertUiState): FormatConvertUiState =
        state.copy(
            phase = ConversionPhase.ENQUEUING,
            progressPercent = 4,
            result = null,
            errorMessage = null,
        )

    fun scheduled(state: FormatConvertUiState, id: UUID): FormatConvertUiState =
        state.copy(
            phase = ConversionPhase.RUNNING,
            jobId = id,
            stage = FormatJobStage.QUEUED,
            progressPercent = 12,
        )

    /**
     * Uses startFailed when the throwable's message is null or blank; jobId, stage and
     * progressPercent keep their previous values.
     */
    fun failed(
        state: FormatConvertUiState,
        error: Throwable,
        messages: FormatConvertMessages,
    ): FormatConvertUiState =
        state.copy(
            phase = ConversionPhase.ERROR,
            errorMessage = error.message
                ?.takeIf(String::isNotBlank)
                ?: messages.startFailed,
        )

    fun cancelled(state: FormatConvertUiState): FormatConvertUiState =
        state.copy(
            phase = ConversionPhase.CANCELLED,
            progressPercent = 0,
        )

    fun snapshot(
        state: FormatConvertUiState,
        snapshot: FormatJobSnapshot,
        messages: FormatConvertMessages,
    ): FormatConvertUiState {
        // jobId and stage are copied from every snapshot, whatever its state, so even an error or
        // cancel shows the last stage reached.
        val withStage = state.copy(jobId = snapshot.id, stage = snapshot.stage)
        return when (snapshot.state) {
            FormatJobState.QUEUED,
            FormatJobState.RUNNING ->
                withStage.copy(
                    phase = ConversionPhase.RUNNING,
                    progressPercent = stageProgress(snapshot.stage),
                )
            FormatJobState.SUCCEEDED -> {
                val path = snapshot.resultPath
                val name = snapshot.resultName
                // A SUCCEEDED job missing a non-blank path or name becomes an ERROR with
                // missingResult, and its progress is left unchanged.
                if (path.isNullOrBlank() || name.isNullOrBlank()) {
                    withStage.copy(
                        phase = ConversionPhase.ERROR,
                        errorMessage = messages.missingResult,
                    )
                } else {
                    withStage.copy(
                        phase = ConversionPhase.SUCCESS,
                        progressPercent = 100,
                        errorMessage = null,
                        result = FormatConvertResult(
                            absolutePath = path,
                            displayName = name,
                            mimeType = snapshot.target.mimeType(),
                        ),
                    )
                }
            }
            FormatJobState.FAILED ->
                withStage.copy(
                    phase = ConversionPhase.ERROR,
                    errorMessage = snapshot.error
                        ?.takeIf(String::isNotBlank)
                        ?: messages.conversionFailed,
                )
            // Unlike cancelled(), this path leaves progressPercent at its last value.
            FormatJobState.CANCELLED ->
                withStage.copy(phase = ConversionPhase.CANCELLED)
        }
    }

    /**
     * The when covers every FormatJobStage without else, so a new stage needs a number here before
     * the code compiles.
     */
    fun stageProgress(stage: FormatJobStage): Int = when (stage) {
        FormatJobStage.STAGING -> 8
        FormatJobStage.QUEUED -> 16
        FormatJobStage.CONVERTING -> 64
        FormatJobStage.WRITING -> 92
    }
}
