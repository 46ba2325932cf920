package style;

/**
 * Kind of an arrow head at one end of an HWPX line (hwpx.model.LineShapeProperties primaryColor and
 * secondaryColor); whether it is filled is kept beside it. ShapeRenderer.drawArrowHead draws it by
 * ordinal.
 */
public enum ColorRef {
    NORMAL,
    ARROW,
    SPEAR,
    CONCAVE_ARROW,
    DIAMOND,
    CIRCLE,
    BOX
}
