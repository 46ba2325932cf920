/*
 * Immutable record of one cell's row, column, value fields and formula, with err and s defaulting
 * to -1.
 */
package com.sysafen.ezteditor.core.engine

data class SheetCellPatch(
    val r: Int,
    val c: Int,
    val hasV: Boolean = false,
    val num: Double? = null,
    val str: String? = null,
    val bool: Boolean? = null,
    val err: Int = -1,
    val f: String? = null,
    val s: Int = -1
)
