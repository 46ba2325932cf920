/*
 * Pairs a job's UUID with the name of the source it was started for.
 */
package com.sysafen.ezteditor.core.engine

import java.util.UUID

data class OfficePdfJobHandle(
    val id: UUID,
    val sourceName: String,
)
