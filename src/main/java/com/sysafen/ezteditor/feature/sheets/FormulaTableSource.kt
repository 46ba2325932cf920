/*
 * Value record holding a name, a sheet index and four integer bounds.
 */
package com.sysafen.ezteditor.feature.sheets

internal data class FormulaTableSource(
    val sheetIndex: Int,
    val name: String,
    val r1: Int,
    val c1: Int,
    val r2: Int,
    val c2: Int,
)
