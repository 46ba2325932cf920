/*
 * Scans formula text and turns grid selections into reference strings. The scan walks the text
 * once, skipping double-quoted and single-quoted segments, and collects each identifier directly
 * followed by an opening parenthesis that the function catalog knows. The selection helper picks a
 * whole-column, whole-row or range form from the selection's bounds.
 */
package com.sysafen.ezteditor.feature.sheets

import java.util.Locale

/** Known catalog function names called by a formula, in formula order. */
internal fun formulaFunctionCalls(formula: String): List<String> {
    val res = mutableListOf<String>()
    // A leading '=' is skipped so it is not scanned as part of the expression.
    var i = if (formula.startsWith('=')) 1 else 0
    var inDouble = false
    var inSingle = false
    while (i < formula.length) {
        val c = formula[i]
        if (inDouble) {
            // A doubled quote is an escaped quote inside the string.
            if (c == '"') {
                if (i + 1 < formula.length && formula[i + 1] == '"') i++ else inDouble = false
            }
            i++
            continue
        }
        if (inSingle) {
            if (c == '\'') {
                // Single-quoted segments follow the same doubling rule, so in 'It''s' the scan
                // stays inside until the last quote.
                if (i + 1 < formula.length && formula[i + 1] == '\'') i++ else inSingle = false
            }
            i++
            continue
        }
        when {
            c == '"' -> {
                inDouble = true
                i++
            }
            c == '\'' -> {
                inSingle = true
                i++
            }
            c.isLetter() -> {
                val start = i
                // Names may contain digits, underscores and dots, so a cell reference such as A1
                // is consumed whole and is dropped unless it is a catalog function.
                while (i < formula.length &&
                    (formula[i].isLetterOrDigit() || formula[i] == '_' || formula[i] == '.')
                ) {
                    i++
                }
                val name = formula.substring(start, i).uppercase(Locale.ROOT)
                var j = i
                // Whitespace may sit between the name and '(', so "SUM (A1)" still counts;
                // repeated calls are each listed.
                while (j < formula.length && formula[j].isWhitespace()) j++
                if (j < formula.length && formula[j] == '(' &&
                    FormulaFunctionCatalog.find(name) != null
                ) {
                    res += name
                }
            }
            else -> i++
        }
    }
    return res
}

/**
 * The formula-language reference for the current [selection]: a bare column (`A:A`),
 * bare row (`1:1`), or cell range (`A1:B2`).
 */
internal fun formulaSelectionRef(selection: GridSelection): String =
    when {
        // A selection from row 0 to the last row index is written as a column reference.
        selection.r1 == 0 && selection.r2 >= 1048575 -> {
            val a = sheetColName(selection.c1)
            val b = sheetColName(selection.c2)
            if (a == b) "$a:$a" else "$a:$b"
        }
        selection.c1 == 0 && selection.c2 >= 16383 -> {
            // Rows are stored zero-based, so r1=0 and r2=4 give "1:5".
            val a = selection.r1 + 1
            val b = selection.r2 + 1
            if (a == b) "$a:$a" else "$a:$b"
        }
        else -> sheetRangeRef(selection)
    }
