package app.annotation;

import annotation.AnnotationKind;

// Case numbers for switches over AnnotationKind, indexed by the tool's ordinal.
public abstract class AnnotationToolIndex {
    /**
     * Sized from the enum when the class loads. A tool without an entry stays 0, which matches no
     * case.
     */
    public static final int[] TOOL_CASES = new int[AnnotationKind.values().length];

    static {
        // Each entry has its own guard, so a constant missing from AnnotationKind at run time
        // skips only that entry.
        try {
            TOOL_CASES[AnnotationKind.INK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            TOOL_CASES[AnnotationKind.SHAPE_RECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TOOL_CASES[AnnotationKind.SHAPE_OVAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            TOOL_CASES[AnnotationKind.SHAPE_LINE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            TOOL_CASES[AnnotationKind.AREA_HIGHLIGHT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            TOOL_CASES[AnnotationKind.MARKUP_QUADS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
