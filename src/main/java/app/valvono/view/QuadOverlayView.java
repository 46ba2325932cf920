package app.valvono.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.listener.CornerUpdateListener;
import com.ixronia.doc.scanner.view.DocumentCameraView;

/**
 * Overlay that draws the detected document quadrilateral, filled and
 * stroked, animating between successive corner updates.
 */
public final class QuadOverlayView extends View
{
    public float[] corners; // [x0,y0, x1,y1, x2,y2, x3,y3]
    public float[] targetCorners; // next animation endpoint
    public float[] previousCorners; // animation start snapshot
    public boolean highlighted;
    public boolean hasQuad;
    public final Paint strokePaint;
    public final Paint fillPaint;
    public final Paint dotPaint;
    public final Path path;
    /**
     * Colours are ARGB. The fills reuse the stroke hue at alpha 0x33, about 20%.
     */
    public int strokeColor  = 0xFFFFB74D;
    public int fillColor    = 0x33FFB74D;
    public int highlightStrokeColor = 0xFF4CAF50;
    public int highlightFillColor = 0x334CAF50;
    public int strokeWidth  = DocumentCameraView.dpToPx(2f);
    public int dotRadius = DocumentCameraView.dpToPx(8f);
    public boolean showDots     = false;

    public final ValueAnimator animator;

    public QuadOverlayView(Context ctx)
    {
        super(ctx);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);

        path = new Path();

        // Runs 0 to 1 over 72 ms between previousCorners and targetCorners.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(72);
        animator.addUpdateListener(new CornerUpdateListener(this, 5));
    }

    /**
     * Update the quadrilateral corner coordinates.
     *
     * @param pts       8 values: [x0, y0, x1, y1, x2, y2, x3, y3].
     *                  Pass null (or another length) to clear the overlay.
     * @param highlight whether to draw with the highlight colors
     */
    public void setCorners(int[] pts, boolean highlight)
    {
        this.highlighted = highlight;

        // A wrong length is treated like null and clears the quad; previousCorners is left as it
        // was.
        if (pts == null || pts.length != 8)
        {
            // The highlight flag is stored even when clearing.
            this.hasQuad = false;

            // Stop any in-flight animation before clearing the quad.
            animator.cancel();

            this.corners = null;
            this.targetCorners = null;
            invalidate();
            return;
        }

        this.hasQuad = true;

        // Copying into floats means the caller's array is never kept or written.
        float[] newPts = new float[8];
        for (int i = 0; i < 8; i++) newPts[i] = pts[i];

        // If no previous quad recorded, snap instantly without animation
        if (this.corners == null)
        {
            // Separate clones keep the three arrays from aliasing, so writing corners cannot
            // change the endpoints.
            this.corners = newPts.clone();
            this.targetCorners = newPts.clone();
            this.previousCorners = newPts.clone();
            invalidate();
            return;
        }

        // Corner animation:
        this.previousCorners = this.corners.clone();
        // The start snapshot is taken from the displayed corners, so an update during a tween
        // continues from where the shape is.
        this.targetCorners = newPts;

        // Cancelling first makes start() begin again from 0.
        animator.cancel();
        animator.start();
    }


    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Stops the animator so it no longer updates a detached view.
        animator.cancel();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Nothing is drawn until a full 8-value quad has been set.
        if (!hasQuad || corners == null) return;

        int currentStroke = highlighted ? highlightStrokeColor : strokeColor;
        int currentFill = highlighted ? highlightFillColor : fillColor;
        strokePaint.setColor(currentStroke);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(currentFill);
        dotPaint.setColor(currentStroke);

        path.reset();
        path.moveTo(corners[0], corners[1]);   // corner 0
        path.lineTo(corners[2], corners[3]);   // corner 1
        path.lineTo(corners[4], corners[5]);   // corner 2
        path.lineTo(corners[6], corners[7]);   // corner 3
        path.close();

        // The fill is drawn first so the opaque outline stays on top of the translucent fill.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        // Corner dots.
        if (showDots)
        {
            // Dots are off by default.
            for (int i = 0; i < 8; i += 2)
            {
                canvas.drawCircle(corners[i], corners[i + 1], dotRadius, dotPaint);
            }
        }
    }
}
