package style;

/**
 * Look of the scanner's crop mask: the dimmed area outside the crop (maskColor), the crop outline
 * and the corner and edge handles. The default is a white outline of 4 pixels, 24 by 24 corner
 * circles and 30 by 10 edge bars.
 */
public final class MaskStyle {
    public final int maskColor;
    public final int strokeColor;
    public final int strokeWidth;
    public final ShapeStyle cornerStyle;
    public final ShapeStyle edgeStyle;

    public MaskStyle() {
        this(0x99000000, 0xFFFFFFFF, 4,
                new ShapeStyle(0, 24, 24, 0f, 0xFFFFFFFF, 0xFFFFFFFF, 0),
                new ShapeStyle(2, 30, 10, 5f, 0xFFFFFFFF, 0xFFFFFFFF, 0));
    }

    public MaskStyle(int maskColor, int strokeColor, int strokeWidth, ShapeStyle cornerStyle, ShapeStyle edgeStyle) {
        this.maskColor = maskColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.cornerStyle = cornerStyle;
        this.edgeStyle = edgeStyle;
    }

    /** The default mask drawn in one accent colour: accent outline and edge bars, white corner circles ringed in the accent. */
    public static MaskStyle of(int accentColor) {
        return new MaskStyle(0x99000000, accentColor, 4,
                new ShapeStyle(0, 24, 24, 0f, 0xFFFFFFFF, accentColor, 4),
                new ShapeStyle(2, 30, 10, 5f, accentColor, accentColor, 0));
    }
}
