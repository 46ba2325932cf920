package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetOpBatch

/** Max cells (rows × sorted-range cols) sorted in one sort. */
const val SHEET_SORT_MAX_CELLS = 20_000L

/**
 * Plain text → 2-D string grid. Normalises line endings, splits rows on `\n`, and
 * tab-splits cells. Trailing empty rows from a final newline are dropped; a mid-grid empty
 * line yields one empty row. Empty → empty list.
 */
fun sheetParseTsv(text: String): List<List<String>> {
    val normalized = text.replace("\r\n", "\n").replace('\r', '\n').trimEnd('\n')
    if (normalized.isEmpty()) return emptyList()
    return normalized.split('\n').map { it.split('\t') }
}

/**
 * Auto-fit column width from displayed cell strings: longest line → `maxLen × 7 + 12`,
 * clamped to 24..400. 0 when there is no content.
 */
fun sheetAutoFitColW(displays: List<String>): Float {
    var maxLen = 0
    for (d in displays) for (line in d.split('\n')) maxLen = maxOf(maxLen, line.length)
    if (maxLen <= 0) return 0f
    return (maxLen * 7f + 12f).coerceIn(24f, 400f)
}

/**
 * Reorder rows (r1..r2) of [sheet] by column [c]: in ascending order numbers come before text,
 * blanks are always last, stable on ties. Returns null if the range is < 2 rows or exceeds
 * [SHEET_SORT_MAX_CELLS]. [q] reads a cell's value, [qd] its display string (used for the
 * numeric fallback and the text key). Cells are rewritten into the sorted order — contents only,
 * no style migration.
 */
suspend fun sheetBuildSortBatch(sheet: Int, r1: Int, c1: Int, r2: Int, c2: Int, c: Int, ascending: Boolean, q: suspend (Int, Int) -> String, qd: suspend (Int, Int) -> String): SheetOpBatch? {
    val nRows = r2 - r1 + 1
    val nCols = c2 - c1 + 1
    if (nRows < 2) return null
    if (nRows.toLong() * nCols.toLong() > SHEET_SORT_MAX_CELLS) return null

    val data = Array(nRows) { ri -> Array(nCols) { ci -> q(r1 + ri, c1 + ci) } }   // data[ri][ci] before the move

    val keys = (0 until nRows).map { ri ->
        val us = data[ri][c - c1]
        if (us.isEmpty()) {
            SheetSortKey(null, "", true, ri)
        } else {
            val disp = qd(r1 + ri, c)
            SheetSortKey(sheetSortNum(us, disp), disp.lowercase(), false, ri)
        }
    }
    val order = keys.sortedWith(Comparator { a, b ->
        if (a.blank != b.blank) return@Comparator if (a.blank) 1 else -1
        if (a.blank) return@Comparator 0
        val r = when {
            a.num != null && b.num != null -> a.num.compareTo(b.num)
            a.num == null && b.num == null -> a.text.compareTo(b.text)
            a.num != null -> -1                 // numbers first
            else -> 1
        }
        if (ascending) r else -r
    })                                          // sortedWith is stable → ties keep row order

    val batch = SheetOpBatch()
    for (ni in 0 until nRows) {
        val o = order[ni].idx
        if (o == ni) continue                   // unchanged row
        for (ci in 0 until nCols) {
            var src = data[o][ci]
            if (src.startsWith("=") && src.length > 1) src = "=" + sheetTranslateFormula(src.substring(1), ni - o, 0)
            batch.setCellText(sheet, r1 + ni, c1 + ci, src)
        }
    }
    return batch
}

/**
 * Numeric sort key: the raw value when it is a non-formula number, else the display string
 * without `,` separators, a trailing `%` read as a percentage. Null when neither parses.
 */
private fun sheetSortNum(raw: String, display: String): Double? {
    if (raw.isNotEmpty() && !raw.startsWith("=")) {
        raw.trim().toDoubleOrNull()?.let { return it }
    }
    val d = display.replace(",", "").trim()
    if (d.isEmpty()) return null
    if (d.endsWith("%")) return d.dropLast(1).toDoubleOrNull()?.let { it / 100.0 }
    return d.toDoubleOrNull()
}
