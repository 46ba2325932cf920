/*
 * Keeps one annotation's page, kind, category, geometry and style in final fields. The constructor
 * copies each array, rectangle and point it is given, so later changes to the caller's objects
 * don't show through. It replaces most missing inputs with empty defaults, but bounds, start, end
 * and quadPoints stay null when passed as null.
 */
package annotation;

import android.graphics.PointF;
import android.graphics.RectF;

public final class AnnotationRecord {

  public final AnnotationKind kind;

  public final int page;

  public final AnnotationCategory category;

  public final RectF bounds;

  public final PointF[] vertices;

  public final float borderWidth;

  public final int strokeColor;

  public final float opacity;

  public final float[] quadPoints;

  public final PointF start;

  public final PointF end;

  public final Quad[] attachments;

  public final float[] lengths;

  /** Never empty; defaults to a single zero entry. */
  public final int[] extraFlags;

  public AnnotationRecord(int page, AnnotationCategory category, AnnotationKind kind,
                          int strokeColor, PointF[] vertices, RectF bounds,
                          PointF start, PointF end,
                          Quad[] attachments, float[] lengths,
                          float borderWidth, float opacity, int[] extraFlags,
                          float[] quadPoints) {
    this.page = page;
    // A null category becomes NONE, so readers never need a null check on it.
    this.category = (category != null) ? category : AnnotationCategory.NONE;
    this.kind = kind;
    this.strokeColor = strokeColor;
    // A null vertex array becomes an empty one; otherwise each point is copied one by one, and a
    // null entry stays null through copyPoint.
    if (vertices == null) {
      this.vertices = new PointF[0];
    } else {
      PointF[] copy = new PointF[vertices.length];
      for (int i = 0; i < vertices.length; i++) {
        copy[i] = copyPoint(vertices[i]);
      }
      this.vertices = copy;
    }
    this.bounds = (bounds != null) ? new RectF(bounds) : null;
    this.start = copyPoint(start);
    this.end = copyPoint(end);
    // clone copies the array only, so the Quad elements themselves are shared with the caller.
    this.attachments = (attachments != null) ? attachments.clone() : new Quad[0];
    this.lengths = (lengths != null) ? lengths.clone() : new float[0];
    this.borderWidth = borderWidth;
    this.opacity = opacity;
    // Both null and a zero-length array give a single 0, so extraFlags[0] can always be read; for
    // example, passing new int[0] yields {0}.
    this.extraFlags = (extraFlags != null && extraFlags.length != 0) ? extraFlags.clone() : new int[]{0};
    // Unlike lengths, a null quadPoints stays null rather than becoming empty, so readers must
    // check it.
    this.quadPoints = (quadPoints != null) ? quadPoints.clone() : null;
  }

  /**
   * Returns a fresh PointF with the same coordinates, or null for null input.
   */
  public static PointF copyPoint(PointF p) {
    return (p != null) ? new PointF(p.x, p.y) : null;
  }
}
