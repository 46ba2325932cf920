/*
 * Pairs a format job's UUID with its source name and target.
 */
package com.sysafen.ezteditor.core.engine

import java.util.UUID

data class FormatJobHandle(
    val id: UUID,
    val sourceName: String,
    val target: ConversionTarget,
)
