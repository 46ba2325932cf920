/*
 * Displays an image that is scaled and centered by the view's own matrix, and overlays a
 * four-corner quadrilateral the user can reshape with the mask outside it dimmed. Corners arrive
 * in drawable pixels through setCorners or setCornersArray. They are mapped through imageMatrix
 * plus padding into view coordinates and kept there, before any flip or rotation. onDraw builds
 * the flip/rotate matrix each frame and stores its inverse, which onTouchEvent uses to map touches
 * back into that same space for hit tests and DragTarget moves. getCorners and getCornersArray map
 * back to drawable pixels. Corners only exist once the view is attached and has a drawable, and
 * setImageDrawable clears them until they are set or reset again.
 */
package com.ixronia.doc.scanner.view;

import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.sqrt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Magnifier;


import app.valvono.view.CornerDragPoint;
import app.valvono.view.EdgeDragHandle;
import app.valvono.view.EdgeDragPoint;
import app.valvono.view.MatrixState;

import app.layout.LayoutFactory;

import adjust.ColorAdjuster;

import app.crop.DragTarget;

import style.MaskStyle;
import style.ShapeStyle;

/**
 * Scale, flip, rotation and color settings are kept in fields here; the superclass is always left
 * in MATRIX scale mode.
 */
public class PerspectiveImageView extends ImageView {
    /**
     * Passed as the default style attribute, so no theme attribute supplies defaults.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * CLEAR mode erases pixels in the mask layer where the quad is drawn, letting the image show
     * through inside the quad.
     */
    public final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * Reused on every frame so onDraw allocates no new path.
     */
    public final Path maskPath = new Path();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF imageRect = new RectF();
    /**
     * Order after sortCorners is top-left, top-right, bottom-right, bottom-left, in view
     * coordinates before the flip/rotate matrix.
     */
    public final Point[] corners = new Point[4];
    /**
     * Entry i is the midpoint of the edge from corners[i] to corners[i+1], wrapping around; it is
     * refreshed only by updateMidPoints.
     */
    public final Point[] midPoints = new Point[4];

    public Magnifier magnifier;
    /**
     * Non-null only between a touch-down that hit a handle or the mask interior and the following
     * up or cancel.
     */
    public DragTarget dragTarget;
    public MaskStyle maskStyle;
    /**
     * Minimum padding on every side; set by setMaskStyle and enforced by the setPadding overrides.
     */
    public int maskPadding;
    /**
     * Handed to each DragTarget; computed in setMaskStyle from handle sizes.
     */
    public int handleRadius;
    public boolean maskVisible = false;
    public boolean cornersValid = false;
    public boolean maskMoveable = true;
    public boolean magnifierEnabled = true;
    public ScaleType scaleType;
    public final Matrix imageMatrix = new Matrix();
    /**
     * fitted is the horizontal flip, dirty is the vertical flip and scale is the rotation in
     * degrees; matrix and inverseMatrix are rebuilt in onDraw.
     */
    public final MatrixState transform = new MatrixState();
    public final ColorAdjuster adjustments = new ColorAdjuster();
    /**
     * Last touch position in untransformed coordinates, so each move applies only the delta since
     * the previous event.
     */
    public final Point touchOrigin = new Point();

    public PerspectiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_INDEX);
        // drawHandle and onDraw set the style again before each use, so this is only an initial
        // value.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < corners.length; i++) {
            corners[i] = new Point();
            midPoints[i] = new Point();
        }

        // Also computes maskPadding and handleRadius, which the padding overrides depend on.
        setMaskStyle(MaskStyle.of(0xFF2998FF));
        // Initialize scale type explicitly
        if (scaleType == null) scaleType = ScaleType.FIT_CENTER;
        // getScaleType() reports the superclass type, which is already MATRIX if the override ran
        // during super construction, so a type from attributes is kept; either way the superclass
        // ends in MATRIX.
        setScaleType(getScaleType());
    }

    /**
     * Picks corners by extremes: smallest x+y is top-left, largest is bottom-right, smallest y-x
     * is top-right and largest is bottom-left. For (0,0),(10,0),(10,10),(0,10) the sums are
     * 0,10,20,10 and the differences 0,-10,0,10, giving that same order. Ties keep the earlier
     * point.
     */
    public static void sortCorners(Point[] pts) {
        // Shorter arrays are left untouched; only the first four points are ranked because
        // extremes start from pts[0].
        if (pts.length < 4) return;

        Point tl = pts[0];
        Point br = pts[0];
        Point tr = pts[0];
        Point bl = pts[0];

        int minSum = tl.x + tl.y;
        int maxSum = br.x + br.y;
        int minDiff = tr.y - tr.x;
        int maxDiff = bl.y - bl.x;

        for (Point p : pts) {
            int sum = p.x + p.y;
            int diff = p.y - p.x;

            if (sum < minSum) {
                minSum = sum;
                tl = p;
            }
            if (sum > maxSum) {
                maxSum = sum;
                br = p;
            }
            if (diff < minDiff) {
                minDiff = diff;
                tr = p;
            }
            if (diff > maxDiff) {
                maxDiff = diff;
                bl = p;
            }
        }

        // Only reorder when all four extremes are distinct points
        if (tl == br || tl == tr || tl == bl || br == tr || br == bl || tr == bl) {
            // Degenerate shapes, such as a point being both the smallest sum and the smallest
            // difference, keep their current order so no slot is duplicated.
            return;
        }

        pts[0] = tl; // top-left
        pts[1] = tr; // top-right
        pts[2] = br; // bottom-right
        pts[3] = bl; // bottom-left
    }

    /**
     * Euclidean distance used for the handle hit tests in onTouchEvent.
     */
    public static float distance(Point point, float x, float y) {
        float dx = point.x - x;
        float dy = point.y - y;
        return (float) sqrt(dx * dx + dy * dy);
    }

    /**
     * Z component of the cross product of (b-a) and (c-a); zero when the three points are
     * collinear, and its sign gives the turn direction.
     */
    public static int orientation(Point a, Point b, Point c) {
        return (b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y);
    }

    /**
     * Shifts interleaved x,y pairs; used to add or remove padding around matrix mapping.
     */
    public static void translatePoints(float[] points, float x, float y) {
        for (int i = 0; i < points.length; i += 2) {
            points[i] += x;
            points[i + 1] += y;
        }
    }

    /**
     * Rounds to the nearest pixel and writes into the existing Point objects, so the caller's
     * array keeps its identities.
     */
    public static void writePoints(Point[] points, float[] data) {
        for (int i = 0; i < 4; i++) {
            points[i].set(Math.round(data[i * 2]), Math.round(data[i * 2 + 1]));
        }
    }

    public static float[] toFloatArray(Point[] points) {
        float[] out = new float[8];
        for (int i = 0; i < 4; i++) {
            out[i * 2] = points[i].x;
            out[i * 2 + 1] = points[i].y;
        }
        return out;
    }

    /**
     * Rounds half up by adding 0.5 before truncation; 3 dp at density 2.625 is 7.875 + 0.5 =
     * 8.375, giving 8.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws a fill pass and, when strokeWidth is positive, an outline pass with the same shape.
     * setColor replaces the paint alpha, so the saved alpha is the style color's, and the 128
     * override must come after setColor.
     */
    public final void drawHandle(Canvas canvas, float x, float y, ShapeStyle style, float angle, boolean isDragging) {
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(style.fillColor);
        int alpha = strokePaint.getAlpha();
        if (isDragging) strokePaint.setAlpha(128); // 50% transparent when dragging
        drawShape(canvas, x, y, style, angle);
        strokePaint.setAlpha(alpha);

        if (style.strokeWidth > 0) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(style.strokeWidth);
            strokePaint.setColor(style.strokeColor);
            alpha = strokePaint.getAlpha();
            if (isDragging) strokePaint.setAlpha(128);
            drawShape(canvas, x, y, style, angle);
            strokePaint.setAlpha(alpha);
        }
    }

    /**
     * Width and height are halved to extents about the center. Type 0 is a circle with the larger
     * half-extent as radius, 1 a rectangle and 2 a rounded rectangle, both rotated by angle. Any
     * other type draws nothing.
     */
    public final void drawShape(Canvas canvas, float x, float y, ShapeStyle style, float angle) {
        float width = style.width / 2f;
        float height = style.height / 2f;

        switch (style.type) {
            case 0:
                canvas.drawCircle(x, y, max(width, height), strokePaint);
                break;
            case 1:
                // save/restore confines the rotation to this one shape.
                canvas.save();
                canvas.rotate(angle, x, y);
                canvas.drawRect(x - width, y - height, x + width, y + height, strokePaint);
                canvas.restore();
                break;
            case 2:
                canvas.save();
                canvas.rotate(angle, x, y);
                canvas.drawRoundRect(x - width, y - height, x + width, y + height, style.cornerRadius, style.cornerRadius, strokePaint);
                canvas.restore();
                break;
            default:
                break;
        }
    }

    /**
     * Fits the drawable into the padded content box, sets the result as the image matrix, and
     * records the image's bounds in view coordinates in imageRect. It does nothing until the view
     * has a size and a drawable.
     */
    public final void layoutImage(Drawable drawable) {
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) return;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // Sizes exclude padding because ImageView offsets the canvas by the padding before
        // applying the image matrix.
        int viewWidth = getWidth() - paddingLeft - paddingRight;
        int viewHeight = getHeight() - paddingTop - paddingBottom;

        // Swap the content area when rotated by an odd multiple of 90° (with some tolerance)
        float normalizedAngle = (getRotationAngle() % 360 + 360) % 360;
        // Normalizes negative angles first: -90 becomes 270, and 270 % 180 = 90 counts as
        // orthogonal.
        boolean isOrthogonal = abs(normalizedAngle % 180 - 90) < 0.5f;

        // Fitting into the swapped box makes the image still fit after onDraw rotates it about
        // imageRect's center.
        int contentWidth = isOrthogonal ? viewHeight : viewWidth;
        int contentHeight = isOrthogonal ? viewWidth : viewHeight;

        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();

        // Example: view 1000x600, rotation 90, image 2000x1000 gives content 600x1000, scaleX 0.3
        // and scaleY 1.0.
        float scaleX = contentWidth / (float) imageWidth;
        float scaleY = contentHeight / (float) imageHeight;

        float scale;
        float tx, ty, width, height;
        float left, top, right, bottom;

        switch (scaleType) {
            case FIT_XY:
                // Stretch each axis independently and center the content area
                tx = (viewWidth - contentWidth) / 2f;
                // Without rotation the content box equals the view box, so both offsets are zero.
                ty = (viewHeight - contentHeight) / 2f;
                imageMatrix.reset();
                imageMatrix.postScale(scaleX, scaleY);
                imageMatrix.postTranslate(tx, ty);
                setImageMatrix(imageMatrix);

                // imageRect adds the padding back to move from image-matrix space into view
                // coordinates.
                left = paddingLeft + tx;
                top = paddingTop + ty;
                right = left + imageWidth * scaleX;
                bottom = top + imageHeight * scaleY;

                imageRect.set(left, top, right, bottom);
                return;
            case CENTER_INSIDE:
                // Scale down if larger than view, but don't scale up
                scale = min(scaleX, scaleY);
                // Caps scale at 1 so small images keep their native size.
                scale = Math.min(1f, scale);
                break;
            case CENTER_CROP:
                // Scale to fill the view while maintaining aspect ratio
                scale = Math.max(scaleX, scaleY);
                break;
            case FIT_CENTER:
            default:
                // Continuing the example, scale is 0.3, giving a 600x300 image at tx 200 and ty
                // 150, so imageRect is (200,150,800,450).
                scale = min(scaleX, scaleY);
                break;
        }

        // With CENTER_CROP the scaled image can exceed the view, making tx or ty negative and
        // imageRect extend past the view.
        width = imageWidth * scale;
        height = imageHeight * scale;
        tx = (viewWidth - width) / 2f;
        ty = (viewHeight - height) / 2f;

        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(tx, ty);
        setImageMatrix(imageMatrix);

        left = paddingLeft + tx;
        top = paddingTop + ty;
        right = left + width;
        bottom = top + height;

        imageRect.set(left, top, right, bottom);
    }

    /**
     * Takes view coordinates after flip and rotation. Whole-mask moves, where the target is an
     * EdgeDragPoint, show no magnifier.
     */
    public final void showMagnifier(float x, float y, boolean firstShow) {
        if (!magnifierEnabled || (dragTarget instanceof EdgeDragPoint)) return;
        // Magnifier exists only from API 28, and it is created in onAttachedToWindow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && magnifier != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Recolors the border with whatever color strokePaint holds from the last drawn
                // handle.
                if (firstShow) {
                    Drawable overlay = magnifier.getOverlay();
                    if (overlay instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) overlay;
                        drawable.setStroke(dpToPx(3), strokePaint.getColor());
                    }
                }
                // Near the top-left corner the window is centered at the view's top-right so it
                // does not sit under the finger; elsewhere it is centered at the view's top-left.
                if (x >= magnifier.getWidth() || y >= magnifier.getHeight()) {
                    magnifier.show(x, y, 0, 0);
                } else {
                    magnifier.show(x, y, getWidth(), 0);
                }
            } else {
                // Before API 29 only the source position can be given and the platform places the
                // window.
                magnifier.show(x, y);
            }
        }
    }

    /**
     * Posted after a touch-down so the window refreshes once the translucent dragged handle has
     * been drawn.
     */
    public final void updateMagnifier() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && magnifier != null) {
            magnifier.update();
        }
    }

    /**
     * Corners are stored before flip and rotation, so they go through transform.matrix to reach
     * the screen position the magnifier samples.
     */
    private void showMagnifierAt(Point point, boolean firstShow) {
        float[] pt = new float[]{point.x, point.y};
        // Uses the matrix from the last onDraw.
        transform.matrix.mapPoints(pt);
        showMagnifier(pt[0], pt[1], firstShow);
    }

    /**
     * Relays out the image and keeps the quad on the same image content. Corners are saved in
     * drawable pixels, the matrix changes, then they are mapped back.
     */
    public final void refreshCorners() {
        // getCorners returns null when the view is detached, so corners are not carried over then.
        Point[] save = cornersValid ? getCorners() : null;
        layoutImage(getDrawable());
        if (save != null) setCorners(save);
        invalidate();
    }

    /**
     * Builds the magnifier once per view. On API 29+ it is 120 dp square with 60 dp corner radius
     * and 1.5x zoom; the border starts with color 0, fully transparent, until showMagnifier
     * recolors it.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && magnifier == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                GradientDrawable border = LayoutFactory.createShape(1);
                border.setStroke(dpToPx(3), 0);
                magnifier = new Magnifier.Builder(this)
                        .setCornerRadius(dpToPx(60))
                        .setElevation(dpToPx(3))
                        .setInitialZoom(1.5f)
                        .setOverlay(border)
                        .setSourceBounds(0, 0, 0, 0)
                        .setSize(dpToPx(120), dpToPx(120))
                        .build();
            } else {
                magnifier = new Magnifier(this);
            }
        }
    }

    /**
     * Draws the image and mask under one flip/rotate matrix about imageRect's center, so corners
     * kept in unrotated view coordinates line up with the rotated image.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        int count = canvas.save();

        final RectF court = imageRect;
        final float centerX = court.centerX();
        final float centerY = court.centerY();

        final MatrixState transform = this.transform;
        final Matrix matrix = transform.matrix;

        // Rebuilt every frame from transform; touch mapping relies on inverseMatrix from the
        // latest draw.
        matrix.reset();
        // fitted mirrors x and dirty mirrors y, both about the image center.
        if (transform.fitted || transform.dirty) {
            matrix.postScale(transform.fitted ? -1f : 1f, transform.dirty ? -1f : 1f, centerX, centerY);
        }
        matrix.postRotate(transform.scale, centerX, centerY);
        // Kept for onTouchEvent to map screen touches back into corner space.
        matrix.invert(transform.inverseMatrix);

        canvas.concat(matrix);

        super.onDraw(canvas);

        // The mask appears only when it has been made visible and corners have been set or reset.
        if (maskVisible && cornersValid) {
            Path path = maskPath;
            path.reset();

            final Point[] corners = this.corners;
            Point p0 = corners[0];
            Point p1 = corners[1];
            Point p2 = corners[2];
            Point p3 = corners[3];
            path.moveTo(p0.x, p0.y);
            path.lineTo(p1.x, p1.y);
            path.lineTo(p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.close();

            final Paint fill = fillPaint;
            // A separate layer bounded by imageRect lets CLEAR erase only the mask color, not the
            // image below.
            int layer = canvas.saveLayer(court.left, court.top, court.right, court.bottom, null);
            fill.setColor(maskStyle.maskColor);
            canvas.drawRect(court, fill);

            // Punches the quad out of the mask fill.
            fill.setXfermode(xfermode);
            canvas.drawPath(path, fill);
            // Cleared so later fills with this paint draw normally.
            fill.setXfermode(null);
            canvas.restoreToCount(layer);

            // save/restore around the outline is balanced and changes no canvas state by itself.
            canvas.save();

            final Paint stroke = strokePaint;
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setColor(maskStyle.strokeColor);
            stroke.setStrokeWidth(maskStyle.strokeWidth);
            canvas.drawPath(path, stroke);
            canvas.restore();

            // Corner handles are drawn unrotated; the handle being dragged is identified by
            // reference to its Point.
            ShapeStyle cornerStyle = maskStyle.cornerStyle;
            stroke.setStyle(Paint.Style.FILL);
            for (Point corner : corners) {
                // Translucency shows only when the magnifier is enabled, since it marks the handle
                // hidden under the magnified view.
                boolean isDragging = magnifierEnabled && dragTarget != null && dragTarget.gesture == corner;
                drawHandle(canvas, corner.x, corner.y, cornerStyle, 0f, isDragging);
            }

            ShapeStyle edgeStyle = maskStyle.edgeStyle;
            // Each edge handle is turned along its edge; an edge from (0,0) to (10,10) gives
            // atan2(10,10) = 45 degrees.
            float[] angles = new float[]{
                    (float) Math.toDegrees(atan2(p1.y - p0.y, p1.x - p0.x)),
                    (float) Math.toDegrees(atan2(p2.y - p1.y, p2.x - p1.x)),
                    (float) Math.toDegrees(atan2(p3.y - p2.y, p3.x - p2.x)),
                    (float) Math.toDegrees(atan2(p0.y - p3.y, p0.x - p3.x))
            };

            for (int i = 0; i < midPoints.length; i++) {
                Point midPoint = midPoints[i];
                boolean isDragging = magnifierEnabled && dragTarget != null && dragTarget.gesture == midPoint;
                drawHandle(canvas, midPoint.x, midPoint.y, edgeStyle, angles[i], isDragging);
            }
        }

        // Undoes the transform concat and any saves above in one step.
        canvas.restoreToCount(count);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the quad on the same image content across a resize.
        refreshCorners();
    }

    /**
     * Handles touches in the untransformed corner space. Down picks a target with priority corner,
     * then edge midpoint, then mask interior; move applies deltas; up and cancel release and
     * reorder.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float[] pts = new float[]{x, y};
        // Undoes the last drawn flip and rotation so touches compare directly with corners and
        // midPoints.
        transform.inverseMatrix.mapPoints(pts);

        // Truncation is consistent because origin stores the truncated values too, so deltas do
        // not drift.
        final int mx = (int) pts[0];
        final int my = (int) pts[1];
        final int action = event.getAction();

        final Point origin = touchOrigin;
        final Point[] corners = this.corners;

        if (action == MotionEvent.ACTION_DOWN) {
            // Returning false here ignores the whole gesture while no mask is shown.
            if (!maskVisible || !cornersValid) return false;
            float dx = mx;
            float dy = my;
            int padding = maskPadding;
            // Hit radius grows with maskPadding; at density 3 with padding 12 it is 48 + 12 = 60
            // px.
            float threshold = dpToPx(16) + padding;
            DragTarget target = null;

            int cornersLength = corners.length;
            for (int i = 0; i < cornersLength; i++) {
                Point corner = corners[i];
                if (distance(corner, dx, dy) < threshold) {
                    target = new CornerDragPoint(corners, imageRect, corner, handleRadius);
                    break;
                }
            }

            // Edges 0 and 2 pass true and edges 1 and 3 pass false as the last argument, with the
            // two corners that bound the edge.
            if (target == null) {
                for (int i = 0; i < 4; i++) {
                    Point midPoint = midPoints[i];
                    if (distance(midPoint, dx, dy) < threshold) {
                        if (i == 0) {
                            target = new EdgeDragHandle(corners, imageRect, midPoint, handleRadius, corners[0], corners[1], true);
                        } else if (i == 1) {
                            target = new EdgeDragHandle(corners, imageRect, midPoint, handleRadius, corners[1], corners[2], false);
                        } else if (i == 2) {
                            target = new EdgeDragHandle(corners, imageRect, midPoint, handleRadius, corners[2], corners[3], true);
                        } else if (i == 3) {
                            target = new EdgeDragHandle(corners, imageRect, midPoint, handleRadius, corners[3], corners[0], false);
                        }
                        break;
                    }
                }
            }

            if (target == null && maskMoveable) {
                // Ray casting test: is the touch inside the mask polygon?
                int polySides = corners.length;
                // Ray casting: each edge crossing the horizontal line through the touch to the
                // right of it flips contains, so an odd count means inside.
                boolean contains = false;
                int j = polySides - 1;
                for (int i = 0; i < polySides; i++) {
                    Point a = corners[i];
                    Point b = corners[j];
                    float pj = a.x, pi = a.y, pk = b.x, pl = b.y;
                    // The first test requires the edge endpoints on opposite sides of dy, so pl -
                    // pi is never zero in the division.
                    if (((pi > dy) != (pl > dy)) && (dx < ((dy - pi) * (pk - pj) / (pl - pi) + pj))) {
                        contains = !contains;
                    }
                    // j trails i, so the pairs are edges (3,0), (0,1), (1,2), (2,3).
                    j = i;
                }

                if (contains) {
                    // Interior drags use a fresh Point at the touch as the gesture point.
                    target = new EdgeDragPoint(corners, imageRect, new Point(mx, my), handleRadius);
                }
            }

            // A miss stores null, so a stale target never survives a new touch-down.
            dragTarget = target;

            if (target != null) {
                // Keeps scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                origin.set(mx, my);
                showMagnifierAt(target.gesture, true);
                invalidate();

                // Refreshes the magnifier after the frame showing the translucent handle.
                post(this::updateMagnifier);

                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (dragTarget != null) {
                // Deltas since the previous event; origin is updated before moveBy so the next
                // move stays incremental.
                final int dx = mx - origin.x;
                final int dy = my - origin.y;

                origin.set(mx, my);
                dragTarget.moveBy(dx, dy);

                // Midpoints are derived and must follow every corner change, or edge handles draw
                // and hit-test at stale places.
                updateMidPoints();
                showMagnifierAt(dragTarget.gesture, false);
                invalidate();

                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (dragTarget != null) {
                getParent().requestDisallowInterceptTouchEvent(false);

                dragTarget = null;
                // Drags can carry a corner past others; re-sorting restores the top-left,
                // top-right, bottom-right, bottom-left order that edge handles and callers expect.
                sortCorners(corners);
                updateMidPoints();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && magnifier != null) {
                    magnifier.dismiss();
                }
                invalidate();

                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (dragTarget != null) {
                // Same cleanup as up, but the event still goes on to the superclass.
                getParent().requestDisallowInterceptTouchEvent(false);

                dragTarget = null;
                sortCorners(corners);
                updateMidPoints();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && magnifier != null) {
                    magnifier.dismiss();
                }
                invalidate();
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Integer division truncates: corners at x 0 and 5 give a midpoint x of 2.
     */
    public final void updateMidPoints() {
        Point[] mp = midPoints;
        Point[] c = corners;
        mp[0].set((c[0].x + c[1].x) / 2, (c[0].y + c[1].y) / 2);
        mp[1].set((c[1].x + c[2].x) / 2, (c[1].y + c[2].y) / 2);
        mp[2].set((c[2].x + c[3].x) / 2, (c[2].y + c[3].y) / 2);
        mp[3].set((c[3].x + c[0].x) / 2, (c[3].y + c[0].y) / 2);
    }

    public float getBrightness() {
        return adjustments.brightness;
    }

    public float getContrast() {
        return adjustments.contrast;
    }

    /**
     * Returns new Points in drawable pixels; the stored corners are not changed. Flip and rotation
     * are not involved because corners are kept before them.
     */
    public Point[] getCorners() {
        if (getHandler() == null || getDrawable() == null || !cornersValid) return null;

        final Matrix matrix = imageMatrix;
        final Matrix invMatrix = new Matrix();
        final Point[] original = corners;
        final Point[] corners = new Point[original.length];
        for (int i = 0; i < original.length; i++) {
            corners[i] = new Point(original[i].x, original[i].y);
        }
        // If imageMatrix cannot be inverted, such as with a zero scale, the copies stay in view
        // coordinates.
        if (matrix.invert(invMatrix)) {
            float[] p = toFloatArray(corners);
            // Reverses setCorners: remove padding, then apply the inverse image matrix. With scale
            // 0.3, tx 200, ty 150 and no padding, view point (260,180) becomes (200,100).
            translatePoints(p, -getPaddingLeft(), -getPaddingTop());
            invMatrix.mapPoints(p);
            writePoints(corners, p);
        }
        return corners;
    }

    /**
     * Same mapping as getCorners, flattened to x0,y0 through x3,y3 and rounded.
     */
    public int[] getCornersArray() {
        if (getHandler() == null || getDrawable() == null || !cornersValid) return null;

        final Matrix matrix = imageMatrix;
        final Matrix invMatrix = new Matrix();
        final int[] corners = new int[8];

        for (int i = 0; i < 4; i++) {
            corners[2 * i] = this.corners[i].x;
            corners[2 * i + 1] = this.corners[i].y;
        }

        if (matrix.invert(invMatrix)) {
            final float[] dst = new float[corners.length];
            for (int i = 0; i < corners.length; i++) {
                dst[i] = corners[i];
            }
            translatePoints(dst, -getPaddingLeft(), -getPaddingTop());
            invMatrix.mapPoints(dst);
            for (int i = 0; i < corners.length; i++) {
                corners[i] = Math.round(dst[i]);
            }
        }
        return corners;
    }

    public MaskStyle getMaskStyle() {
        return maskStyle;
    }

    /**
     * The rotation is stored in transform.scale.
     */
    public float getRotationAngle() {
        return transform.scale;
    }

    public float getSaturation() {
        return adjustments.saturation;
    }

    public float getWarmth() {
        return adjustments.temperature;
    }

    /**
     * Each color setter stores its value and reapplies the whole combined filter to this view.
     */
    public void setBrightness(float brightness) {
        ColorAdjuster adjuster = adjustments;
        adjuster.brightness = brightness;
        adjuster.applyColorFilter(this);
    }

    public void setContrast(float contrast) {
        ColorAdjuster adjuster = adjustments;
        adjuster.contrast = contrast;
        adjuster.applyColorFilter(this);
    }

    /**
     * Takes four points in drawable pixels. Before attachment or without a drawable it returns
     * silently, even for invalid input.
     */
    public void setCorners(Point[] points) {
        if (getHandler() == null || getDrawable() == null) return;

        if (points == null || points.length != 4) {
            throw new IllegalArgumentException("Corners array must contain exactly 4 points");
        }

        // An x of -1 in the first point is a sentinel for selecting the whole image.
        if (points[0].x == -1) {
            resetCorners();
            return;
        }

        for (int i = 0; i < corners.length; i++) {
            corners[i].set(points[i].x, points[i].y);
        }
        // Sorting happens in drawable space; the image matrix only scales and translates, so the
        // order still holds after mapping.
        sortCorners(corners);

        // Forward mapping is the image matrix and then padding, the inverse of getCorners.
        float[] dst = toFloatArray(corners);
        imageMatrix.mapPoints(dst);
        translatePoints(dst, getPaddingLeft(), getPaddingTop());
        writePoints(corners, dst);

        // Makes the mask drawable and touchable.
        cornersValid = true;
        updateMidPoints();
        invalidate();
    }

    /**
     * Flat x,y version of setCorners with the same sentinel and mapping.
     */
    public void setCornersArray(int[] coordinates) {
        if (getHandler() == null || getDrawable() == null) return;

        if (coordinates == null || coordinates.length != 8) {
            throw new IllegalArgumentException("Corners array must contain exactly 8 points");
        }

        if (coordinates[0] == -1) {
            resetCorners();
            return;
        }

        for (int i = 0; i < corners.length; i++) {
            corners[i].set(coordinates[i * 2], coordinates[i * 2 + 1]);
        }
        sortCorners(corners);

        float[] dst = toFloatArray(corners);
        imageMatrix.mapPoints(dst);
        translatePoints(dst, getPaddingLeft(), getPaddingTop());
        writePoints(corners, dst);

        cornersValid = true;
        updateMidPoints();
        invalidate();
    }

    /**
     * Stored in transform.fitted and applied in onDraw; refreshCorners reruns layout and redraws.
     */
    public void setFlipX(boolean flipX) {
        transform.fitted = flipX;
        refreshCorners();
    }

    public void setFlipY(boolean flipY) {
        transform.dirty = flipY;
        refreshCorners();
    }

    /**
     * Old corners belong to the previous image, so the mask hides until setCorners or resetCorners
     * runs.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        cornersValid = false;
        // Runs before super so the matrix is ready; it returns early while the view has no size,
        // and onSizeChanged lays out later.
        layoutImage(drawable);
        super.setImageDrawable(drawable);
    }

    public void setMagnifierEnabled(boolean magnifierEnabled) {
        this.magnifierEnabled = magnifierEnabled;
    }

    public void setMaskMoveable(boolean maskMoveable) {
        this.maskMoveable = maskMoveable;
    }

    /**
     * Null selects a default MaskStyle. Padding becomes the larger of strokeWidth and half the
     * larger of each handle's smaller side: stroke 4, corner 40x40 and edge 60x16 give max(4,
     * 40/2) = 20. handleRadius is 40 + 60 = 100.
     */
    public void setMaskStyle(MaskStyle style) {
        if (style == null) style = new MaskStyle();
        maskStyle = style;
        int basePadding = style.strokeWidth;
        basePadding = max(basePadding, max(min(style.cornerStyle.width, style.cornerStyle.height),
                min(style.edgeStyle.width, style.edgeStyle.height)) / 2);
        maskPadding = basePadding;

        int trackRadius = min(style.cornerStyle.width, style.cornerStyle.height);
        trackRadius += max(style.edgeStyle.width, style.edgeStyle.height);
        handleRadius = trackRadius;

        // Reapplies the current padding through the override so the new minimum takes effect;
        // values already raised by an earlier, larger minimum are passed back and stay.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    public void setMaskVisible(boolean maskVisible) {
        this.maskVisible = maskVisible;
        invalidate();
    }

    /**
     * Raises every side to at least maskPadding, so the image is inset enough to leave room for
     * handles drawn on its border.
     */
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        int padding = maskPadding;
        super.setPadding(max(padding, left), max(padding, top), max(padding, right), max(padding, bottom));
    }

    @Override
    public final void setPaddingRelative(int start, int top, int end, int bottom) {
        int padding = maskPadding;
        super.setPaddingRelative(max(padding, start), max(padding, top), max(padding, end), max(padding, bottom));
    }

    /**
     * The remainder keeps the sign: 450 becomes 90 and -450 becomes -90; layoutImage normalizes
     * further.
     */
    public void setRotationAngle(float rotation) {
        transform.scale = rotation % 360f;
        refreshCorners();
    }

    public void setSaturation(float saturation) {
        ColorAdjuster adjuster = adjustments;
        adjuster.saturation = saturation;
        adjuster.applyColorFilter(this);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is not stored as the fitting rule because layoutImage supplies the matrix itself.
        if (scaleType != ScaleType.MATRIX) {
            this.scaleType = scaleType;
            refreshCorners();
        }
        // The superclass must draw through the matrix set by layoutImage.
        super.setScaleType(ScaleType.MATRIX);
    }

    public void setWarmth(float warmth) {
        ColorAdjuster adjuster = adjustments;
        adjuster.temperature = warmth;
        adjuster.applyColorFilter(this);
    }

    /**
     * Sets the quad to imageRect's corners truncated to ints, which selects the whole image, or
     * beyond the view with CENTER_CROP. Does nothing before attachment.
     */
    public final void resetCorners() {
        if (getHandler() == null) return;
        // Marks corners valid even when imageRect was never laid out.
        cornersValid = true;
        // corners[0] (top-left)
        corners[0].set((int) imageRect.left, (int) imageRect.top);
        // corners[1] (top-right)
        corners[1].set((int) imageRect.right, (int) imageRect.top);
        // corners[2] (bottom-right)
        corners[2].set((int) imageRect.right, (int) imageRect.bottom);
        // corners[3] (bottom-left)
        corners[3].set((int) imageRect.left, (int) imageRect.bottom);
        // Keeps edge handles in step with the new corners before redrawing.
        updateMidPoints();
        invalidate();
    }
}
