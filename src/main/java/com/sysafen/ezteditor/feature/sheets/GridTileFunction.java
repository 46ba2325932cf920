/*
 * Single-argument function with two unrelated behaviours. Kind 0 maps a GridView.Tile to its
 * generation key for the held grid, and any other kind downloads a FontEntry using the held
 * Context.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.content.Context;

import com.sysafen.ezteditor.core.common.FontEntry;

import kotlin.jvm.functions.Function1;

public final class GridTileFunction implements Function1 {
    // 0: instance is a GridView, otherwise a Context.
    public final int kind;
    public final Object instance;

    public GridTileFunction(Object instance, int kind) { this.kind = kind; this.instance = instance; }

    @Override public final Object invoke(Object param) {
        // The casts run before each call, so an instance or param that does not match kind throws
        // ClassCastException.
        if (kind == 0) {
            GridView grid = (GridView) instance;
            GridView.Tile tile = (GridView.Tile) param;
            return GridView.tileGenerationKey(grid, tile);
        }
        return SheetsFragment.downloadFont((Context) instance, (FontEntry) param);
    }
}
