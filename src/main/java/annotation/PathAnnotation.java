/*
 * Describes a path on a page by its category, shape, stroke width, a flat array of coordinates and
 * an array of colors, and copies each array when it is stored.
 */
package annotation;

public final class PathAnnotation {

  public final int page;

  public final AnnotationCategory category;

  public final ShapeKind shape;

  public final float width;

  public final float[] points;

  public final int[] colors;

  public PathAnnotation(int page, AnnotationCategory category, ShapeKind shape, float width, float[] points, int[] colors) {
    this.page = page;
    // A null category becomes NONE, and the null arrays below become empty ones.
    this.category = (category != null) ? category : AnnotationCategory.NONE;
    this.shape = shape;
    this.width = width;
    this.points = (points != null) ? points.clone() : new float[0];
    this.colors = (colors != null) ? colors.clone() : new int[0];
  }

  /**
   * Returns a clone, so callers can edit the result without touching the stored coordinates.
   */
  public final float[] getPoints() {
    return points.clone();
  }
}
