package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.CellState
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetStylePatch
import kotlin.math.abs

private const val FILL_MAX_STYLE_SRC = 512
private const val FILL_MAX_STYLE_OPS = 4000
const val SHEET_FILL_MAX_CELLS = 20000L

/**
 * Operacja **przeciągnięcia uchwytu wypełnienia** zaznaczenia do [dst] (nadzbiór [src]).
 *
 * Cel dzielony na obszar-źródło (pozostaje bez zmian) i strefę wypełnienia:
 *  · fill **series** (liczby ≥2 w jednym wierszu/kolumnie): liniowy trend dorysowywany
 *    (n+1, n+2, … lub n-1, n-2, …);
 *  · w pozostałych przypadkach: **kafelkowanie** (cykliczny) — tekst i formuły
 *    ([sheetTranslateFormula]); formatowanie powtarza schemat komórki-źródła (modulo).
 * Styl nadpisywany tylko na ograniczonym wycinku. Zwraca gotowy [SheetOpBatch],
 * lub null gdy strefa za duża.
 */
suspend fun sheetBuildFillBatch(
    sh: Int,
    src: GridSelection,
    dst: GridSelection,
    srcText: suspend (Int, Int) -> String,
    srcState: suspend (Int, Int) -> CellState
): SheetOpBatch? {
    // Multiplying as Long keeps large selections from overflowing Int before the limit check.
    val cells = (dst.r2 - dst.r1 + 1).toLong() * (dst.c2 - dst.c1 + 1)
    val maxCells = SHEET_FILL_MAX_CELLS
    if (cells > maxCells) return null

    val srcH = src.r2 - src.r1 + 1
    val srcW = src.c2 - src.c1 + 1

    // Źródło jako tablica (skrępowane do [src]).
    val srcVals = Array(srcH) { r -> Array(srcW) { c -> srcText(src.r1 + r, src.c1 + c) } }

    // Fill-series: 1-wymiarowe zaznaczenie liczb (≥2 w wierszu lub kolumnie) → trend liniowy.
    // Formuły i teksty nie uczestniczą w seriach.
    var numStart = 0.0; var numEnd = 0.0; var numStep = 0.0
    var seriesVertical = false
    var seriesOk = false
    if ((srcH == 1 && srcW >= 2) || (srcW == 1 && srcH >= 2)) {
        val nums = ArrayList<Double>(srcH * srcW)
        var allNum = true
        outer@ for (r in 0 until srcH) for (c in 0 until srcW) {
            val v = srcVals[r][c]
            val d = if (v.isEmpty() || v.startsWith("=")) null
            else v.trim().toDoubleOrNull()
            if (d == null) { allNum = false; break@outer }
            nums.add(d)
        }
        if (allNum) {
            seriesVertical = srcW == 1   // 1 kolumna → wypełniamy w dół
            numStart = nums.first(); numEnd = nums.last()
            // The size is at least 2 here, so the divisor is never zero. For 2,4,6 the step is
            // (6-2)/2 = 2.
            numStep = (nums.last() - nums.first()) / (nums.size - 1)
            seriesOk = true
        }
    }

    // Style: per-źródło-komórka patch (≤ limit) + styl komórki-bazowej (ostatnia komórka arkusza).
    val srcPatches: Array<Array<SheetStylePatch?>>? =
        if (srcH * srcW <= FILL_MAX_STYLE_SRC) {
            // Cells whose style matches this base cell get a null patch and no setStyle op.
            val lead = srcState(1048575, 16383)
            Array(srcH) { r -> Array(srcW) { c ->
                sheetStateToPatch(srcState(src.r1 + r, src.c1 + c), lead)
            } }
        } else null

    val batch = SheetOpBatch()
    var styleOps = 0
    for (r in dst.r1..dst.r2) for (c in dst.c1..dst.c2) {
        if (r in src.r1..src.r2 && c in src.c1..src.c2) continue   // nie ruszamy źródła
        // Kotlin's % keeps the dividend's sign, so dragging up or left gives a negative remainder.
        // Adding srcH maps it into 0 until srcH, e.g. offset -1 with srcH 3 becomes 2.
        var sr = (r - src.r1) % srcH; if (sr < 0) sr += srcH     // modulo (dodatnie)
        var sc = (c - src.c1) % srcW; if (sc < 0) sc += srcW
        val srcCell = srcVals[sr][sc]
        val out = when {
            // A lone "=" is copied as plain text. Formulas are shifted by the target's offset from
            // its source cell.
            srcCell.startsWith("=") && srcCell.length > 1 ->
                "=" + sheetTranslateFormula(srcCell.substring(1), r - (src.r1 + sr), c - (src.c1 + sc))
            // Seria: dorysuj komórki rzutowane poza źródło wzdłuż osi serii.
            seriesOk && (if (seriesVertical) c == src.c1 else r == src.r1) -> {
                val v = if (seriesVertical) {
                    // Past the end the series continues from the last value, and before the start
                    // it runs back from the first. For values 2,4,6 in rows 5..7, row 9 gets 10
                    // and row 3 gets -2.
                    if (r > src.r2) numStep * (r - src.r2) + numEnd
                    else numStart - numStep * (src.r1 - r)
                } else {
                    if (c > src.c2) numStep * (c - src.c2) + numEnd
                    else numStart - numStep * (src.c1 - c)
                }
                sheetNumText(v)
            }
            else -> srcCell
        }
        batch.setCellText(sh, r, c, out)
        // Beyond FILL_MAX_STYLE_OPS, or when the source exceeds FILL_MAX_STYLE_SRC cells, cells
        // receive text but no style.
        srcPatches?.get(sr)?.get(sc)?.let { p ->
            if (styleOps < FILL_MAX_STYLE_OPS) { batch.setStyle(sh, r, c, r, c, p); styleOps++ }
        }
    }
    return batch
}

/** Strefa wypełnienia przy przeciągnięciu uchwytu do komórki (rr,cc) — dominująca oś. */
fun sheetFillDst(src: GridSelection, rr: Int, cc: Int): GridSelection = when {
    // Rows are checked first, so a diagonal drag past the rows extends vertically.
    rr > src.r2 -> GridSelection.of(src.r1, src.c1, rr, src.c2)
    rr < src.r1 -> GridSelection.of(rr, src.c1, src.r2, src.c2)
    cc > src.c2 -> GridSelection.of(src.r1, src.c1, src.r2, cc)
    cc < src.c1 -> GridSelection.of(src.r1, cc, src.r2, src.c2)
    else -> GridSelection.of(src.r1, src.c1, src.r2, src.c2)
}

/** Liczba → tekst fill-series (ucięcie szumu float; całkowite bez ".0"). */
private fun sheetNumText(v: Double): String {
    // Rounding to 9 decimals removes float noise, e.g. 0.30000000000000004 becomes 0.3. It is
    // limited to |v| < 1e9 so that v*1e9 stays within Long range for Math.round.
    val r = if (Math.abs(v) < 1e9) Math.round(v * 1e9) / 1e9 else v
    // Below 1e15 a whole double converts to Long exactly, so 3.0 prints as "3".
    return if (r == Math.floor(r) && Math.abs(r) < 1e15) r.toLong().toString() else r.toString()
}

/** [CellState] → [SheetStylePatch] (null, gdy styl zgodny ze stylem-bazą). */
private fun sheetStateToPatch(s: CellState, base: CellState): SheetStylePatch? {
    if (s.b == base.b && s.i == base.i && s.u == base.u &&
        s.strike == base.strike && abs(s.sz - base.sz) < 0.01f &&
        s.color == base.color && s.fill == base.fill &&
        s.alignH == base.alignH && s.alignV == base.alignV && s.wrap == base.wrap &&
        s.numFmt == base.numFmt && s.font == base.font) return null
    val flags = run {
        val f1 = if (s.font.isNotEmpty()) 7551 else 7549
        if (s.color != 0) f1 or (1 shl 7) else f1
    }
    val fontStyle = (if (s.b) 1 else 0) or (if (s.i) 2 else 0) or
        (if (s.u) 4 else 0) or (if (s.strike) 8 else 0)
    return SheetStylePatch(
        mask = flags,
        numFmt = if (s.numFmt == "General") "" else s.numFmt,
        fontName = s.font, sizePt = s.sz, flagsValue = fontStyle,
        fontColor = s.color, fillColor = s.fill,
        alignH = s.alignH, alignV = s.alignV, wrap = s.wrap)
}
