/*
 * Function that asks GridView whether a tile is stale at the zoom scale captured at construction,
 * so each scale needs its own mapper.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.jvm.functions.Function1;

public final class GridTileMapper implements Function1 {
    public final float scale;
    public final GridView grid;

    public GridTileMapper(GridView grid, float scale) { this.scale = scale; this.grid = grid; }

    @Override public final Object invoke(Object a) {
        GridView.Tile tile = (GridView.Tile) a;
        return GridView.isStaleZoomTile(scale, grid, tile);
    }
}
