/*
 * Pure helpers for a tiled document raster cache, with no state of their own. Zoom is snapped to a
 * raster scale through StableRasterPolicy, and scales are compared by an integer key in
 * hundredths, so cache keys, staleness checks and fallback lookup all agree on which tiles belong
 * together. The helpers also size the tile cache from a memory budget, gate prefetch scheduling,
 * find a nearby scale whose tiles fully cover a rect, and compute the transform that maps a
 * snapshot taken at the old zoom onto the new zoom and scroll.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.common.StableRasterPolicy
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

object DocumentTilePolicy {

    private const val SCALE_STEPS = 100f
    private const val MIN_RASTER_SCALE = 0.25f
    private const val MIN_CACHE_TILES = 24
    private const val MAX_CACHE_TILES = 60

    fun rasterScale(zoom: Float): Float = StableRasterPolicy.bucket(zoom, SCALE_STEPS, MIN_RASTER_SCALE)

    fun rasterScaleDuringAnimation(current: Float, target: Float): Float =
        StableRasterPolicy.duringInteraction(current, target, SCALE_STEPS, MIN_RASTER_SCALE)

    /**
     * Rounds the scale to hundredths, so scales that round alike share tiles; for example, 1.234
     * and 1.228 both become 123.
     */
    fun scaleKey(rasterScale: Float): Int = (rasterScale * SCALE_STEPS).roundToInt()

    /**
     * For example, scale 1.5 at column 3, row 7 gives "150:3:7".
     */
    fun tileKey(rasterScale: Float, col: Int, row: Int): String =
        "${scaleKey(rasterScale)}:$col:$row"

    fun cacheTileLimit(maxTileMemoryBits: Long, tileSize: Int): Int {
        if (maxTileMemoryBits <= 0L || tileSize <= 0) return MIN_CACHE_TILES
        // Counts four bytes per pixel, so a 256 px tile takes 262144 bytes.
        val tileBytes = tileSize.toLong() * tileSize.toLong() * 4L
        // The budget is given in bits, so it is divided by 8 first. For example, 8388608 bytes /
        // 262144 gives 32 tiles; the result is then clamped to 24..60.
        val memoryLimitedTiles = ((maxTileMemoryBits / 8L) / tileBytes).toInt()
        return memoryLimitedTiles.coerceIn(MIN_CACHE_TILES, MAX_CACHE_TILES)
    }

    fun shouldRetainScale(current: Float, target: Float, allocatedScale: Float?): Boolean {
        val currentKey = scaleKey(current)
        val targetKey = scaleKey(target)
        val allocatedKey = allocatedScale?.let(::scaleKey)
        // With no allocated scale, only a match between current and target counts.
        return currentKey == targetKey || (allocatedKey != null && currentKey == allocatedKey)
    }

    fun shouldRetainScaleWhileReplacing(
        current: Float,
        target: Float,
        allocatedScale: Float?,
        zoomAnimActive: Boolean,
    ): Boolean {
        // When no zoom animation is running and nothing is allocated, the scale is always kept.
        if (!zoomAnimActive && allocatedScale == null) return true
        return shouldRetainScale(current, target, allocatedScale)
    }

    fun isCurrent(tileScaleKey: Int, currentScaleKey: Int): Boolean = tileScaleKey == currentScaleKey

    /**
     * Allowing stale renders lets a tile of any scale key be drawn.
     */
    fun canDrawCurrentScaleTile(tileScaleKey: Int, currentScaleKey: Int, allowStaleRender: Boolean): Boolean =
        isCurrent(tileScaleKey, currentScaleKey) || allowStaleRender

    /**
     * Non-positive limits and negative counts refuse prefetch. For example, 2 in flight plus 1
     * queued against a limit of 4 passes, but 3 plus 1 does not.
     */
    fun canSchedulePrefetch(inFlight: Int, queued: Int, maxPending: Int): Boolean =
        maxPending > 0 && inFlight >= 0 && queued >= 0 && inFlight + queued < maxPending

    /**
     * Nearest other raster scale whose current-generation tiles fully cover the given rect,
     * or null if none does.
     */
    fun closestCompleteFallbackScale(
        tiles: Collection<TileCoverage>,
        targetScale: Float,
        currentGeneration: Int,
        left: Float,
        right: Float,
        top: Float,
        bottom: Float,
        tileSize: Int,
    ): Float? {
        // Returns null for an empty or inverted rect or a non-positive tile size.
        if (tileSize <= 0 || right <= left || bottom <= top) return null
        val targetKey = scaleKey(targetScale)
        // Reuses isCurrent to compare generations, so tiles from older generations never count as
        // coverage.
        val currentTiles = tiles.filter { isCurrent(it.generation, currentGeneration) }
        // Candidate keys are ordered by their distance in hundredths from the target. sortedBy is
        // stable, so equal distances keep the order they were first seen in.
        val tilesByScale = currentTiles.asSequence()
            .map { scaleKey(it.rasterScale) }
            .filter { it != targetKey }
            .distinct()
            .sortedBy { abs(it - targetKey) }

        tilesByScale.forEach { keyScale ->
            val s = keyScale / SCALE_STEPS
            // Tile extent in document units at this scale; for example, 256 / 2.0 = 128.
            val tile = tileSize / s
            val firstCol = floor(left / tile).toInt()
            // Subtracting 0.01 keeps an edge that lies exactly on a boundary out of the next tile;
            // right = 256 with tile 128 gives column 1, not 2.
            val lastCol = floor((right - 0.01f) / tile).toInt()
            val firstRow = floor(top / tile).toInt()
            val lastRow = floor((bottom - 0.01f) / tile).toInt()
            val have = currentTiles.asSequence()
                .filter { scaleKey(it.rasterScale) == keyScale }
                .map { it.col to it.row }
                .toHashSet()
            val complete = (firstRow..lastRow).all { row ->
                (firstCol..lastCol).all { col -> (col to row) in have }
            }
            // Returns the scale rebuilt from its key (key / 100), not the tile's own float.
            if (complete) return s
        }
        return null
    }

    fun zoomSnapshotTransform(
        oldZoom: Float,
        oldScrollXOff: Float,
        oldScrollYOff: Float,
        oldScrollXWithPad: Float,
        oldScrollYWithPad: Float,
        newZoom: Float,
        newScrollXWithPad: Float,
        newScrollYWithPad: Float,
        newScrollXOff: Float,
        newScrollYOff: Float,
    ): ZoomSnapshotTransform {
        // A non-positive zoom yields the identity transform.
        if (oldZoom <= 0f || newZoom <= 0f) return ZoomSnapshotTransform(1f, 0f, 0f)
        val scale = newZoom / oldZoom
        // The old anchor is scaled by the zoom ratio, then shifted by the new offset minus its
        // padding. For example, zoom 1 to 2 moves an anchor of 10 to 20.
        val anchorOldX = oldScrollXOff - oldScrollXWithPad
        val anchorOldY = oldScrollYOff - oldScrollYWithPad
        return ZoomSnapshotTransform(
            scale = scale,
            dx = anchorOldX * scale + newScrollXOff - newScrollXWithPad,
            dy = anchorOldY * scale + newScrollYOff - newScrollYWithPad,
        )
    }
}
