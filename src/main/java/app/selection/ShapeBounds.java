package app.selection;

import annotation.Quad2;

public final class ShapeBounds {
    public final Quad2 shape;
    public final float[] vertices;

    public ShapeBounds(Quad2 geometryCore) {
        this.shape = geometryCore;
        // The vertex array is read once here. DragSelectHelper reads it as four corners of x,y
        // pairs at indices 0 to 7.
        this.vertices = geometryCore.getPoints();
    }
}
