/*
 * Carries the output bytes with a file name and the source's document kind.
 */
package com.sysafen.ezteditor.core.engine

import com.sysafen.ezteditor.core.common.DocKind

data class OfficePdfResult(
    val bytes: ByteArray,
    val fileName: String,
    val sourceKind: DocKind,
)
