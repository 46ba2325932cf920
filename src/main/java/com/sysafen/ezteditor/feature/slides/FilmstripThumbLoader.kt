/*
 * Loads filmstrip thumbnails asynchronously and caches them by slot and revision. bind shows a
 * cached bitmap or blanks the view and calls request. request hands a new bitmap to render, whose
 * done callback caches it, calls onReady and pumps the visible range for more work. While
 * scrolling, no new requests start; clear raises generation so in-flight results are dropped.
 */
package com.sysafen.ezteditor.feature.slides

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FilmstripThumbLoader(
    private val rv: RecyclerView,
    private val thumbW: Int,
    private val thumbH: Int,
    private val render: (slot: Int, bitmap: Bitmap, done: Runnable) -> Unit,
    private val revOf: (slot: Int) -> Int,
    private val onReady: (slot: Int) -> Unit,
) {
    companion object {
        private const val MAX_CACHE = 48
        private const val MAX_PENDING = 4
    }

    /**
     * Access order makes each get in bind refresh an entry, so iterator order runs from least
     * recently used.
     */
    private val cache = LinkedHashMap<Long, Bitmap>(16, 0.75f, true)
    private val pending = HashSet<Long>()
    private var generation = 0
    private var scrolling = false

    init {
        rv.itemAnimator = null
    }

    // Slot in the high bits, revision in the low 21 bits.
    private fun keyOf(slot: Int, rev: Int): Long =
        (slot.toLong() shl 21) or (rev.toLong() and 0x1FFFFFL)

    private fun pumpVisible() {
        if (scrolling) return
        val lm = rv.layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        if (first < 0 || last < 0) return
        // request skips cached or pending keys and stops once four renders are outstanding.
        for (s in first..last) request(s)
    }

    private fun request(slot: Int) {
        if (slot < 0) return
        val rev = revOf(slot)
        val key = keyOf(slot, rev)
        if (cache.containsKey(key) || key in pending) return
        // Over the limit the slot is simply skipped; a later done callback or scroll end pumps it
        // again.
        if (pending.size >= MAX_PENDING) return
        val bmp = try {
            Bitmap.createBitmap(thumbW, thumbH, Bitmap.Config.ARGB_8888)
        } catch (_: Throwable) {
            return
        }
        val gen = generation
        pending += key
        render(slot, bmp, Runnable {
            // Results from before the last clear() are discarded.
            if (gen != generation) {
                // pending is left alone here because clear already emptied it.
                bmp.recycle()
                return@Runnable
            }
            pending -= key
            // A revision that changed during rendering makes the bitmap stale, so it is recycled,
            // not cached.
            if (rev == revOf(slot)) {
                store(key, bmp)
                onReady(slot)
            } else bmp.recycle()
            if (!scrolling) pumpVisible()
        })
    }

    private fun store(key: Long, bmp: Bitmap) {
        cache[key] = bmp
        // Removes from the head, the least recently used entry, until at most 48 remain.
        while (cache.size > MAX_CACHE) {
            val it = cache.entries.iterator()
            if (!it.hasNext()) break
            it.next()
            it.remove()
        }
    }

    fun bind(img: ImageView, slot: Int) {
        val key = keyOf(slot, revOf(slot))
        val bmp = cache[key]
        // Recycled bitmaps are treated as a miss.
        if (bmp != null && !bmp.isRecycled) img.setImageBitmap(bmp)
        else {
            img.setImageDrawable(null)
            if (!scrolling) request(slot)
        }
    }

    fun clear() {
        generation++
        cache.clear()
        pending.clear()
    }

    /**
     * Drops every cached revision of the slot by matching the high bits; in-flight renders for it
     * are not affected.
     */
    fun evict(slot: Int) {
        val it = cache.entries.iterator()
        while (it.hasNext()) {
            val k = it.next().key
            if ((k shr 21).toInt() == slot) it.remove()
        }
    }

    fun setScrolling(s: Boolean) {
        scrolling = s
        if (!s) pumpVisible()
    }
}
