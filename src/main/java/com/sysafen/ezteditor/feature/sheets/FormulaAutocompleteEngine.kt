/*
 * Works out where the cursor sits inside a spreadsheet formula and offers ranked completions for
 * that spot. analyze is the shared first step: accept, replaceReference and suggest each call it,
 * and they return the text unchanged or no suggestions when the text does not start with '='. The
 * analysis finds the identifier being typed, the wider reference token under the cursor, the
 * innermost named function call with its argument index, and any sheet qualifier. suggest scores
 * candidates from the function catalog and the workbook index, adds fixed context boosts, drops
 * duplicate ids, sorts and truncates the list. Localized text comes through the injected
 * stringResource lambda.
 */
package com.sysafen.ezteditor.feature.sheets

import java.util.Locale

/**
 * Context-aware formula assistance independent of the visual providers and Compose state.
 */
internal class FormulaAutocompleteEngine(
    private val stringResource: (Int, Array<out Any>) -> String,
) {

    /**
     * Only text before the clamped cursor decides the call context, so anything typed after the
     * cursor never changes the current function or argument index.
     */
    fun analyze(text: String, cursorRaw: Int): FormulaAnalysis {
        val cursor = cursorRaw.coerceIn(0, text.length)
        if (!text.startsWith('=')) {
            // For a non-formula, every position collapses to the cursor and the query is empty, so
            // callers that replace ranges change nothing.
            return FormulaAnalysis(false, cursor, cursor, cursor, cursor, "", null, 0, null, false)
        }

        // These backward scans stop at index 1 so the leading '=' never joins a token. The
        // identifier run covers letters, digits, '_' and '.', and becomes the function query.
        var tokenStart = cursor
        while (tokenStart > 1 && isIdentifier(text[tokenStart - 1])) tokenStart--
        var referenceStart = cursor
        // The reference run also takes '$', ':', '!' and apostrophes, and it extends to both sides
        // of the cursor. For "=SUM($A$1:B2)" with the cursor at 8, the reference spans 5 to 12 and
        // the identifier query is empty, because '$' ends it.
        while (referenceStart > 1 && isReferenceToken(text[referenceStart - 1])) referenceStart--
        var referenceEnd = cursor
        while (referenceEnd < text.length && isReferenceToken(text[referenceEnd])) referenceEnd++
        val query = text.substring(tokenStart, cursor)
        val queryUpper = query.uppercase(Locale.ROOT)

        // Each open parenthesis pushes a frame. The name is null for a bare grouping parenthesis,
        // and argument counts the commas seen directly at that depth.
        data class Frame(val name: String?, var argument: Int)

        val frames = ArrayList<Frame>()
        var index = 1
        var inQuote = false
        var inSheetName = false
        // Scanning starts after '='. Parentheses and commas inside a string literal or a quoted
        // sheet name are ignored.
        while (index < cursor) {
            val ch = text[index]
            when {
                inQuote -> {
                    if (ch == '"') {
                        // A doubled quote is an escaped quote, so it skips one character and stays
                        // in the string. The lookahead stops at the cursor, so a pair split by the
                        // cursor closes the string.
                        if (index + 1 < cursor && text[index + 1] == '"') index++ else inQuote = false
                    }
                }
                inSheetName -> {
                    if (ch == '\'') {
                        if (index + 1 < cursor && text[index + 1] == '\'') index++ else inSheetName = false
                    }
                }
                ch == '"' -> inQuote = true
                ch == '\'' -> inSheetName = true
                // The function name is the identifier run just before '(', upper-cased. "=(1+2"
                // therefore pushes a frame with a null name.
                ch == '(' -> {
                    var nameStart = index
                    while (nameStart > 1 && isIdentifier(text[nameStart - 1])) nameStart--
                    val name = text.substring(nameStart, index).takeIf { it.isNotEmpty() }?.uppercase(Locale.ROOT)
                    frames += Frame(name = name, argument = 0)
                }
                // An unmatched ')' is ignored rather than failing.
                ch == ')' -> {
                    if (frames.isNotEmpty()) frames.removeAt(frames.lastIndex)
                }
                ch == ',' -> {
                    if (frames.isNotEmpty()) frames[frames.lastIndex].argument++
                }
            }
            index++
        }

        // The innermost named frame is chosen, so grouping parentheses are skipped. For
        // "=SUM((A1,B1), C", the comma inside the inner group counts only for the unnamed frame,
        // and the result is SUM at argument 1.
        val frame = frames.lastOrNull { it.name != null }
        val beforeCursor = text.substring(0, cursor)
        // The pattern is anchored at the end of the text before the cursor, so it matches only
        // when the cursor is still inside a "Sheet!ref" or "'My Sheet'!ref" reference. Doubled
        // apostrophes in a quoted name are turned back into single ones.
        val sheetMatch = SHEET_QUALIFIER.find(beforeCursor)
        val qualifiedSheet = sheetMatch?.let { match ->
            (match.groups[1]?.value ?: match.groups[2]?.value)?.replace("''", "'")
        }
        // A sheet-qualified reference is replaced as a whole, starting at the sheet name.
        if (sheetMatch != null) referenceStart = sheetMatch.range.first
        // tokenStart reports the reference start, while identifierStart keeps the identifier
        // start. The query is upper-cased, which matchScore relies on.
        return FormulaAnalysis(
            isFormula = true,
            cursor = cursor,
            identifierStart = tokenStart,
            tokenStart = referenceStart,
            tokenEnd = referenceEnd,
            query = queryUpper,
            currentFunction = frame?.name,
            argumentIndex = frame?.argument ?: 0,
            qualifiedSheet = qualifiedSheet,
            insideString = inQuote,
        )
    }

    /**
     * A function suggestion replaces the span from the identifier start to the reference end with
     * "NAME()". Any other kind replaces the whole reference token with its insertion text.
     */
    fun accept(
        text: String,
        cursorRaw: Int,
        suggestion: FormulaSuggestion,
    ): FormulaEdit {
        val analysis = analyze(text, cursorRaw)
        if (!analysis.isFormula) {
            val cursor = cursorRaw.coerceIn(0, text.length)
            return FormulaEdit(text, cursor)
        }
        val replaceStart = when (suggestion.kind) {
            FormulaSuggestionKind.FUNCTION -> analysis.identifierStart
            else -> analysis.tokenStart
        }
        val replaceEnd = analysis.tokenEnd.coerceAtLeast(analysis.cursor)
        val replacement = if (suggestion.kind == FormulaSuggestionKind.FUNCTION) {
            "${requireNotNull(suggestion.function).name}()"
        } else {
            suggestion.insertion
        }
        val result = text.replaceRange(replaceStart, replaceEnd, replacement).toString()
        val nextCursor = when {
            // For "=SU" with the cursor at 3 and SUM accepted, the text becomes "=SUM()" and the
            // cursor lands at 1 + 5 - 1 = 5, between the parentheses. A function with no arguments
            // leaves the cursor after ")".
            suggestion.function != null && suggestion.function.maxArgs > 0 -> replaceStart + replacement.length - 1
            else -> replaceStart + replacement.length
        }
        return FormulaEdit(result, nextCursor)
    }

    /**
     * Replaces the whole reference token, including a matched sheet qualifier, and puts the cursor
     * after the new text. "=SUM(Sheet1!A" with "'Data'!B2:B9" gives "=SUM('Data'!B2:B9" with the
     * cursor at 17.
     */
    fun replaceReference(text: String, cursorRaw: Int, reference: String): FormulaEdit {
        val analysis = analyze(text, cursorRaw)
        if (!analysis.isFormula) {
            return FormulaEdit(text, cursorRaw.coerceIn(0, text.length))
        }
        val replaced = text.replaceRange(analysis.tokenStart, analysis.tokenEnd, reference).toString()
        return FormulaEdit(replaced, analysis.tokenStart + reference.length)
    }

    /**
     * Inside a string literal there are no suggestions, only the signature hint. Otherwise
     * suggestions appear only at formula start, inside a call, after a sheet qualifier, while an
     * identifier is typed, or right after an operator or comma.
     */
    fun suggest(
        text: String,
        cursorRaw: Int,
        workbook: FormulaWorkbookIndex,
        currentSheetIndex: Int,
        selectionAnchorRow: Int,
        selectionAnchorColumn: Int,
        selection: GridSelection,
        usage: Map<String, Int> = emptyMap(),
        maximum: Int = 18,
    ): FormulaSuggestionResult {
        val analysis = analyze(text, cursorRaw)
        if (!analysis.isFormula) return FormulaSuggestionResult(analysis, emptyList(), null)
        if (analysis.insideString) {
            val function = analysis.currentFunction?.let { FormulaFunctionCatalog.find(it) }
            return FormulaSuggestionResult(
                analysis,
                emptyList(),
                function?.let { "${it.signature}  ·  ${argumentLabel(it, analysis.argumentIndex)}" },
            )
        }

        val candidates = ArrayList<FormulaSuggestion>()
        val atFormulaStart = analysis.cursor == 1
        val insideCall = analysis.currentFunction != null
        val previousCharacter = (analysis.cursor - 1).takeIf { it in text.indices }?.let { text[it] }
        val afterOperator = previousCharacter in setOf('+', '-', '*', '/', '^', '&', ',', '=')
        val shouldSuggest = atFormulaStart || insideCall || analysis.qualifiedSheet != null ||
            analysis.query.isNotEmpty() || afterOperator
        if (!shouldSuggest) return FormulaSuggestionResult(analysis, emptyList(), null)
        // A qualifier naming an unknown sheet falls back to the sheet at currentSheetIndex. Sheet
        // names are matched case-insensitively.
        val currentSheet = workbook.sheets.firstOrNull {
            analysis.qualifiedSheet?.equals(it.name, ignoreCase = true) == true
        } ?: workbook.sheets.getOrNull(currentSheetIndex)
        // Functions are offered only when no sheet qualifier precedes the cursor.
        if (analysis.qualifiedSheet == null) {
            FormulaFunctionCatalog.all.forEach { function ->
                val score = matchScore(analysis.query, function.name)
                if (score >= 0) {
                    // Usage counts are capped at 20, so they add at most 240. At formula start
                    // with an empty query, a function scores 80 + popularity + usage bonus + 450.
                    // Inside a call with an empty query, functions lose 260, so references lead.
                    val contextual = score +
                        FormulaFunctionCatalog.popularity(function.name) +
                        (usage[function.name] ?: 0).coerceAtMost(20) * 12 +
                        (if (atFormulaStart) 450 else 0) +
                        (if (insideCall && analysis.query.isEmpty()) -260 else 0)
                    candidates += FormulaSuggestion(
                        id = "fn:${function.name}",
                        kind = FormulaSuggestionKind.FUNCTION,
                        title = function.name,
                        subtitle = localizedDescription(function),
                        insertion = function.name,
                        score = contextual,
                        function = function,
                    )
                }
            }
        }
        // Inside a call or after a sheet qualifier, every reference kind gets 700 extra and ranks
        // above functions.
        val bias = if (!insideCall && analysis.qualifiedSheet == null) 0 else 700

        if (!selection.single) {
            val reference = formulaSelectionRef(selection)
            addReference(candidates, FormulaSuggestionKind.RANGE, "selection", reference,
                stringResource(R.string.sh_formula_current_selection, emptyArray()), reference,
                analysis.query, contextBoost = bias + 690)
        }

        if (currentSheet != null) {
            // The "cells above" range runs from the anchor column's startRow (or 0) to the row
            // just above the anchor. It is offered only on the current sheet. For an anchor row of
            // 10 and a startRow of 1, it covers rows 1 through 9.
            if (selectionAnchorRow > 0 && currentSheet.index == currentSheetIndex) {
                val column = currentSheet.columns.firstOrNull { it.column == selectionAnchorColumn }
                val top = column?.startRow ?: 0
                val bottom = selectionAnchorRow - 1
                if (bottom >= top) {
                    val reference = rangeRef(selectionAnchorColumn, top, selectionAnchorColumn, bottom)
                    addReference(candidates, FormulaSuggestionKind.RANGE, "above", reference,
                        stringResource(R.string.sh_formula_cells_above, emptyArray()), reference,
                        analysis.query, contextBoost = bias + 760)
                }
            }
            currentSheet.columns.forEach { column ->
                val reference = rangeRef(column.column, column.startRow, column.column, column.endRow)
                val insertion = qualify(currentSheet, currentSheetIndex, reference)
                val description = buildString {
                    append(currentSheet.name)
                    append(" · ").append(reference)
                    if (column.tableName != null) append(" · ").append(column.tableName)
                }
                // A column that is at least 60% numeric is boosted to 700 instead of 610 when the
                // cursor is inside an aggregate function.
                val typeBoost = if (column.numericRatio >= 0.6f &&
                    analysis.currentFunction?.let { it in AGGREGATE_FUNCTIONS } == true) 700 else 610
                addReference(candidates, FormulaSuggestionKind.COLUMN,
                    "col:${currentSheet.index}:${column.column}:${column.tableName}",
                    column.header, description, insertion,
                    analysis.query, contextBoost = bias + typeBoost)
            }
            currentSheet.tables.forEach { table ->
                val reference = rangeRef(table.c1, table.r1, table.c2, table.r2)
                addReference(candidates, FormulaSuggestionKind.TABLE,
                    "table:${currentSheet.index}:${table.name}",
                    table.name.ifBlank { reference },
                    "${currentSheet.name} · $reference",
                    qualify(currentSheet, currentSheetIndex, reference),
                    analysis.query, contextBoost = bias + 640)
            }
            // The used range is offered only when its bounds are not inverted.
            if (currentSheet.usedR2 >= currentSheet.usedR1 && currentSheet.usedC2 >= currentSheet.usedC1) {
                val reference = rangeRef(currentSheet.usedC1, currentSheet.usedR1,
                    currentSheet.usedC2, currentSheet.usedR2)
                addReference(candidates, FormulaSuggestionKind.RANGE,
                    "used:${currentSheet.index}",
                    stringResource(R.string.sh_formula_used_range, emptyArray()),
                    "${currentSheet.name} · $reference", qualify(currentSheet, currentSheetIndex, reference),
                    analysis.query, contextBoost = bias + 500)
            }
        }

        // Only workbook-wide names (negative localSheetId) and names local to the current sheet
        // are offered.
        workbook.names.forEach { entry ->
            if (entry.localSheetId >= 0 && entry.localSheetId != currentSheetIndex) return@forEach
            addReference(candidates, FormulaSuggestionKind.NAMED_RANGE,
                "name:${entry.localSheetId}:${entry.name}", entry.name,
                entry.formula.removePrefix("="), entry.name,
                analysis.query, contextBoost = bias + 660)
        }

        // Other sheets are offered as quoted "'Name'!" prefixes, and only when no qualifier is
        // already typed.
        if (analysis.qualifiedSheet == null) {
            workbook.sheets.forEach { sheet ->
                if (sheet.index != currentSheetIndex) {
                    addReference(candidates, FormulaSuggestionKind.SHEET,
                        "sheet:${sheet.index}", sheet.name,
                        stringResource(R.string.sh_formula_sheet, emptyArray()),
                        quoteSheet(sheet.name), analysis.query, contextBoost = bias + 430)
                }
            }
        }

        // distinctBy keeps the first candidate for each id, in the order the candidates were
        // added. Equal scores are ordered by title.
        val suggestions = candidates
            .asSequence()
            .distinctBy { suggestionId(it) }
            .sortedWith(compareByDescending<FormulaSuggestion> { it.score }.thenBy { it.title })
            .take(maximum)
            .toList()
        val currentFunction = analysis.currentFunction?.let { FormulaFunctionCatalog.find(it) }
        return FormulaSuggestionResult(
            analysis,
            suggestions,
            currentFunction?.let { "${it.signature}  ·  ${argumentLabel(it, analysis.argumentIndex)}" },
        )
    }

    /**
     * The query is matched against title, description and insertion joined by spaces, so the
     * word-start tier in matchScore can hit any of the three. Non-matching candidates are dropped.
     */
    private fun addReference(
        list: MutableList<FormulaSuggestion>,
        kind: FormulaSuggestionKind,
        id: String,
        title: String,
        description: String,
        insertion: String,
        queryRaw: String,
        contextBoost: Int,
    ) {
        val score = matchScore(queryRaw, "$title $description $insertion")
        if (score < 0) return
        list.add(FormulaSuggestion(id, kind, title, description, insertion, score + contextBoost))
    }

    /**
     * References on another sheet get the quoted sheet prefix, and references on the current sheet
     * stay bare.
     */
    private fun qualify(sheet: FormulaSheetSource, currentSheetIndex: Int, reference: String): String =
        if (sheet.index == currentSheetIndex) reference else "${quoteSheet(sheet.name)}$reference"

    /**
     * The name is always quoted and apostrophes are doubled, so "O'Neil" becomes "'O''Neil'!".
     */
    private fun quoteSheet(name: String): String = "'${name.replace("'", "''")}'!"

    /**
     * Negative start coordinates become 0, and the end is pulled up to at least the start. When
     * both ends give the same text, a single-cell reference is returned.
     */
    private fun rangeRef(column1: Int, row1: Int, column2: Int, row2: Int): String {
        val start = sheetRefA1(row1.coerceAtLeast(0), column1.coerceAtLeast(0))
        val end = sheetRefA1(row2.coerceAtLeast(row1), column2.coerceAtLeast(column1))
        return if (start == end) start else "$start:$end"
    }

    private fun localizedDescription(function: FormulaFunctionSpec): String =
        stringResource(function.descriptionRes, emptyArray())

    /**
     * The label shows a 1-based argument number.
     */
    private fun argumentLabel(function: FormulaFunctionSpec, argumentIndex: Int): String {
        return stringResource(R.string.sh_formula_argument, arrayOf(argumentIndex + 1))
    }

    /**
     * Score tiers for an upper-cased query: empty 80, exact 1000, prefix 760 minus extra length
     * (capped 120), word start 620 minus position, substring 430 minus position (capped 180),
     * in-order subsequence 180, otherwise -1. For "SU", "SUM" scores 759. For "IF", "COUNTIF"
     * scores 425.
     */
    private fun matchScore(queryRaw: String, valueRaw: String): Int {
        if (queryRaw.isEmpty()) return 80
        val query = queryRaw
        val value = valueRaw.uppercase(Locale.ROOT)
        if (value == query) return 1_000
        if (value.startsWith(query)) return 760 - (value.length - query.length).coerceAtMost(120)
        value.indexOf(" $query").takeIf { it >= 0 }?.let { return 620 - it.coerceAtMost(120) }
        value.indexOf(query).takeIf { it >= 0 }?.let { return 430 - it.coerceAtMost(180) }
        var pointer = 0
        value.forEach { ch ->
            if (pointer < query.length && ch == query[pointer]) pointer++
        }
        return if (pointer == query.length) 180 else -1
    }

    private fun isIdentifier(ch: Char): Boolean =
        ch.isLetterOrDigit() || ch == '_' || ch == '.'

    private fun isReferenceToken(ch: Char): Boolean =
        ch.isLetterOrDigit() || ch == '_' || ch == '.' || ch == '$' ||
            ch == ':' || ch == '!' || ch == '\''

    companion object {
        @JvmStatic fun suggestionId(it: FormulaSuggestion): Any = it.id
        /**
         * Group 1 is a quoted sheet name, group 2 a bare name, and group 3 the partial reference
         * typed after '!'.
         */
        val SHEET_QUALIFIER = Regex("(?:'((?:[^']|'')+)'|([A-Za-z_][A-Za-z0-9_.]*))!([A-Za-z$0-9:]*)$")
        val AGGREGATE_FUNCTIONS = setOf(
            "SUM", "AVERAGE", "MIN", "MAX", "COUNT", "COUNTA", "MEDIAN",
            "SUMIF", "SUMIFS", "AVERAGEIF", "AVERAGEIFS", "COUNTIF", "COUNTIFS"
        )
    }
}
