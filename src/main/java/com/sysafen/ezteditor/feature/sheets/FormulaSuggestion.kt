package com.sysafen.ezteditor.feature.sheets

/** A suggestion with the text that replaces the prefix when accepted. */
internal data class FormulaSuggestion(
    val id: String,
    val kind: FormulaSuggestionKind,
    /** Primary label. */
    val title: String,
    /** Secondary line. */
    val subtitle: String,
    /** Text inserted in place of the prefix when this item is accepted. */
    val insertion: String,
    /** Ranking score. */
    val score: Int,
    /** Function spec behind this suggestion, if any. */
    val function: FormulaFunctionSpec? = null,
)
