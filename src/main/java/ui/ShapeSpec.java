/*
 * Immutable snapshot of a SearchCache's position, paint and shape, tagged with a random UUID so
 * that each spec is distinct even when the copied values are equal.
 */
package ui;

import app.pdf.home.CropResultHandler;

import app.listener.SearchCache;

import java.util.UUID;

public final class ShapeSpec {
    public final CropResultHandler paint;
    public final ThemeMatcher shape;
    public final String uuid = UUID.randomUUID().toString();
    public final int xPos;
    public final int yPos;

    public ShapeSpec(SearchCache searchCache) {
        this.xPos = searchCache.xPos;
        this.yPos = searchCache.yPos;
        // These casts throw ClassCastException if the cache holds objects of other types.
        this.paint = (CropResultHandler) searchCache.paint;
        this.shape = (ThemeMatcher) searchCache.shape;
    }
}
