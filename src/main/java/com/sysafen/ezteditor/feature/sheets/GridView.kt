package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.OverScroller
import com.sysafen.ezteditor.core.common.LatestRequestGate
import com.sysafen.ezteditor.core.engine.GridInfo
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * The spreadsheet surface: row and column headers, frozen panes and a scrolled pane, each painted
 * from engine-rendered tiles, with the selection, fill handle and gestures on top. Positions are in
 * grid pixels (zoom 1, density 1); a view pixel is a grid pixel times zoom times density.
 */
class GridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface Listener {
        fun onScrolled()
        fun onRequestEdit(row: Int, col: Int)
        fun onFillDrag(src: GridSelection, dst: GridSelection)
        fun onResizeAxis(isCol: Boolean, index: Int, px: Float)
        fun onSelectionChanged(sel: GridSelection, fromTap: Boolean)
        /** Asks for the offsets of [colN] columns from [colFrom] and [rowN] rows from [rowFrom]. */
        fun onNeedOffsets(colFrom: Int, colN: Int, rowFrom: Int, rowN: Int)
        fun onContextMenu(sel: GridSelection)
        fun onZoomGesture(scale: Float)
        fun onAutoFitAxis(rows: Boolean, index: Int)
        /** Renders the tile at grid ([tileX], [tileY]) of [sheetIndex] at [scale] into [bmp], then runs [done]. */
        fun requestTile(sheetIndex: Int, tileX: Float, tileY: Float, scale: Float, contentLeft: Float, bodyTop: Float, bmp: Bitmap, done: Runnable)
    }

    /** One rendered square of the grid at one scale. */
    class Tile(val key: String, val scale: Float, val ix: Int, val iy: Int, var gen: Int, val bmp: Bitmap)

    private var listener: Listener? = null
    private var onReadingTap: ((Float, Float) -> Unit)? = null
    private var onReadingScroll: ((Float, Boolean) -> Unit)? = null
    private var onReadingInteractionStart: (() -> Unit)? = null

    @get:JvmName("colAxis") val cols = AxisCache(64f)
    @get:JvmName("rowAxis") val rows = AxisCache(20f)
    private var sheet = 0
    private var info = GridInfo()
    private var zoom = 1f
    private val density = resources.displayMetrics.density
    private var scrollGX = 0f
    private var scrollGY = 0f
    private var sel = GridSelection()
    private var editMode = false
    private var editingRect: FloatArray? = null
    private var generation = 0
    private var lastOffsetsRequest = ""

    private val tiles = LinkedHashMap<String, Tile>(16, 0.75f, true)
    private val requests = LatestRequestGate<String>(MAX_PENDING)
    private val overlays = GridOverlays(context)
    private val scroller = OverScroller(context)
    private val rect = RectF()

    private var fillTarget: GridSelection? = null
    private var resizing: Triple<Boolean, Int, Float>? = null

    private val headerW get() = 44f * density
    private val headerH get() = 24f * density
    private val scale get() = zoom * density
    private val freezeX get() = if (info.freezeC > 0) cols.pos(info.freezeC) else 0f
    private val freezeY get() = if (info.freezeR > 0) rows.pos(info.freezeR) else 0f

    fun setListener(l: Listener?) { listener = l }
    fun setOnReadingTap(l: ((Float, Float) -> Unit)?) { onReadingTap = l }
    fun setOnReadingScroll(l: ((Float, Boolean) -> Unit)?) { onReadingScroll = l }
    fun setOnReadingInteractionStart(l: (() -> Unit)?) { onReadingInteractionStart = l }

    fun getCols(): AxisCache = cols
    fun getRows(): AxisCache = rows
    fun currentZoom(): Float = zoom
    fun currentEditingRect(): FloatArray? = editingRect

    /** Shows [sheetIndex] with the engine's [gridInfo]; the scroll position stays only when [keepScroll]. */
    fun setSheet(sheetIndex: Int, gridInfo: GridInfo, keepScroll: Boolean) {
        sheet = sheetIndex
        info = gridInfo
        cols.defSize = gridInfo.defColW
        rows.defSize = gridInfo.defRowH
        cols.clear(); rows.clear()
        if (!keepScroll) { scrollGX = 0f; scrollGY = 0f }
        dropTiles()
        lastOffsetsRequest = ""
        invalidate()
    }

    /** Takes offsets handed back for a request: the window from [colFrom]/[rowFrom] and the heads. */
    fun setLayout(colFrom: Int, colOff: FloatArray, rowFrom: Int, rowOff: FloatArray, colHead: FloatArray, rowHead: FloatArray) {
        cols.set(colFrom, colOff); rows.set(rowFrom, rowOff)
        cols.setHead(colHead); rows.setHead(rowHead)
        invalidate()
    }

    fun setOffsets(colFrom: Int, colOff: FloatArray, rowFrom: Int, rowOff: FloatArray, colHead: FloatArray, rowHead: FloatArray) =
        setLayout(colFrom, colOff, rowFrom, rowOff, colHead, rowHead)

    /** A new document generation: tiles inside [rectPx] (x, y, w, h; all when null or [structural]) render again. */
    fun setGeneration(gen: Int, rectPx: FloatArray?, structural: Boolean) {
        val old = generation
        generation = gen
        requests.invalidate()
        if (structural) lastOffsetsRequest = ""
        if (!structural && rectPx != null && rectPx.size >= 4) {
            // Tiles outside the dirty rect are still current.
            for (t in tiles.values) {
                if (t.gen != old) continue
                val size = TILE_PX / t.scale
                val x = t.ix * size; val y = t.iy * size
                val hit = x < rectPx[0] + rectPx[2] && x + size > rectPx[0] && y < rectPx[1] + rectPx[3] && y + size > rectPx[1]
                if (!hit) t.gen = gen
            }
        }
        invalidate()
    }

    /** Fonts became available: every tile renders again. */
    fun refreshFontTiles() {
        requests.invalidate()
        // -1 is no generation, so every tile is asked for again while the old image still shows.
        for (t in tiles.values) t.gen = -1
        invalidate()
    }

    fun resetForWorkbookReplacement() {
        dropTiles()
        cols.clear(); rows.clear()
        scrollGX = 0f; scrollGY = 0f
        sel = GridSelection()
        editingRect = null
        lastOffsetsRequest = ""
        invalidate()
    }

    fun setSelectionValue(s: GridSelection) { sel = s; invalidate() }

    fun setEditMode(edit: Boolean) { editMode = edit; invalidate() }

    fun setEditingRect(r: FloatArray?) {
        editingRect = r
        if (r != null) post(GridTask(this, 2))
        invalidate()
    }

    fun setZoomExternal(z: Float) {
        if (z == zoom) return
        zoom = z
        tiles.values.removeAll { t -> (GridTileMapper(this, scale).invoke(t) as Boolean).also { if (it) t.bmp.recycle() } }
        invalidate()
        listener?.onScrolled()
    }

    /** Scrolls so the grid rect (x, y, w, h) lies inside the scrolled pane where it can. */
    fun ensureVisible(r: FloatArray) {
        if (r.size < 4) return
        val paneW = (width - headerW) / scale - freezeX
        val paneH = (height - headerH) / scale - freezeY
        if (r[0] >= freezeX) {
            val left = r[0] - freezeX
            if (left < scrollGX) scrollGX = left
            else if (left + r[2] > scrollGX + paneW) scrollGX = min(left, left + r[2] - paneW)
        }
        if (r[1] >= freezeY) {
            val top = r[1] - freezeY
            if (top < scrollGY) scrollGY = top
            else if (top + r[3] > scrollGY + paneH) scrollGY = min(top, top + r[3] - paneH)
        }
        scrollGX = scrollGX.coerceAtLeast(0f); scrollGY = scrollGY.coerceAtLeast(0f)
        invalidate()
        listener?.onScrolled()
    }

    /** Maps a grid rect (x, y, w, h) to view pixels, frozen panes included. */
    fun gridRectToView(r: FloatArray): RectF {
        val l = viewX(r[0]); val t = viewY(r[1])
        return RectF(l, t, l + r[2] * scale, t + r[3] * scale)
    }

    private fun viewX(gx: Float): Float = if (gx < freezeX) headerW + gx * scale else headerW + (gx - scrollGX) * scale
    private fun viewY(gy: Float): Float = if (gy < freezeY) headerH + gy * scale else headerH + (gy - scrollGY) * scale
    private fun gridX(vx: Float): Float { val g = (vx - headerW) / scale; return if (g < freezeX) g else g + scrollGX }
    private fun gridY(vy: Float): Float { val g = (vy - headerH) / scale; return if (g < freezeY) g else g + scrollGY }

    override fun onDraw(canvas: Canvas) {
        if (scroller.computeScrollOffset()) {
            scrollGX = scroller.currX / scale; scrollGY = scroller.currY / scale
            listener?.onScrolled()
            postInvalidateOnAnimation()
        }
        canvas.drawColor(Color.WHITE)
        val w = width.toFloat(); val h = height.toFloat()
        val fx = headerW + freezeX * scale; val fy = headerH + freezeY * scale
        requestOffsetsIfNeeded(w, h)
        // Four panes: frozen corner, frozen rows, frozen columns, then the scrolled body.
        drawPane(canvas, headerW, headerH, fx, fy, 0f, 0f)
        drawPane(canvas, fx, headerH, w, fy, freezeX + scrollGX, 0f)
        drawPane(canvas, headerW, fy, fx, h, 0f, freezeY + scrollGY)
        drawPane(canvas, fx, fy, w, h, freezeX + scrollGX, freezeY + scrollGY)
        // Selection, fill handle and fill preview.
        canvas.save()
        canvas.clipRect(headerW, headerH, w, h)
        val sr = gridRectToView(selRect(sel))
        overlays.drawSelection(canvas, sr, density, false)
        if (editMode && editingRect == null) overlays.drawFillHandle(canvas, sr.right, sr.bottom, density)
        fillTarget?.let { overlays.drawFillPreview(canvas, gridRectToView(selRect(it)), density) }
        resizing?.let { (isCol, i, size) ->
            val at = if (isCol) viewX(cols.pos(i)) + size * scale else viewY(rows.pos(i)) + size * scale
            overlays.drawSizeLabel(canvas, if (isCol) at else headerW, if (isCol) headerH else at, "${Math.round(size)} px", density)
        }
        canvas.restore()
        overlays.drawHeaders(canvas, w, h, headerW, headerH, scale, freezeX, freezeY, scrollGX, scrollGY, cols, rows, sel, info.maxRow, info.maxCol)
    }

    private fun selRect(s: GridSelection) = floatArrayOf(
        cols.pos(s.c1), rows.pos(s.r1), cols.pos(s.c2 + 1) - cols.pos(s.c1), rows.pos(s.r2 + 1) - rows.pos(s.r1)
    )

    /** Paints the view rect [vl, vt, vr, vb] with the tiles of grid area starting at ([gl], [gt]). */
    private fun drawPane(canvas: Canvas, vl: Float, vt: Float, vr: Float, vb: Float, gl: Float, gt: Float) {
        if (vr <= vl || vb <= vt) return
        val size = TILE_PX / scale
        canvas.save()
        canvas.clipRect(vl, vt, vr, vb)
        val ix0 = floor(gl / size).toInt(); val ix1 = floor((gl + (vr - vl) / scale) / size).toInt()
        val iy0 = floor(gt / size).toInt(); val iy1 = floor((gt + (vb - vt) / scale) / size).toInt()
        for (iy in iy0..iy1) for (ix in ix0..ix1) {
            val t = tileAt(ix, iy) ?: continue
            rect.set(vl + (ix * size - gl) * scale, vt + (iy * size - gt) * scale, 0f, 0f)
            rect.right = rect.left + TILE_PX; rect.bottom = rect.top + TILE_PX
            canvas.drawBitmap(t.bmp, null, rect, null)
        }
        canvas.restore()
    }

    /** The stored tile, asking for a fresh render when it is missing or from an older generation. */
    private fun tileAt(ix: Int, iy: Int): Tile? {
        if (ix < 0 || iy < 0) return null
        val s = scale
        val key = "$sheet:$s:$ix:$iy"
        val cur = tiles[key]
        if (cur != null && cur.gen == generation) return cur
        val l = listener ?: return cur
        val token = requests.begin(key, generation.toLong()) ?: return cur
        val bmp = try { Bitmap.createBitmap(TILE_PX, TILE_PX, Bitmap.Config.ARGB_8888) } catch (e: OutOfMemoryError) { requests.cancel(token); return cur }
        val size = TILE_PX / s
        l.requestTile(sheet, ix * size, iy * size, s, 0f, 0f, bmp, TileRenderTask(this, token, ix, bmp, key, iy, s, TILE_PX, TILE_PX))
        return cur
    }

    private fun requestOffsetsIfNeeded(w: Float, h: Float) {
        val c0 = cols.indexAt(freezeX + scrollGX); val c1 = cols.indexAt(gridX(w))
        val r0 = rows.indexAt(freezeY + scrollGY); val r1 = rows.indexAt(gridY(h))
        if (cols.covers(c0, c1) && rows.covers(r0, r1) && cols.hasHead && rows.hasHead) return
        val colFrom = max(0, c0 - OFFSET_MARGIN); val rowFrom = max(0, r0 - OFFSET_MARGIN)
        val colN = c1 - colFrom + 2 * OFFSET_MARGIN; val rowN = r1 - rowFrom + 2 * OFFSET_MARGIN
        val req = "$sheet:$colFrom:$colN:$rowFrom:$rowN"
        if (req == lastOffsetsRequest) return
        lastOffsetsRequest = req
        listener?.onNeedOffsets(colFrom, colN, rowFrom, rowN)
    }

    private fun dropTiles() {
        requests.invalidate()
        for (t in tiles.values) t.bmp.recycle()
        tiles.clear()
    }

    private fun evict() {
        val it = tiles.values.iterator()
        while (tiles.size > MAX_TILES && it.hasNext()) { it.next().bmp.recycle(); it.remove() }
    }

    // ---- gestures ------------------------------------------------------------------

    private fun cellAt(x: Float, y: Float) = Pair(rows.indexAt(gridY(y)).coerceIn(0, ROW_MAX), cols.indexAt(gridX(x)).coerceIn(0, COL_MAX))

    private fun nearFillHandle(x: Float, y: Float): Boolean {
        if (!editMode || editingRect != null) return false
        val r = gridRectToView(selRect(sel))
        return abs(x - r.right) < 16f * density && abs(y - r.bottom) < 16f * density
    }

    /** The column (or row) whose trailing edge lies under a header touch, or null. */
    private fun axisEdgeAt(x: Float, y: Float): Pair<Boolean, Int>? {
        if (!editMode) return null
        val slop = 8f * density
        if (y < headerH && x > headerW) {
            val c = cols.indexAt(gridX(x))
            return when {
                abs(viewX(cols.pos(c + 1)) - x) < slop -> true to c
                c > 0 && abs(viewX(cols.pos(c)) - x) < slop -> true to c - 1
                else -> null
            }
        }
        if (x < headerW && y > headerH) {
            val r = rows.indexAt(gridY(y))
            return when {
                abs(viewY(rows.pos(r + 1)) - y) < slop -> false to r
                r > 0 && abs(viewY(rows.pos(r)) - y) < slop -> false to r - 1
                else -> null
            }
        }
        return null
    }

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            scroller.forceFinished(true)
            onReadingInteractionStart?.invoke()
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (!editMode) onReadingTap?.invoke(e.x, e.y)
            val next = when {
                e.x < headerW && e.y < headerH -> return true
                e.y < headerH -> cols.indexAt(gridX(e.x)).coerceIn(0, COL_MAX).let { GridSelection.of(0, it, ROW_MAX, it) }
                e.x < headerW -> rows.indexAt(gridY(e.y)).coerceIn(0, ROW_MAX).let { GridSelection.of(it, 0, it, COL_MAX) }
                else -> cellAt(e.x, e.y).let { (r, c) -> GridSelection.of(r, c, r, c) }
            }
            sel = next
            invalidate()
            listener?.onSelectionChanged(next, true)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val edge = axisEdgeAt(e.x, e.y)
            if (edge != null) { listener?.onAutoFitAxis(!edge.first, edge.second); return true }
            if (e.x > headerW && e.y > headerH) {
                val (r, c) = cellAt(e.x, e.y)
                listener?.onRequestEdit(r, c)
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            if (e.x > headerW && e.y > headerH) {
                val (r, c) = cellAt(e.x, e.y)
                if (r !in sel.r1..sel.r2 || c !in sel.c1..sel.c2) {
                    sel = GridSelection.of(r, c, r, c)
                    listener?.onSelectionChanged(sel, true)
                }
                invalidate()
            }
            listener?.onContextMenu(sel)
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            scrollGX = (scrollGX + dx / scale).coerceIn(0f, maxScrollX())
            scrollGY = (scrollGY + dy / scale).coerceIn(0f, maxScrollY())
            if (!editMode) onReadingScroll?.invoke(dy, scrollGY <= 0f)
            invalidate()
            listener?.onScrolled()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
            scroller.fling((scrollGX * scale).toInt(), (scrollGY * scale).toInt(), -vx.toInt(), -vy.toInt(),
                0, (maxScrollX() * scale).toInt(), 0, (maxScrollY() * scale).toInt())
            postInvalidateOnAnimation()
            return true
        }
    })

    private fun maxScrollX() = max(0f, max(info.gridW, cols.pos(min(info.maxCol + 40, COL_MAX))) - freezeX)
    private fun maxScrollY() = max(0f, max(info.gridH, rows.pos(min(info.maxRow + 100, ROW_MAX))) - freezeY)

    private val scaleGestures = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            zoom = (zoom * d.scaleFactor).coerceIn(MIN_ZOOM, MAX_ZOOM)
            invalidate()
            listener?.onScrolled()
            return true
        }

        override fun onScaleEnd(d: ScaleGestureDetector) {
            tiles.values.removeAll { t -> (GridTileMapper(this@GridView, scale).invoke(t) as Boolean).also { if (it) t.bmp.recycle() } }
            listener?.onZoomGesture(zoom)
        }
    })

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val edge = axisEdgeAt(e.x, e.y)
                if (edge != null) {
                    val (isCol, i) = edge
                    resizing = Triple(isCol, i, if (isCol) cols.sizeOf(i) else rows.sizeOf(i))
                    return true
                }
                if (nearFillHandle(e.x, e.y)) { fillTarget = sel; return true }
            }
            MotionEvent.ACTION_MOVE -> {
                resizing?.let { (isCol, i, _) ->
                    val size = if (isCol) (e.x - viewX(cols.pos(i))) / scale else (e.y - viewY(rows.pos(i))) / scale
                    resizing = Triple(isCol, i, size.coerceAtLeast(2f))
                    invalidate()
                    return true
                }
                if (fillTarget != null) {
                    val (r, c) = cellAt(e.x, e.y)
                    // The fill grows along one axis, the one the finger moved further along.
                    val dr = if (r > sel.r2) r - sel.r2 else if (r < sel.r1) r - sel.r1 else 0
                    val dc = if (c > sel.c2) c - sel.c2 else if (c < sel.c1) c - sel.c1 else 0
                    fillTarget = when {
                        dr == 0 && dc == 0 -> sel
                        abs(dr) >= abs(dc) -> GridSelection.of(min(sel.r1, r), sel.c1, max(sel.r2, r), sel.c2)
                        else -> GridSelection.of(sel.r1, min(sel.c1, c), sel.r2, max(sel.c2, c))
                    }
                    invalidate()
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                resizing?.let { (isCol, i, size) ->
                    resizing = null
                    if (e.actionMasked == MotionEvent.ACTION_UP) listener?.onResizeAxis(isCol, i, size)
                    invalidate()
                    return true
                }
                fillTarget?.let { dst ->
                    fillTarget = null
                    if (e.actionMasked == MotionEvent.ACTION_UP && dst != sel) listener?.onFillDrag(sel, dst)
                    invalidate()
                    return true
                }
            }
        }
        if (resizing != null || fillTarget != null) return true
        scaleGestures.onTouchEvent(e)
        if (!scaleGestures.isInProgress) gestures.onTouchEvent(e)
        return true
    }

    companion object {
        const val TILE_PX = 256
        private const val MAX_TILES = 64
        private const val MAX_PENDING = 12
        private const val OFFSET_MARGIN = 20
        private const val ROW_MAX = 1_048_575
        private const val COL_MAX = 16_383
        private const val MIN_ZOOM = 0.5f
        private const val MAX_ZOOM = 2.0f

        /** A finished render: kept when it is still the latest for its key and generation. */
        @JvmStatic
        fun completeTileRequest(grid: GridView, token: LatestRequestGate.Token<*>, tileX: Int, bitmap: Bitmap, tileKey: String, tileY: Int, scale: Float, width: Int, height: Int) {
            @Suppress("UNCHECKED_CAST")
            when (grid.requests.complete(token as LatestRequestGate.Token<String>, grid.generation.toLong())) {
                LatestRequestGate.Completion.ACCEPT -> {
                    grid.tiles.put(tileKey, Tile(tileKey, scale, tileX, tileY, token.generation.toInt(), bitmap))?.bmp?.recycle()
                    grid.evict()
                    grid.post(GridTask(grid, 1))
                }
                LatestRequestGate.Completion.DISCARD -> bitmap.recycle()
                LatestRequestGate.Completion.DUPLICATE -> Unit
            }
        }

        @JvmStatic fun tileGenerationKey(grid: GridView, tile: Tile): String = "${tile.key}@${tile.gen}"
        @JvmStatic fun isStaleZoomTile(scale: Float, grid: GridView, tile: Tile): Boolean = tile.scale != scale
        @JvmStatic fun releaseFrame(grid: GridView) { grid.scroller.forceFinished(true); grid.invalidate() }
        @JvmStatic fun invalidateView(grid: GridView) = grid.invalidate()
        @JvmStatic fun ensureEditingVisible(grid: GridView) { grid.editingRect?.let { grid.ensureVisible(it) } }
    }
}
