/*
 * Splits one grid-space rectangle into the pieces that fall in the frozen and scrolled panes and
 * maps each piece to view coordinates. Each axis gets a frozen band starting at grid 0 and a
 * scrolled band offset by scroll. The rectangle is clipped against every x/y band pair.
 * projectionForAnchor then picks one piece from that list.
 */
package com.sysafen.ezteditor.feature.sheets

import kotlin.math.max
import kotlin.math.min

internal fun projectGridRectToPanes(
    rect: PlainRect,
    viewport: GridPaneViewport,
): List<PaneProjection> {
    val scale = viewport.scale
    if (scale <= 0f) return emptyList()
    val gridViewLeft = viewport.headerWidth
    val gridViewTop = viewport.headerHeight
    // No pane area remains once the headers take their space, so nothing can be drawn.
    if (viewport.viewWidth <= gridViewLeft || viewport.viewHeight <= gridViewTop) return emptyList()
    if (rect.width <= 0f || rect.height <= 0f) return emptyList()

    // View coordinate where frozen columns end, e.g. header 40 + freezeX 100 × scale 2 = 240.
    val splitX = gridViewLeft + viewport.freezeX * scale
    val splitY = gridViewTop + viewport.freezeY * scale

    // One (gridRange, viewRange) per horizontal pane.
    val xPanes = ArrayList<AxisBand>(2)
    if (viewport.freezeX > 0f) {
        xPanes.add(AxisBand(0f, viewport.freezeX, gridViewLeft))
    }
    // The scrolled band covers the view width left after the split. With view width 640 that is
    // (640 − 240) / 2 = 200 grid units past scrollX + freezeX.
    if (splitX < viewport.viewWidth) {
        xPanes.add(
            AxisBand(
                viewport.scrollX + viewport.freezeX,
                viewport.scrollX + viewport.freezeX + (viewport.viewWidth - splitX) / scale,
                splitX,
            ),
        )
    }
    val yPanes = ArrayList<AxisBand>(2)
    if (viewport.freezeY > 0f) {
        yPanes.add(AxisBand(0f, viewport.freezeY, gridViewTop))
    }
    if (splitY < viewport.viewHeight) {
        yPanes.add(
            AxisBand(
                viewport.scrollY + viewport.freezeY,
                viewport.scrollY + viewport.freezeY + (viewport.viewHeight - splitY) / scale,
                splitY,
            ),
        )
    }

    val out = ArrayList<PaneProjection>(4)
    for (xp in xPanes) {
        for (yp in yPanes) {
            val cl = max(rect.left, xp.gridStart)
            val cr = min(rect.right, xp.gridEnd)
            val ct = max(rect.top, yp.gridStart)
            val cb = min(rect.bottom, yp.gridEnd)
            // Empty intersections are dropped, so the result holds zero to four pieces.
            if (cr > cl && cb > ct) {
                val grid = PlainRect(cl, ct, cr, cb)
                // Grid coordinates map into the pane's view range: viewStart + (g - gridStart) * scale.
                val view = PlainRect(
                    left = xp.viewStart + (cl - xp.gridStart) * scale,
                    top = yp.viewStart + (ct - yp.gridStart) * scale,
                    right = xp.viewStart + (cr - xp.gridStart) * scale,
                    bottom = yp.viewStart + (cb - yp.gridStart) * scale,
                )
                out.add(PaneProjection(grid = grid, view = view))
            }
        }
    }
    return out
}

internal fun projectionForAnchor(
    projections: List<PaneProjection>,
    gridX: Float,
    gridY: Float,
): PaneProjection? {
    // Inclusive contains lets a point on a shared edge match the earlier piece, frozen bands
    // first. Otherwise the largest visible piece is used, or null if the list is empty.
    projections.firstOrNull { it.grid.contains(gridX, gridY) }?.let { return it }
    return projections.maxByOrNull { it.view.area }
}
