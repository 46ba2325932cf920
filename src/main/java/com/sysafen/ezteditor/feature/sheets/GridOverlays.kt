/*
 * Draws the spreadsheet chrome over the cell grid: row and column headers split at the frozen
 * panes, the selection box, the fill handle with its dashed preview, and a size readout pill. Each
 * paint is built once from colour resources. Stroke widths, text sizes and the dash effect are set
 * on these shared paints at draw time from the current zoom, so each call leaves them holding its
 * own values. drawHeaders sizes the header text first. It then paints the backgrounds, the frozen
 * and scrolled bands through drawColBand and drawRowBand, the borders, the corner block and
 * finally the freeze lines.
 */
package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.content.ContextCompat
import kotlin.math.min

/**
 * Holds only colours and paints; each draw call receives the screen sizes, zoom, scroll and
 * AxisCache lookups it needs.
 */
internal class GridOverlays(context: Context) {

    /**
     * Accent colour, read from resources so the header-selection paint can
     * share it.
     */
    val acc: Int = ContextCompat.getColor(context, R.color.xls_acc)
    private val soft: Int = ContextCompat.getColor(context, R.color.xls_acc_soft)

    // ==================== HEADERS ===================
    /** Plain header cell background. */
    private val hdrBg = Paint().apply { color = ContextCompat.getColor(context, R.color.xls_hdr_bg) }
    /** Selected row/col header band — the soft accent surface. */
    private val hdrOn = Paint().apply { color = soft }
    /** Header label text. */
    private val hdrFg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.xls_hdr_fg)
    }
    /** Selected row/col header label colour — the accent. */
    private val hdrFgOn = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = acc
    }
    /**
     * Stays 1 pixel wide at every zoom, unlike the selection, handle and preview strokes.
     */
    private val hdrLine = Paint().apply {
        color = ContextCompat.getColor(context, R.color.xls_hdr_border)
        strokeWidth = 1f
    }
    /**
     * Its stroke width is set to 2 on each drawHeaders call.
     */
    private val freezePaint = Paint().apply { color = ContextCompat.getColor(context, R.color.xls_freeze_line) }

    // ==================== SELECTION ===================
    /** Selection outline. */
    private val selStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = acc }
    /** Selection fill. */
    private val selFill = Paint().apply { color = ContextCompat.getColor(context, R.color.xls_sel_fill) }
    private val handleFill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = acc }
    /**
     * Drawn after handleFill so the rim sits on top; drawFillHandle sets its width from zoom on
     * each call.
     */
    private val handleRim = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
    }
    /**
     * drawFillPreview replaces its width and dash effect on every call.
     */
    private val dashStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = acc
    }
    /** Translucent dark label pill. */
    private val labelBg = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xCC323130.toInt() }
    private val labelFg = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /** Draws one band of column headers between [from] and [to]; [right] marks
     *  the scrolled band that starts after the frozen columns. */
    private fun drawColBand(canvas: Canvas, from: Float, to: Float, headerW: Float, headerH: Float, zoom: Float,
                            cols: AxisCache, selRange: GridSelection,
                            colUnused: Int, right: Boolean,
                            nFrozenC: Float, scrollX: Float) {
        // An empty band draws nothing; with nothing frozen, from = to = headerW for the frozen
        // band.
        if (to <= from) return
        canvas.save()
        // Clipping stops partly visible columns from spilling into the neighbouring band or the
        // corner.
        canvas.clipRect(from, 0f, to, headerH)
        // First column at the band's left edge, in document space.
        val col = cols.indexAt(if (!right) (from - headerW) / zoom
                  else (from - headerW - nFrozenC * zoom) / zoom + (nFrozenC + scrollX)).coerceAtLeast(0)
        // The loop ends past column index 16383 or after 600 iterations, even if the band is not
        // yet filled.
        var c = col; var guard = 0
        while (c <= 16383 && guard < 600) { guard++
            val cx = if (!right) cols.pos(c) * zoom + headerW else (cols.pos(c) - nFrozenC - scrollX) * zoom + (nFrozenC * zoom + headerW)
            if (cx > to) break
            val cw = cols.sizeOf(c) * zoom
            val active = c >= selRange.c1 && c <= selRange.c2
            if (active) canvas.drawRect(cx, 0f, cx + cw, headerH, hdrOn)
            val tp = if (active) hdrFgOn else hdrFg        // accent label on the selected column
            val cn = sheetColName(c)
            val dws = tp.measureText(cn)
            // The label is centred in the column, with its baseline at 70% of the header height;
            // with headerH = 30 the baseline is at y = 21.
            canvas.drawText(cn, cx + (cw - dws) / 2f, headerH - headerH * .30f, tp)
            // hairline right edge
            canvas.drawLine(cx + cw - .5f, 0f, cx + cw - .5f, headerH, hdrLine)
            c++
        }
        canvas.restore()
    }

    /** Row-header twin of [drawColBand]. */
    private fun drawRowBand(canvas: Canvas, from: Float, to: Float, headerW: Float, headerH: Float, zoom: Float,
                            rows: AxisCache, selRange: GridSelection,
                            rowUnused: Int, bottom: Boolean,
                            nFrozenR: Float, scrollY: Float) {
        if (to <= from) return
        canvas.save()
        canvas.clipRect(0f, from, headerW, to)
        val row = rows.indexAt(if (!bottom) (from - headerH) / zoom
                  else (from - headerH - nFrozenR * zoom) / zoom + (nFrozenR + scrollY)).coerceAtLeast(0)
        var r = row; var guard = 0
        // Same walk as drawColBand, bounded by row index 1048575 and 2000 iterations.
        while (r <= 1048575 && guard < 2000) { guard++
            val cy = if (!bottom) rows.pos(r) * zoom + headerH else (rows.pos(r) - nFrozenR - scrollY) * zoom + (nFrozenR * zoom + headerH)
            if (cy > to) break
            val ch = rows.sizeOf(r) * zoom
            val active = r >= selRange.r1 && r <= selRange.r2
            if (active) canvas.drawRect(0f, cy, headerW, cy + ch, hdrOn)
            val tp = if (active) hdrFgOn else hdrFg
            // Labels are 1-based: index 0 shows "1".
            val rn = (r + 1).toString()
            val dws = tp.measureText(rn)
            // The baseline takes the smaller offset, so short rows keep the number inside: with
            // headerH = 30 and ch = 20 it sits at cy + 16 rather than cy + 20.4.
            canvas.drawText(rn, (headerW - dws) / 2f, min(cy + ch - 4f, cy + headerH * .68f), tp)
            // hairline BOTTOM edge
            canvas.drawLine(0f, cy + ch - .5f, headerW, cy + ch - .5f, hdrLine)
            r++
        }
        canvas.restore()
    }

    /** Fill handle: a filled rounded square with a white rim, centred on
     *  ([cx], [cy]) and scaled by [zoom]. */
    fun drawFillHandle(canvas: Canvas, cx: Float, cy: Float, zoom: Float) {
        // At zoom 2 the square is 28 pixels wide, with a 4-pixel corner radius and a 4-pixel rim.
        val r = 7f * zoom
        handleRim.strokeWidth = 2f * zoom
        canvas.drawRoundRect(cx - r, cy - r, cx + r, cy + r, 2f * zoom, 2f * zoom, handleFill)
        canvas.drawRoundRect(cx - r, cy - r, cx + r, cy + r, 2f * zoom, 2f * zoom, handleRim)
    }

    /** Dashed outline previewing the fill range. */
    fun drawFillPreview(canvas: Canvas, rect: RectF, zoom: Float) {
        // Dashes of 6 and gaps of 4 pixels per zoom unit are rebuilt on each call so they follow
        // the zoom.
        if (rect.right <= rect.left || rect.bottom <= rect.top) return
        dashStroke.strokeWidth = 2f * zoom
        dashStroke.pathEffect = DashPathEffect(floatArrayOf(6f * zoom, 4f * zoom), 0f)
        canvas.drawRect(rect, dashStroke)
    }

    /** Draw row/col headers. */
    fun drawHeaders(canvas: Canvas,
                    sw: Float, sh: Float,
                    headerW: Float, headerH: Float, zoom: Float,
                    nFrozenC: Float, nFrozenR: Float,
                    scrollX: Float, scrollY: Float,
                    cols: AxisCache, rows: AxisCache,
                    sel: GridSelection,
                    rowUnused: Int, colUnused: Int) {
        // Both label paints get their size before any band measures text, because the bands centre
        // labels with measureText.
        val labelHeight = headerH * 0.50f
        hdrFg.textSize = labelHeight
        hdrFgOn.textSize = labelHeight

        // ─── COL HEADERS ──────────────────────────────── Y: [0..headerH]
        canvas.drawRect(0f, 0f, sw, headerH, hdrBg)

        // ─── ROW HEADERS ─────────────────────────────── X: [0..headerW]
        canvas.drawRect(0f, 0f, headerW, sh, hdrBg)

        // Frozen bands first; the scrolled bands start at the frozen edge.
        val edgeX = headerW + nFrozenC * zoom
        // These are the screen edges where frozen content ends; with no frozen columns edgeX
        // equals headerW.
        val edgeY = headerH + nFrozenR * zoom
        drawColBand(canvas, headerW, edgeX, headerW, headerH, zoom, cols, sel, colUnused, false, nFrozenC, scrollX)
        drawColBand(canvas, edgeX, sw, headerW, headerH, zoom, cols, sel, colUnused, true, nFrozenC, scrollX)
        drawRowBand(canvas, headerH, edgeY, headerW, headerH, zoom, rows, sel, rowUnused, false, nFrozenR, scrollY)
        drawRowBand(canvas, edgeY, sh, headerW, headerH, zoom, rows, sel, rowUnused, true, nFrozenR, scrollY)
        // Borders are drawn after the bands so band fills cannot cover them.
        canvas.drawLine(headerW - .5f, 0f, headerW - .5f, sh, hdrLine)
        canvas.drawLine(0f, headerH - .5f, sw, headerH - .5f, hdrLine)
        // empty corner block
        canvas.drawRect(0f, 0f, headerW - 1f, headerH - 1f, hdrBg)

        // ─── FREEZE EDGES ───────────────────────────────
        freezePaint.strokeWidth = 2f
        // Freeze lines go last, over the headers and borders, and only when some columns or rows
        // are frozen.
        if (nFrozenC > 0f) canvas.drawLine(edgeX, 0f, edgeX, sh, freezePaint)
        if (nFrozenR > 0f) canvas.drawLine(0f, edgeY, sw, edgeY, freezePaint)
    }

    /** Selection box: the fill (unless [strokeOnly]) and the accent outline. */
    fun drawSelection(canvas: Canvas, rect: RectF, zoom: Float, strokeOnly: Boolean) {
        // An empty or inverted rect draws nothing.
        if (rect.right <= rect.left || rect.bottom <= rect.top) return
        if (!strokeOnly) canvas.drawRect(rect, selFill)
        // The outline scales with zoom: 2 pixels at zoom 1, 4 at zoom 2.
        selStroke.strokeWidth = 2f * zoom
        canvas.drawRect(rect, selStroke)
    }

    /** Size readout pill showing [text], anchored at ([cx], [cy]). */
    fun drawSizeLabel(canvas: Canvas, cx: Float, cy: Float, text: String, zoom: Float) {
        // The pill extends right and down from (cx, cy): its width is the text width plus 6 pixels
        // per zoom unit on each side, and its height is 20 per zoom unit.
        labelFg.textSize = 12f * zoom
        val w = labelFg.measureText(text)
        val h = 20f * zoom
        val rr = RectF(cx, cy, cx + w + 12f * zoom, cy + h)
        canvas.drawRoundRect(rr, 4f * zoom, 4f * zoom, labelBg)
        // The baseline sits 6 pixels per zoom unit above the pill's bottom, at cy + 14 when zoom
        // is 1.
        canvas.drawText(text, cx + 6f * zoom, cy + h - 6f * zoom, labelFg)
    }
}
