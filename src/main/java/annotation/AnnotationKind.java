/*
 * Enumerates the six kinds of annotation that an AnnotationRecord can hold.
 */
package annotation;

public enum AnnotationKind {
    INK,
    SHAPE_RECT,
    SHAPE_OVAL,
    SHAPE_LINE,
    AREA_HIGHLIGHT,
    MARKUP_QUADS
}
