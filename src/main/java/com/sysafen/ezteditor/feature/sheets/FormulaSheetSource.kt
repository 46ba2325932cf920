package com.sysafen.ezteditor.feature.sheets

/** Per-sheet inputs: the used range bounds, the columns and the tables. */
internal data class FormulaSheetSource(
    val index: Int,
    val name: String,
    val usedR1: Int,
    val usedC1: Int,
    val usedR2: Int,
    val usedC2: Int,
    val columns: List<FormulaColumnSource>,
    val tables: List<FormulaTableSource>,
)
