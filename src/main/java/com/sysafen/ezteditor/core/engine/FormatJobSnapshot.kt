/*
 * Immutable record of one format job's state, stage and target.
 */
package com.sysafen.ezteditor.core.engine

import java.util.UUID

/**
 * Result and error fields default to null.
 */
data class FormatJobSnapshot(
    val id: UUID,
    val state: FormatJobState,
    val stage: FormatJobStage,
    val target: ConversionTarget,
    val resultPath: String? = null,
    val resultName: String? = null,
    val error: String? = null,
)
