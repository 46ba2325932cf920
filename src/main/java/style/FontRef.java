package style;

/**
 * Size of an arrow head (width then length) of an HWPX line (hwpx.model.LineShapeProperties leftFont
 * and rightFont); ShapeRenderer.drawArrowHead scales the head by ordinal.
 */
public enum FontRef {
    SMALL_SMALL,
    SMALL_MEDIUM,
    SMALL_LARGE,
    MEDIUM_SMALL,
    MEDIUM_MEDIUM,
    MEDIUM_LARGE,
    LARGE_SMALL,
    LARGE_MEDIUM,
    LARGE_LARGE
}
