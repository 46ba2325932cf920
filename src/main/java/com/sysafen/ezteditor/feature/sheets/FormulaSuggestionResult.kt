package com.sysafen.ezteditor.feature.sheets

/** The suggester's output. */
internal data class FormulaSuggestionResult(
    val analysis: FormulaAnalysis,
    val items: List<FormulaSuggestion>,
    /** Optional function signature hint. */
    val callHint: String?,
)
