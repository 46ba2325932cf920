/*
 * Bundles output bytes and a file name with the source kind, the target and an optional sheet
 * index, which is null by default.
 */
package com.sysafen.ezteditor.core.engine

import com.sysafen.ezteditor.core.common.DocKind

data class HeadlessConversionResult(
    val bytes: ByteArray,
    val fileName: String,
    val sourceKind: DocKind,
    val target: ConversionTarget,
    val selectedSheet: Int? = null
)
