/*
 * Draws rectangle shapes as rounded rectangles in the box ContentLayer computes. It derives a
 * corner radius from the rectangle geometry. It then fills the shape, draws the text frame and
 * strokes the border from the ExtendedSnapshot styles. The fill and the border share the radius
 * stored in cornerX and cornerY.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import app.bitmap.TextMeasureCache;
import app.holder.PolyHolder;
import app.state.ExtendedSnapshot;
import bitfield.BitFlags;
import holders.ValueHolder;
import hwpvalues.HwpNumber;
import com.facebook.appevents.ViewerHelpers;
import doc.render.RenderUtil;
import shape.RectangleShape;
import shape.Shape;
import matrix.MatrixUtils;

public final class RoundRectLayer extends ContentLayer {

    /**
     * Set by each drawContent call; cornerX and cornerY always receive the same value.
     */
    public float cornerX;

    public float cornerY;

    @Override
    public final void drawContent(TextMeasureCache owner, Shape shape, Canvas canvas, float x, float y, float width, float height) {
        RectangleShape rectangle = (RectangleShape) shape;
        RectF bounds = new RectF(x, y, width + x, height + y);
        byte radiusPercent = rectangle.rectGeometry.flags;
        float[] radii;
        // Zero or negative percentages give square corners. Example: 20 percent on a 200 by 100
        // box gives 0.2 times 100, a radius of 20.
        if (radiusPercent <= 0) {
            radii = new float[]{0.0F, 0.0F};
        } else {
            // radius is a percentage of the shorter side
            float radius = radiusPercent / 100.0F * Math.min(bounds.width(), bounds.height());
            radii = new float[]{radius, radius};
        }
        cornerX = radii[0];
        cornerY = radii[1];
        ExtendedSnapshot styles = (ExtendedSnapshot) rectangle.styles;
        // Null styles skip fill, text and border, so nothing is drawn.
        if (styles != null) {
            if (MatrixUtils.isBitSet(0, (Long) ((ValueHolder) styles.secondary.primary).value)) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(RenderUtil.toColor((Long) ((List) styles.secondary.secondary).get(0)));
                canvas.drawRoundRect(bounds, cornerX, cornerY, paint);
            }
            ViewerHelpers.drawTextFrame(this, canvas, bounds, rectangle.outline);
            PolyHolder border = styles.primary;
            if (border != null) {
                BitFlags borderFlags = (BitFlags) border.extra;
                if (borderFlags.decodeKind() != 1) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(RenderUtil.toColor((HwpNumber) border.data));
                    float strokeWidth = RenderUtil.indexToTwips(border.count);
                    paint.setStrokeWidth(getScale() * strokeWidth);
                    int dashKind = borderFlags.decodeKind();
                    paint.setPathEffect(RenderUtil.dashEffect(paint.getStrokeWidth(), dashKind));
                    // Only the border is inset, one unit per side, so a 100 by 50 box is stroked
                    // at 98 by 48; the fill and text used the full bounds.
                    bounds.inset(1.0F, 1.0F);
                    canvas.drawRoundRect(bounds, cornerX, cornerY, paint);
                    return;
                }
            }
        }
    }

    public RoundRectLayer(TextMeasureCache owner, Object node, Object annotation, int start, int end) {
        super(owner, node, annotation, start, end);
    }
}
