package com.sysafen.ezteditor.feature.sheets

/**
 * Offset cache for one axis; `indexAt` uses binary search over the cached offsets.
 * `off[j]` = grid position of item (`from` + j); `head[i]` = grid position of head item `i`.
 * Positions outside the cached ranges are extrapolated with [defSize].
 */
class AxisCache(var defSize: Float) {
  var off = FloatArray(0); private set
  var from = 0; private set
  private var head = FloatArray(0)

  fun clear() { off = FloatArray(0); from = 0; head = FloatArray(0) }
  fun set(from: Int, off: FloatArray) { this.from = from; this.off = off }

  fun setHead(h: FloatArray) { head = h }

  val hasHead: Boolean get() = head.size >= 2

  /** True when [from]..[to] is inside the cached offset window. */
  fun covers(from: Int, to: Int): Boolean =
    off.size >= 2 && this.from <= from && this.from + off.size - 1 >= to + 1

  /** Grid position of item [i]; head entries win outside the cached offset window. */
  fun pos(i: Int): Float {
    if (head.size >= 2 && i in head.indices && (off.size < 2 || i < from || i > from + off.size - 1)) return head[i]
    // Without a window, items past the head continue at defSize. For example, a head of 3 entries
    // ending at 60 with defSize 20 puts item 5 at 120.
    if (off.size < 2) { if (head.size >= 2) return head[head.size - 1] + (i - head.size + 1) * defSize; return i * defSize }
    val lo = i - from
    if (lo < 0) return off[0] + lo * defSize
    if (lo >= off.size) return off[off.size - 1] + (lo - off.size + 1) * defSize
    return off[lo]
  }

  /** Item index containing grid offset [g] — binary search over head, then the cached window. */
  fun indexAt(g: Float): Int {
    if (head.size >= 2 && g < head[head.size - 1] && (off.size < 2 || g < off[0])) {
      return search(head, 0, g)
    }
    if (off.size < 2) {
      if (head.size >= 2) return head.size - 1 + ((g - head[head.size - 1]) / defSize).toInt().coerceAtLeast(0)
      return (g / defSize).toInt().coerceAtLeast(0)
    }
    if (g < off[0]) return ((g - off[0]) / defSize + from).toInt().coerceAtLeast(0)
    // Past the window, indices are extrapolated with no upper clamp.
    if (g >= off[off.size - 1]) return from + off.size - 1 + ((g - off[off.size - 1]) / defSize).toInt()
    return search(off, from, g)
  }

  private fun search(fs: FloatArray, base: Int, g: Float): Int {
    var lo = 0; var hi = fs.size - 1
    // Keeps fs[lo] <= g < fs[hi]. Offsets must ascend, and the last entry only closes the final
    // item.
    while (lo + 1 < hi) { val mid = (lo + hi) ushr 1; if (fs[mid] <= g) lo = mid else hi = mid }
    return base + lo
  }

  fun sizeOf(i: Int) = pos(i + 1) - pos(i)
}
