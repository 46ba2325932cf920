package androidx.recyclerview.widget;

/**
 * The app's arc geometry of a shape.ArcShape, under this name: arcType is the arc type (2 draws a wedge
 * through the centre), startX and startY the vector to the arc's start, endX and endY the vector to its end.
 */
public final class ArcGeometry {
    public int arcType;
    public int startX;
    public int startY;
    public int endX;
    public int endY;
}
