package style;

/**
 * Look of one drag handle of the scanner's crop mask: type 0 is a circle, 1 a rectangle and 2 a
 * rounded rectangle of width by height pixels, filled with fillColor and outlined with
 * strokeColor when strokeWidth is positive.
 */
public final class ShapeStyle {
    public final int type;
    public final int width;
    public final int height;
    public final float cornerRadius;
    public final int fillColor;
    public final int strokeColor;
    public final int strokeWidth;

    public ShapeStyle(int type, int width, int height, float cornerRadius, int fillColor, int strokeColor, int strokeWidth) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }
}
