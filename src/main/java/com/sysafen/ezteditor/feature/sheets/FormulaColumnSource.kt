package com.sysafen.ezteditor.feature.sheets

/**
 * A data column in the workbook that a formula can refer to, with its header name and
 * row span.
 */
internal data class FormulaColumnSource(
    val sheetIndex: Int,
    val column: Int,
    /** Name of this column. */
    val header: String,
    val startRow: Int,
    val endRow: Int,
    /** Fraction of the data cells that are numeric. */
    val numericRatio: Float,
    val tableName: String? = null,
)
