/*
 * Captures one job's state and stage; the result path, result name, source kind and error are null
 * unless a caller supplies them.
 */
package com.sysafen.ezteditor.core.engine

import com.sysafen.ezteditor.core.common.DocKind
import java.util.UUID

data class OfficePdfJobSnapshot(
    val id: UUID,
    val state: OfficePdfJobState,
    val stage: OfficePdfJobStage,
    val resultPath: String? = null,
    val resultName: String? = null,
    val sourceKind: DocKind? = null,
    val error: String? = null,
)
