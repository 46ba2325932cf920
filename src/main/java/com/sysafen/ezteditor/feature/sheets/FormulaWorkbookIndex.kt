/*
 * Holds the workbook's sheets and named ranges; both are empty by default.
 */
package com.sysafen.ezteditor.feature.sheets

internal data class FormulaWorkbookIndex(
    val sheets: List<FormulaSheetSource> = emptyList(),
    val names: List<FormulaNamedRangeSource> = emptyList(),
)
