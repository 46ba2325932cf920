/*
 * Converts between A1 names and zero-based indices, parses and prints A1 ranges as GridSelection
 * values, and shifts formula references by a row and column offset. The formula is split into
 * quoted literals and other text, and only references outside literals are rewritten.
 */
@file:JvmName("SheetsUiStateKt")

package com.sysafen.ezteditor.feature.sheets

/* ─────────────── sheet limits ─────────────── */
const val SHEET_MAX_COL = 16383

/**
 * Both limits are zero-based maximum indices: sheetColName(16383) gives "XFD", and row 1048575
 * prints as 1048576.
 */
const val SHEET_MAX_ROW = 1048575

/* ──────────────────────────── A1 <-> index ──────────────────────────── */

fun sheetColIndex(name: String): Int {
    var n = 0
    // Letters count 1 to 26, so "AB" gives 1*26+2 = 28, and the function returns 27.
    for (ch in name.uppercase()) n = n * 26 + (ch - 'A' + 1)
    return n - 1
}

fun sheetColName(index: Int): String {
    var i = index
    val sb = StringBuilder()
    // Index 27: 27%26=1 gives 'B' and i becomes 0; then 'A' and i becomes -1, giving "AB". A
    // negative index yields "".
    while (i >= 0) {
        sb.insert(0, 'A' + (i % 26)); i = i / 26 - 1
    }
    return sb.toString()
}

/**
 * Matches only an entire cell or range such as "b2:C10", with no $ anchors.
 */
private val REF_RE = Regex(
    "^([A-Za-z]{1,3})([0-9]{1,7})(?::([A-Za-z]{1,3})([0-9]{1,7}))?\$"
)

private val A1_RE = Regex(
    "(\\$?)([A-Za-z]{1,3})(\\$?)([0-9]{1,7})"
)

/* ───────────────────────── range helpers ───────────────────────── */

fun sheetParseRange(text: String): GridSelection? {
    val m = REF_RE.find(text.trim()) ?: return null
    val c1 = sheetColIndex(m.groupValues[1])
    val r1 = m.groupValues[2].toInt() - 1
    // Row "0" becomes -1 and is rejected, and so are three-letter columns past the limit.
    if (r1 < 0 || r1 > SHEET_MAX_ROW || c1 > SHEET_MAX_COL) return null
    if (m.groupValues[3].isEmpty()) return GridSelection.of(r1, c1, r1, c1)
    val c2 = sheetColIndex(m.groupValues[3])
    val r2 = m.groupValues[4].toInt() - 1
    if (r2 < 0 || r2 > SHEET_MAX_ROW || c2 > SHEET_MAX_COL) return null
    return GridSelection.of(r1, c1, r2, c2)
}

fun sheetRangeRef(sel: GridSelection): String =
    if (sel.single) sheetRefA1(sel.anchorR, sel.anchorC)
    else "${sheetRefA1(sel.r1, sel.c1)}:${sheetRefA1(sel.r2, sel.c2)}"

fun sheetRefA1(row: Int, col: Int): String = "${sheetColName(col)}${row + 1}"

/* ───────────────────────── formula shift ───────────────────────── */

fun sheetTranslateFormula(f: String, dRow: Int, dCol: Int): String {
    // split into quoted string literals (left untouched) and the rest
    val segs = ArrayList<Pair<String, Boolean>>()
    var i = 0
    while (i < f.length) {
        if (f[i] == '"') {
            var j = i + 1
            while (j < f.length) {
                if (f[j] == '"') {
                    // A doubled quote is an escaped quote inside the literal. An unterminated
                    // literal runs to the end.
                    if (j + 1 < f.length && f[j + 1] == '"') j += 2
                    else break
                } else j++
            }
            val end = minOf(j + 1, f.length)
            segs += f.substring(i, end) to true
            i = end
        } else {
            var j = i
            while (j < f.length && f[j] != '"') j++
            segs += f.substring(i, j) to false
            i = j
        }
    }
    val sb = StringBuilder()
    for ((s, isStr) in segs) {
        if (isStr) {
            sb.append(s); continue
        }
        val mm = A1_RE.findAll(s)
        val out = StringBuilder()
        var cursor = 0
        for (mr in mm) {
            val r = mr.range
            val prev = if (r.first > 0) s[r.first - 1] else ' '
            val next = if (r.last + 1 < s.length) s[r.last + 1] else ' '
            // Skips matches that are parts of names or calls, such as "LOG10" in "LOG10(".
            if (prev.isLetterOrDigit() || prev == '_' || prev == '.') continue
            if (next.isLetterOrDigit() || next == '_' || next == '(') continue
            val absCol = mr.groupValues[1].isNotEmpty()
            val absRow = mr.groupValues[3].isNotEmpty()
            var col = sheetColIndex(mr.groupValues[2])
            var row = mr.groupValues[4].toInt() - 1
            // Example: with dRow=1 and dCol=-1, B2 becomes A3 and $B2 becomes $B3.
            if (!absRow) row += dRow
            if (!absCol) col += dCol
            // A shift past the grid, such as A1 with dRow=-1, gives #REF!.
            val rep =
                if (row < 0 || col < 0 || row > SHEET_MAX_ROW || col > SHEET_MAX_COL) "#REF!"
                else "${if (absCol) "\$" else ""}${sheetColName(col)}${if (absRow) "\$" else ""}${row + 1}"
            out.append(s, cursor, r.first); out.append(rep); cursor = r.last + 1
        }
        // Copies the text after the last match unchanged.
        out.append(s, cursor, s.length)
        sb.append(out)
    }
    return sb.toString()
}
