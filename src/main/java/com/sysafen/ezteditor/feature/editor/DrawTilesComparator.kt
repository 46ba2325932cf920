package com.sysafen.ezteditor.feature.editor

/** Sorts tile layers by their raster-scale key, ascending. */
class DrawTilesComparator<V> : Comparator<Map.Entry<Float, V>> {

    /**
     * Float.compareTo is a total order: -0f sorts before 0f, and NaN sorts after every other
     * value.
     */
    override fun compare(a: Map.Entry<Float, V>, b: Map.Entry<Float, V>): Int =
        a.key.compareTo(b.key)
}
