package com.sysafen.ezteditor.feature.sheets

/**
 * Geometry needed to project one continuous grid-space rectangle into the pane fragments currently
 * visible in the viewport. Frozen columns and rows are always pinned at the global origin, while the
 * remaining -- scrolled -- columns and rows are translated by `scrollX` / `scrollY`.
 *
 * @property viewWidth total surface width.
 * @property viewHeight total surface height.
 * @property headerWidth row-header gutter width (header marks sit outside the panes).
 * @property headerHeight column-header strip height.
 * @property scale effective zoom factor.
 * @property freezeX width of the frozen columns, in grid units.
 * @property freezeY height of the frozen rows, in grid units.
 * @property scrollX grid-space scroll offset of the unfrozen columns.
 * @property scrollY grid-space scroll offset of the unfrozen rows.
 */
internal data class GridPaneViewport(
    val viewWidth: Float,
    val viewHeight: Float,
    val headerWidth: Float,
    val headerHeight: Float,
    val scale: Float,
    val freezeX: Float,
    val freezeY: Float,
    val scrollX: Float,
    val scrollY: Float,
)
