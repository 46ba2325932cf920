/*
 * Renders slide tiles on demand through the supplied callback and caches them in an access-ordered
 * map holding at most 60 tiles. request returns what is cached and, when that tile is missing or
 * from another generation, starts a render gated by a LatestRequestGate; onRenderComplete later
 * stores or frees the result. advanceGeneration sets the generation that marks tiles current,
 * adopt relabels tiles, and fallbacks supplies other-zoom tiles to draw meanwhile. The cache owns
 * every stored bitmap and recycles it on replacement, eviction or clear.
 */
package com.sysafen.ezteditor.feature.slides

import android.graphics.Bitmap
import com.sysafen.ezteditor.core.common.LatestRequestGate
import kotlin.math.abs

/**
 * Zoom-aware cache of rendered slide tiles, keyed by slide, zoom, column and row.
 * Tiles are kept in access order and the least recently used ones are evicted first.
 */
internal class SlideTileCache(
    private val renderRequest: (Int, Float, Float, Float, Float, Float, Bitmap, () -> Unit) -> Unit,
) {
    class Tile(
        val bmp: Bitmap,
        var gen: Int,
        val slideIdx: Int,
        val zb: Float,
        val col: Int,
        val row: Int,
    )

    companion object {
        const val TILE_PX = 512

        private const val MAX_TILES = 60
        private const val MAX_PENDING = 8

        /** Tiles of the current generation rank first (0), older ones after (1). */
        @JvmStatic fun generationRank(cache: SlideTileCache, tile: Tile): Int = if (tile.gen == cache.currentGeneration) 0 else 1

        /** A finished tile render: stored when its request is still the latest, else its bitmap is freed. */
        @JvmStatic fun onRenderComplete(cache: SlideTileCache, token: LatestRequestGate.Token<String>, k: String, bmp: Bitmap, col: Int, row: Int, zoom: Float, gen: Int, slideIdx: Int) = with(cache) {
                    val completion = requests.complete(token, currentGeneration.toLong())
                    when (completion) {
                        LatestRequestGate.Completion.ACCEPT -> {
                            val old = tiles.put(
                                k,
                                Tile(
                                    bmp,
                                    gen,
                                    slideIdx,
                                    zoom,
                                    col,
                                    row,
                                ),
                            )
                            // Recycled only after put, so the map never holds a recycled bitmap.
                            old?.bmp?.recycle()
                            // Trims back to MAX_TILES right after each insert.
                            evict()
                            onTileReady?.invoke()
                        }
                        LatestRequestGate.Completion.DISCARD -> bmp.recycle()
                        LatestRequestGate.Completion.DUPLICATE -> Unit
                    }
        }
    }

    var onTileReady: (() -> Unit)? = null
    /**
     * Access order is true, so each get in request moves a tile to the tail and the iterator head
     * is the least recently used entry that evict removes.
     */
    private val tiles = LinkedHashMap<String, Tile>(16, 0.75f, true)
    private val requests = LatestRequestGate<String>(MAX_PENDING)

    private var currentGeneration: Int = 0

    fun clear() {
        requests.invalidate()
        for (tile in tiles.values) tile.bmp.recycle()
        tiles.clear()
    }

    fun advanceGeneration(gen: Int) {
        currentGeneration = gen
        requests.invalidate()
    }

    /** Moves tiles of generation [from] to generation [to], except those of slide [except]. */
    fun adopt(to: Int, except: Int, from: Int) {
        // A negative except makes adopt do nothing.
        if (except < 0) return
        for (tile in tiles.values) {
            if (tile.slideIdx != except && tile.gen == from) tile.gen = to
        }
    }

    /**
     * Picks one zoom level, preferring current-generation tiles and then the nearest zoom, and
     * collects every tile of that slide at it; wanting 2.0 with a current tile at 1.0 and an older
     * one at 1.9, the 1.0 tiles are chosen. out stays empty when no other zoom is cached.
     */
    fun fallbacks(slideIdx: Int, zoom: Float, out: ArrayList<Tile>) {
        out.clear()
        val best = tiles.values
            .asSequence()
            .filter { it.slideIdx == slideIdx && it.zb != zoom }
            .minWithOrNull(
                compareBy({ generationRank(this, it) }, { abs(it.zb - zoom) }),
            ) ?: return
        val bestZoom = best.zb
        for (t in tiles.values) {
            if (t.slideIdx == slideIdx && t.zb == bestZoom) out.add(t)
        }
    }

    fun request(
        slideIdx: Int,
        zoom: Float,
        col: Int,
        row: Int,
        gen: Int,
        allowRender: Boolean,
    ): Tile? {
        val k = key(slideIdx, zoom, col, row)
        val cur = tiles[k]
        if (cur != null && cur.gen == gen) return cur
        // Without permission to render, a stale tile is still returned for display.
        if (!allowRender) return cur
        val token = requests.begin(k, gen.toLong()) ?: return cur
        // Size of one tile in slide units at this zoom.
        val gridPx = TILE_PX / zoom
        // gridPx example: zoom 2 gives 256 slide units per tile, so column 3 starts at x 768.
        val bmp = try {
            Bitmap.createBitmap(TILE_PX, TILE_PX, Bitmap.Config.ARGB_8888)
        } catch (t: Throwable) {
            // Cancels the token so the gate does not keep a request that will never complete.
            requests.cancel(token)
            throw t
        }
        try {
            renderRequest(
                slideIdx,
                col * gridPx,
                row * gridPx,
                gridPx,
                gridPx,
                zoom,
                bmp,
                { onRenderComplete(this, token, k, bmp, col, row, zoom, gen, slideIdx) },
            )
        } catch (t: Throwable) {
            requests.cancel(token)
            bmp.recycle()
            throw t
        }
        // The returned tile may be stale or null; the new one arrives later through onTileReady.
        return cur
    }

    private fun evict() {
        while (tiles.size > MAX_TILES) {
            val it = tiles.entries.iterator()
            if (!it.hasNext()) break
            it.next().value.bmp.recycle()
            it.remove()
        }
    }

    /**
     * Zoom is truncated to hundredths: slide 2, zoom 1.5, col 3, row 0 gives "2:150:3:0", and
     * zooms 1.234 and 1.239 share a key.
     */
    private fun key(
        slideIdx: Int,
        zoom: Float,
        col: Int,
        row: Int,
    ): String = "$slideIdx:${(zoom * 100).toInt()}:$col:$row"
}
