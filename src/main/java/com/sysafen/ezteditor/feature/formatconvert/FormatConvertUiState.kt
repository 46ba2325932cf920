/*
 * Screen state for one conversion, starting in CHOOSE with no job. FormatConvertReducer fills in
 * the job id, stage, progress, result and error as the job advances.
 */
package com.sysafen.ezteditor.feature.formatconvert

import com.sysafen.ezteditor.core.engine.ConversionTarget
import com.sysafen.ezteditor.core.engine.FormatJobStage
import java.util.UUID

data class FormatConvertUiState(
    val sourceName: String,
    val availableTargets: List<ConversionTarget>,
    val selectedTarget: ConversionTarget?,
    val phase: ConversionPhase = ConversionPhase.CHOOSE,
    val jobId: UUID? = null,
    val stage: FormatJobStage? = null,
    val progressPercent: Int = 0,
    val result: FormatConvertResult? = null,
    val errorMessage: String? = null,
) {
    /**
     * True only in ENQUEUING or RUNNING; in every other phase, such as CHOOSE, SUCCESS, ERROR or
     * CANCELLED, it is false.
     */
    val isBusy: Boolean
        get() = phase == ConversionPhase.ENQUEUING || phase == ConversionPhase.RUNNING
}
