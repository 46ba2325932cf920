package inkdraw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;
import java.util.Set;

import annotation.PathAnnotation;
import annotation.ShapeKind;
import annotation.TimedItems;

/**
 * Draws ink in page points on a page view's overlay: the ink loaded from the page, the strokes
 * committed but not yet in the rendered page, and the stroke being drawn.
 */
public final class InkRenderer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF bounds = new RectF();

    public InkRenderer() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Loaded ink: every item whose index is not hidden, in its own colour, at least width wide. */
    public final void draw(Canvas canvas, TimedItems ink, Set<Integer> hidden, float width) {
        if (ink == null) {
            return;
        }
        List items = ink.items;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (!(item instanceof PathAnnotation) || hidden.contains(i)) {
                continue;
            }
            PathAnnotation annotation = (PathAnnotation) item;
            paint.setColor(annotation.colors.length > 0 ? annotation.colors[0] : Color.BLACK);
            paint.setStrokeWidth(Math.max(annotation.width, width));
            drawShape(canvas, annotation, paint);
        }
    }

    /** Strokes committed on this page that the rendered page does not show yet. */
    public final void draw(Canvas canvas, List strokes, Paint strokePaint) {
        for (Object item : strokes) {
            PathAnnotation annotation = (PathAnnotation) item;
            strokePaint.setColor(annotation.colors.length > 0 ? annotation.colors[0] : Color.BLACK);
            strokePaint.setStrokeWidth(annotation.width);
            drawShape(canvas, annotation, strokePaint);
        }
    }

    /** The stroke or shape outline being drawn, in the paint's current colour and width. */
    public final void draw(Canvas canvas, List<PointF> points) {
        if (points.isEmpty()) {
            return;
        }
        path.reset();
        PointF first = points.get(0);
        path.moveTo(first.x, first.y);
        // A lone point is drawn as a dot.
        if (points.size() == 1) {
            path.lineTo(first.x + 0.01F, first.y);
        }
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        canvas.drawPath(path, paint);
    }

    /** Rectangles and ovals hold their bounds (left, top, right, bottom); other kinds a polyline. */
    public final void drawShape(Canvas canvas, PathAnnotation annotation, Paint shapePaint) {
        float[] points = annotation.points;
        if (points.length < 2) {
            return;
        }
        if ((annotation.shape == ShapeKind.RECT_OUTLINE || annotation.shape == ShapeKind.OVAL_OUTLINE)
                && points.length >= 4) {
            bounds.set(points[0], points[1], points[2], points[3]);
            bounds.sort();
            if (annotation.shape == ShapeKind.OVAL_OUTLINE) {
                canvas.drawOval(bounds, shapePaint);
            } else {
                canvas.drawRect(bounds, shapePaint);
            }
            return;
        }
        path.reset();
        path.moveTo(points[0], points[1]);
        if (points.length < 4) {
            path.lineTo(points[0] + 0.01F, points[1]);
        }
        for (int i = 2; i + 1 < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        canvas.drawPath(path, shapePaint);
    }
}
