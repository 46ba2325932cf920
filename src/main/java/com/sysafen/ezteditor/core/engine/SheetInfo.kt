/*
 * Immutable per-sheet summary of name, extents, cell count, freeze position, protection, state and
 * tables; the defaults describe one empty visible sheet named Sheet1.
 */
package com.sysafen.ezteditor.core.engine

data class SheetInfo(
    val name: String = "Sheet1",
    val maxRow: Int = 0,
    val maxCol: Int = 0,
    val cellCount: Int = 0,
    val freezeR: Int = 0,
    val freezeC: Int = 0,
    val `protected`: Boolean = false,
    val state: String = "visible",
    val tables: List<SheetTableInfo> = emptyList()
)
