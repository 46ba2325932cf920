/*
 * Renders a magnifier loupe: page content around a point is magnified into an offscreen square
 * bitmap, then shown through a circular clip, with a gradient shadow and a triangular pointer.
 * ensureBuffer must run first, because drawScene and drawClippedBitmap read buffer and
 * bufferCanvas without null checks. drawScene fills the buffer from the scene, and
 * drawClippedBitmap copies it onto the target canvas inside the loupe circle. Paints, paths,
 * matrices and the shadow gradient are kept as fields and reused across frames, and fixed sizes
 * are scaled by the density given at construction.
 */
package app.magnifier;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import app.pdf.editor.PdfPageView;

import annotation.LoupeCircle;

public final class MagnifierPainter {

    // Paints (reused)
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint radialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint lightRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Paths (reused)
    public final Path trianglePath = new Path();
    public final Path clipPath = new Path();

    // Buffer (reused; recreated only on size change)
    public Bitmap buffer;
    public Canvas bufferCanvas;

    // cached objects
    public final RectF bounds = new RectF();
    public final Matrix matrix = new Matrix();
    /**
     * Multiplier for every fixed size here; with density 2, the 4f shadow spread becomes 8 pixels.
     */
    public final float density;

    public MagnifierPainter(float density) {
        this.density = density;

        radialPaint.setStyle(Paint.Style.FILL);

        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(0x44000000);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f * density);
        strokePaint.setColor(0xCC202124);

        configureStroke(glowPaint, 0xCC202124, 3f * density);
        configureStroke(lightRingPaint, 0xFFFFFFFF, 1f * density);
        configureStroke(crossPaint, 0xFFFFFFFF, 2f * density);
        configureStroke(highlightPaint, 0xCC202124, 1f * density);
    }

    // ==================================================================================
    // Main Drawing
    // ==================================================================================

    public final void ensureBuffer(int size) {
        // A buffer is replaced only when it is missing, recycled or not size by size; a matching
        // buffer keeps its old pixels until drawScene overwrites them.
        if (buffer == null || buffer.isRecycled() || buffer.getWidth() != size || buffer.getHeight() != size) {
            // The old bitmap's pixel memory is released before the new one is allocated, and a
            // buffer that is already recycled is not recycled twice.
            if (buffer != null && !buffer.isRecycled()) buffer.recycle();

            buffer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        }
    }

    public final void drawScene(LoupeCircle c, MagnifierScene scene) {
        Canvas canvas = bufferCanvas;

        int width = buffer.getWidth();
        int height = buffer.getHeight();

        // The scene must be a PdfPageView, because any other MagnifierScene makes this cast throw
        // ClassCastException.
        PdfPageView page = (PdfPageView) scene;
        float zoom = 1.8f * page.coalescedPage();

        // A non-finite or non-positive zoom is rejected before anything is drawn, so the buffer
        // keeps the previous frame.
        if (Float.isNaN(zoom) || Float.isInfinite(zoom) || zoom <= 0f) {
            throw new IllegalArgumentException("invalid magnifier scene scale");
        }

        // SRC mode replaces every pixel, alpha included, so nothing from the previous frame shows
        // through.
        canvas.drawColor(page.getPageBackgroundColor(), PorterDuff.Mode.SRC);

        bounds.set(0f, 0f, width, height);

        // Centre the loupe's offset point in the buffer at the magnified scale
        matrix.reset();
        // Worked example: with offset (100, 50), zoom 2 and a 200-pixel buffer, (100, 50) maps to
        // (0, 0), then (0, 0), then the centre (100, 100); (110, 50) ends at (120, 100).
        matrix.postTranslate(-c.offsetX, -c.offsetY);
        matrix.postScale(zoom, zoom);
        matrix.postTranslate(bounds.centerX(), bounds.centerY());

        // The restore sits in finally, so an exception from drawPageContent cannot leave this
        // matrix applied to bufferCanvas for the next frame.
        int save = canvas.save();

        try {
            canvas.concat(matrix);
            page.drawPageContent(canvas);
        } finally {
            canvas.restoreToCount(save);
        }
    }

    /**
     * Holds the radius the cached gradient was built for. NaN is unequal to every float, so a
     * radius is never mistaken for a match before the first build.
     */
    public float lastGradientRadius = Float.NaN;
    public RadialGradient shadowGradient;
    public final Matrix shadowMatrix = new Matrix();

    public final void drawShadow(Canvas canvas, LoupeCircle c) {
        final float shadowRadius = c.radius + 4f * density;

        // The gradient is rebuilt only when the shadow radius changes, for example when the loupe
        // is resized.
        if (shadowGradient == null || lastGradientRadius != shadowRadius) {
            lastGradientRadius = shadowRadius;
            shadowGradient = new RadialGradient(
                    0f, 0f, shadowRadius, new int[]{0x44000000, 0x22000000, 0x00000000}, new float[]{0f, 0.82f, 1f}, Shader.TileMode.CLAMP
            );
        }

        RadialGradient grad = shadowGradient;

        shadowMatrix.reset();
        // The gradient is built around the origin, so this translation puts it on the circle drawn
        // below. Both share the same centre and radius, so alpha reaches zero exactly at the
        // circle's edge. With radius 100 and density 2, that is radius 108, centred 4 pixels below
        // the loupe.
        shadowMatrix.setTranslate(c.centerX, c.centerY + 2f * density);
        grad.setLocalMatrix(shadowMatrix);

        radialPaint.setShader(grad);
        canvas.drawCircle(
                c.centerX, c.centerY + 2f * density, c.radius + 4f * density, radialPaint
        );
        // The shader is cleared so the reused radialPaint carries no stale gradient.
        radialPaint.setShader(null);
    }

    public final void drawClippedBitmap(Canvas canvas, LoupeCircle c) {
        int clip = canvas.save();

        try {
            clipPath.reset();
            clipPath.addCircle(c.centerX, c.centerY, c.radius, Path.Direction.CW);

            canvas.clipPath(clipPath);

            float left = c.centerX - c.radius;
            float top = c.centerY - c.radius;

            // With centre (300, 300) and radius 100, the bitmap's top-left lands at (200, 200).
            // The buffer fills the circle exactly only when its size is twice the radius.
            canvas.drawBitmap(
                    buffer, left, top, bitmapPaint
            );

        } finally {
            canvas.restoreToCount(clip);
        }
    }

    public final void drawPointer(Canvas canvas, LoupeCircle c) {
        trianglePath.reset();
        trianglePath.moveTo(c.tipX, c.tipY);
        trianglePath.lineTo(c.rightX, c.rightY);
        trianglePath.lineTo(c.leftX, c.leftY);
        trianglePath.close();

        // The same triangle is painted three times: the shadow colour, then the opaque white fill
        // over it, then the thin outline on top.
        canvas.drawPath(trianglePath, shadowPaint);
        canvas.drawPath(trianglePath, fillPaint);
        canvas.drawPath(trianglePath, strokePaint);
    }

    public static void configureStroke(Paint paint, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }
}
