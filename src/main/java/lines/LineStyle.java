package lines;

/**
 * End points of a shape.LineShape, as offsets from the top-left corner of the shape's box.
 */
public final class LineStyle {
    public float x1;
    public float y1;
    public float x2;
    public float y2;
}
