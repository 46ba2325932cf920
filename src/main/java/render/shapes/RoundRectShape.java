/*
 * Draws a rectangle with optional rounded corners in three layers: solid fill, then text layout,
 * then outline, so the outline sits on top of both.
 */
package render.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.bitmap.TextMeasureCache;
import app.render.RenderUtils;
import app.util.MiscUtils;

import hwpx.model.LineShapeProperties;

import hwpx.shape.RectangleObject;

import fill.FillSpec;

import drawing.BannerAdEntry;

public final class RoundRectShape extends BaseShape {
    /**
     * These radii hold the values from the most recent drawContent call and are recomputed on
     * every draw.
     */
    public float cornerRadiusX;
    public float cornerRadiusY;
    @Override
    public final void drawContent(TextMeasureCache measurer, BannerAdEntry contextObj, Canvas canvas, float startX, float startY, float width, float height) {
        RectangleObject item = (RectangleObject) contextObj;
        
        final RectF rect = new RectF(startX, startY, startX + width, startY + height);

        // Roundness is a percentage of the shorter side
        final short roundness = item.roundness;
        final float[] radii;
        // For example, roundness 20 on a 200 by 100 box gives 0.2 times 100, a radius of 20. Zero
        // or negative roundness gives square corners.
        if (roundness <= 0) {
            radii = new float[]{0.0F, 0.0F};
        } else {
            final float radius = roundness / 100.0F * Math.min(rect.width(), rect.height());
            radii = new float[]{radius, radius};
        }
        cornerRadiusX = radii[0];
        cornerRadiusY = radii[1];

        final FillSpec fill = item.fill;
        
        // Only a solid fill is painted; a fill without a solid part leaves the interior empty.
        if (fill != null && fill.solid != null) {
            final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            try {
                fillPaint.setColor(Color.parseColor(fill.solid.color));
            } catch (Exception ignored) {
                // Unparseable colours fall back to transparent
                fillPaint.setColor(Color.TRANSPARENT);
            }
            canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, fillPaint);
        }

        
        // Text is drawn into the full rectangle, before it is inset for the outline.
        MiscUtils.drawTextLayout(this, canvas, rect, item.textLayout);
        final LineShapeProperties outline = item.outline;
        
        // Style index 1 skips the outline
        if (outline != null && outline.index != 1) {
            final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            try {
                // The stroke colour is read from outline.name and falls back to transparent if
                // parsing fails.
                strokePaint.setColor(Color.parseColor(outline.name));
            } catch (Exception ignored) {
                strokePaint.setColor(Color.TRANSPARENT);
            }
            
            // Line width is the twips value for outline.size times the getPageWidth() factor, and
            // the dash pattern is built from that width and the style index.
            final float lineWidth = RenderUtils.indexToTwips(outline.size) * getPageWidth();
            strokePaint.setStrokeWidth(lineWidth);
            
            strokePaint.setPathEffect(RenderUtils.createDashEffect(strokePaint.getStrokeWidth(), outline.index));
            // The rectangle shrinks by one unit on each side before stroking, while keeping the
            // same radii as the fill.
            rect.inset(1, 1);
            canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, strokePaint);
        }
    }
    public RoundRectShape(TextMeasureCache measurer, Object source, Object context, int type, int ignored) {
        super(measurer, source, context, type, ignored);
    }
}
