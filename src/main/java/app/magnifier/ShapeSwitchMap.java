/*
 * Builds a lookup table once, at class load, from ShapeKind ordinals to the fixed case numbers 1
 * through 6.
 */
package app.magnifier;

import annotation.ShapeKind;

/**
 * Maps each shape type's ordinal to its case number in switches over shape types.
 */
public abstract class ShapeSwitchMap {
    /**
     * Sized from the ShapeKind count at run time; a slot that is never assigned stays 0 and
     * matches no case.
     */
    public static final int[] SHAPE_TYPE_CASES = new int[ShapeKind.values().length];

    static {
        // Each assignment has its own try, so a constant absent at run time skips only its own
        // slot, and the other slots are still filled.
        try {
            SHAPE_TYPE_CASES[ShapeKind.INK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SHAPE_TYPE_CASES[ShapeKind.LINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SHAPE_TYPE_CASES[ShapeKind.RECT_OUTLINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SHAPE_TYPE_CASES[ShapeKind.FILLED_RECT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SHAPE_TYPE_CASES[ShapeKind.OVAL_OUTLINE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SHAPE_TYPE_CASES[ShapeKind.QUADS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
