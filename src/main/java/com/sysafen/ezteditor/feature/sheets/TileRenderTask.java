/*
 * Runnable that delivers a finished tile render to either a GridView or a SlideTileCache. It
 * passes along the request token, tile key, bitmap, tile coordinates, density and size. The two
 * constructors fix kind, 0 for the grid and 1 for the slide cache, so kind always agrees with the
 * runtime type of target.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.graphics.Bitmap;

import com.sysafen.ezteditor.core.common.LatestRequestGate;
import com.sysafen.ezteditor.feature.slides.SlideTileCache;

public final class TileRenderTask implements Runnable {
    // 0: target is a GridView, otherwise a SlideTileCache.
    public final int kind;
    public final Object target;
    /**
     * Forwarded unchanged to the completion method along with the other captured values.
     */
    public final LatestRequestGate.Token token;
    public final int tileX;
    public final Bitmap bitmap;
    public final String tileKey;
    public final int tileY;
    public final float density;
    public final int width;
    public final int height;

    public TileRenderTask(GridView grid, LatestRequestGate.Token token, int tileX, Bitmap bitmap, String tileKey, int tileY, float density, int width, int height) {
        this.kind = 0;
        this.target = grid; this.token = token; this.tileX = tileX; this.bitmap = bitmap;
        this.tileKey = tileKey; this.tileY = tileY; this.density = density; this.width = width; this.height = height;
    }

    /**
     * This constructor takes the key before the bitmap and x, y after it, unlike the grid
     * constructor, yet both store into the same fields.
     */
    public TileRenderTask(SlideTileCache cache, LatestRequestGate.Token token, String tileKey, Bitmap bitmap, int x, int y, float density, int width, int height) {
        this.kind = 1;
        this.target = cache; this.token = token; this.tileKey = tileKey; this.bitmap = bitmap;
        this.tileX = x; this.tileY = y; this.density = density; this.width = width; this.height = height;
    }

    @Override public final void run() {
        if (kind == 0) {
            GridView grid = (GridView) target;
            // The grid completion method receives tileX and tileY split around the bitmap and key,
            // matching the grid constructor's argument order.
            GridView.completeTileRequest(grid, token, tileX, bitmap, tileKey, tileY, density, width, height);
        } else {
            SlideTileCache cache = (SlideTileCache) target;
            // The slide cache receives the key and bitmap first, then both coordinates, matching
            // its own constructor's order.
            SlideTileCache.onRenderComplete(cache, token, tileKey, bitmap, tileX, tileY, density, width, height);
        }
    }
}
