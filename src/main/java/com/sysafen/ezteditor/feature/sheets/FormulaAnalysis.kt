/*
 * Immutable record of one formula inspected at a cursor, holding token offsets, query text,
 * function and argument position.
 */
package com.sysafen.ezteditor.feature.sheets

data class FormulaAnalysis(
    val isFormula: Boolean,
    val cursor: Int,
    val identifierStart: Int,
    val tokenStart: Int,
    val tokenEnd: Int,
    val query: String,
    val currentFunction: String?,
    val argumentIndex: Int,
    val qualifiedSheet: String?,
    val insideString: Boolean,
)
