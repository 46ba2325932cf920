/*
 * Enumerates the six shapes a PathAnnotation can take.
 */
package annotation;

public enum ShapeKind {
  INK,
  LINE,
  RECT_OUTLINE,
  OVAL_OUTLINE,
  QUADS,
  FILLED_RECT
}
