package com.sysafen.ezteditor.feature.sheets

/** Named-range input: the name, its formula and the sheet it is local to. */
internal data class FormulaNamedRangeSource(
    val name: String,
    val formula: String,
    val localSheetId: Int,
)
