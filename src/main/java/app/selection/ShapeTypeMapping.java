package app.selection;

import annotation.ShapeKind;

/* Maps each shape type to its switch case number. */
public abstract class ShapeTypeMapping {
    /**
     * Indexed by ShapeKind ordinal. Slots that are never set stay 0, which matches none of the
     * case numbers 1 to 6.
     */
    public static final int[] shapeTypeCases = new int[ShapeKind.values().length];

    static {
        // Each assignment has its own guard, so an enum constant missing at runtime leaves only
        // its own slot at 0.
        try {
            shapeTypeCases[ShapeKind.INK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            shapeTypeCases[ShapeKind.LINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            shapeTypeCases[ShapeKind.RECT_OUTLINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            shapeTypeCases[ShapeKind.OVAL_OUTLINE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            shapeTypeCases[ShapeKind.QUADS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            shapeTypeCases[ShapeKind.FILLED_RECT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
