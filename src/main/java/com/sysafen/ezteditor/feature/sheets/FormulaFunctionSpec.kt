package com.sysafen.ezteditor.feature.sheets

import androidx.annotation.StringRes

/** A function the engine supports. */
data class FormulaFunctionSpec(
    val name: String,
    val minArgs: Int,
    val maxArgs: Int,
    val category: FormulaFunctionCategory,
    /** Human signature shown in suggestions and hints, e.g. "SUMIF(range, criteria, [sum_range])". */
    val signature: String,
    /** String resource id for a short description. */
    @StringRes val descriptionRes: Int,
)
