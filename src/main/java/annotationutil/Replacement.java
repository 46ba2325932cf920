package annotationutil;

import annotation.AnnotationCategory;
import annotation.AnnotationRecord;
import annotation.ShapeKind;

/**
 * How an annotation added in this session was built, kept by its name so that it reads back as it
 * was drawn.
 */
public final class Replacement {
  public final AnnotationRecord annotation;
  public final AnnotationCategory category;
  public final ShapeKind shape;
  public final float[] points;
  public final int[] breaks;
  public final float width;

  public Replacement(AnnotationRecord annotation, AnnotationCategory category, ShapeKind shape, float[] points, int[] breaks, float width) {
    this.annotation = annotation;
    this.category = category;
    this.shape = shape;
    this.points = points;
    this.breaks = breaks;
    this.width = width;
  }
}
