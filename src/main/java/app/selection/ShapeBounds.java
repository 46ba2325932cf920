/*
 * Pairs a Quad with its point array, fetched once so hit tests can reuse it.
 */
package app.selection;

import annotation.Quad;

public final class ShapeBounds {
    public final Quad shape;
    public final float[] vertices;

    public ShapeBounds(Quad geometryCore) {
        this.shape = geometryCore;
        this.vertices = geometryCore.getPoints();
    }
}
