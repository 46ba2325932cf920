package app.annotation2;

import annotation.AnnotationTool;

// Case numbers for switches over AnnotationTool, indexed by the tool's ordinal.
public abstract class AnnotationToolIndex {
    /**
     * Sized from the enum when the class loads. A tool without an entry stays 0, which matches no
     * case.
     */
    public static final int[] TOOL_CASES = new int[AnnotationTool.values().length];

    static {
        // Each entry has its own guard, so a constant missing from AnnotationTool at run time
        // skips only that entry.
        try {
            TOOL_CASES[AnnotationTool.INK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            TOOL_CASES[AnnotationTool.SHAPE_RECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TOOL_CASES[AnnotationTool.SHAPE_OVAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            TOOL_CASES[AnnotationTool.SHAPE_LINE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            TOOL_CASES[AnnotationTool.AREA_HIGHLIGHT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            TOOL_CASES[AnnotationTool.MARKUP_QUADS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
