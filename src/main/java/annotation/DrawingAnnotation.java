/*
 * Represents a drawn stroke or shape as a tool, page, width, flag, a list of points and an
 * optional bounding rectangle. Points are copied on the way in and on the way out: the constructor
 * copies the array, pointAt hands back copies, and appendPoint builds a new array instead of
 * changing the old one. fromPoints derives the bounds from two corner points, and empty gives an
 * instance for which isEmpty returns true.
 */
package annotation;

import android.graphics.PointF;
import android.graphics.RectF;

public final class DrawingAnnotation {

  public final ToolType tool;

  public final PointF[] points;

  public final RectF bounds;

  public final int page;

  public final float width;

  public final boolean flag;

  /**
   * points must have no null entries, since copyPoints reads each entry's coordinates; a null
   * array becomes empty.
   */
  public DrawingAnnotation(ToolType tool, PointF[] points, RectF bounds, int page, float width, boolean flag) {
    this.tool = tool;
    this.points = copyPoints(points);
    this.bounds = (bounds != null) ? new RectF(bounds) : null;
    this.page = page;
    this.width = width;
    this.flag = flag;
  }

  public boolean isEmpty() {
    // Empty means no tool or no points, so an instance with a tool but zero points still counts as
    // empty.
    return (tool == null) || (points.length == 0);
  }

  public PointF pointAt(int index) {
    // Out-of-range indexes yield null instead of throwing; an in-range index returns a copy of the
    // stored point.
    return (index >= 0 && index < points.length) ? new PointF(points[index].x, points[index].y) : null;
  }

  public PointF lastPoint() {
    // With no points the index is -1, so this returns null.
    return pointAt(points.length - 1);
  }

  public DrawingAnnotation withFlag(boolean newFlag) {
    // The constructor copies points and bounds again, so the two instances share no arrays.
    return new DrawingAnnotation(tool, points, bounds, page, width, newFlag);
  }

  public static DrawingAnnotation empty() {
    // The null tool makes isEmpty true; points become an empty array and bounds stay null.
    return new DrawingAnnotation(null, null, null, 0, 0f, false);
  }

  /**
   * Creates an annotation spanning two points with their normalized bounding rectangle.
   * A missing second point repeats the first one.
   */
  public static DrawingAnnotation fromPoints(ToolType tool, PointF first, PointF last, int page, float width) {
    // Repeating the first point yields a zero-size rectangle at that point.
    if (last == null) {
      last = first;
    }

    // With no first point there are no points and no bounds, so the result is empty.
    PointF[] points = (first != null) ? new PointF[]{first, last} : null;
    // Min and max order the corners whatever the drag direction; for example, first (4,1) and last
    // (2,5) give left 2, top 1, right 4 and bottom 5.
    RectF bounds = (first != null) ? new RectF(Math.min(first.x, last.x), Math.min(first.y, last.y), Math.max(first.x, last.x), Math.max(first.y, last.y)) : null;

    return new DrawingAnnotation(tool, points, bounds, page, width, false);
  }

  /**
   * Returns a new array with the point added at the end and leaves the input unchanged; a null
   * point, or one equal to the last stored point, just yields a copy. For example, appending (3,3)
   * to [(1,1),(3,3)] returns a copy of length two.
   */
  public static PointF[] appendPoint(PointF[] points, PointF point) {
    if (points == null) {
      points = new PointF[0];
    }

    if (point == null) {
      return copyPoints(points);
    } else if (points.length > 0) {
      PointF prev = points[points.length - 1];

      if (prev != null && prev.x == point.x && prev.y == point.y) {
        return copyPoints(points);
      }
    }

    // Every existing point is copied, so the result shares no PointF objects with the input.
    PointF[] copy = new PointF[points.length + 1];

    for (int i = 0; i < points.length; ++i) {
      PointF original = points[i];
      copy[i] = new PointF(original.x, original.y);
    }

    copy[points.length] = new PointF(point.x, point.y);

    return copy;
  }

  /**
   * Makes a deep copy: a null array gives an empty one, and each element gets a new PointF.
   */
  public static PointF[] copyPoints(PointF[] points) {
    if (points == null) {
      return new PointF[0];
    } else {
      PointF[] copy = new PointF[points.length];

      for (int i = 0; i < points.length; ++i) {
        PointF original = points[i];
        copy[i] = new PointF(original.x, original.y);
      }

      return copy;
    }
  }

}
