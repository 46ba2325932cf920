/*
 * Draws grey L-shaped corner marks around a page's content area as one stroked path. The area is
 * the page size minus its margins, with the header below the top margin and the footer above the
 * bottom one. The painter takes no space: prepare does nothing, every compute method returns 0 and
 * both visibility checks are false.
 */
package render.marker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.annotation.PageBlock;
import app.bitmap.PageBounds;
import app.bitmap.TextMeasureCache;

public final class CornerBracketPainter extends PageBlock {
    public CornerBracketPainter(TextMeasureCache context, int i) {
        super(context, 0, i);
    }

    // Adds an L-shaped corner at (x, y) with a horizontal arm of length dx and a vertical arm of length dy.
    public static void addCorner(Path path, float x, float y, float dx, float dy) {
        path.moveTo(x + dx, y);
        path.lineTo(x, y);
        path.lineTo(x, dy + y);
    }

    @Override
    public final void prepare(TextMeasureCache context, Object obj) {
    }

    @Override
    public final void onDraw(TextMeasureCache context, Object obj, Canvas canvas) {
        PageBounds pageBounds = state.bounds;
        float left = pageBounds.marginLeft;
        float top = pageBounds.marginTop + pageBounds.headerHeight;
        float right = pageBounds.width - pageBounds.marginRight;
        // E.g. height 800, bottom margin 40 and footer 20 put the bottom edge at 740.
        float bottom = (pageBounds.height - pageBounds.marginBottom) - pageBounds.footerHeight;
        // Arm length is a thirtieth of the canvas width, capped at 32: a canvas 600 pixels wide
        // gives 20, and one 1200 wide gives 32.
        float min = Math.min(32.0f, canvas.getWidth() / 30.0f);
        Path path = new Path();
        // Negative lengths on the left and top edges point each corner's arms outward, away from
        // the content area.
        float negativeMin = -min;
        addCorner(path, left, top, negativeMin, negativeMin);
        addCorner(path, right, top, min, negativeMin);
        addCorner(path, right, bottom, min, min);
        addCorner(path, left, bottom, negativeMin, min);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(1.0f);
        canvas.drawPath(path, paint);
    }

    @Override
    public final float computeEnd(TextMeasureCache context, Object obj) {
        return 0.0f;
    }

    @Override
    public final float computeStart(TextMeasureCache context, Object obj) {
        return 0.0f;
    }

    @Override
    public final float computeExtent(Object obj) {
        return 0.0f;
    }

    @Override
    public final boolean isEndVisible(TextMeasureCache context, Object obj) {
        return false;
    }

    @Override
    public final boolean isStartVisible(TextMeasureCache context, Object obj) {
        return false;
    }
}
