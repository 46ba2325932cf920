/*
 * Draws picture shapes as bitmaps in the box that ContentLayer computes. drawContent looks up the
 * picture id in the owner's bitmap cache. It loads a new bitmap at the rounded box size when the
 * cached one is missing, recycled or a different size. If no bitmap can be had, it outlines the
 * box with the stroke paint instead. The end and series offset are always zero.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.bitmap.TextMeasureCache;
import app.drawing.StrokePaints;
import app.tools.ToolStates;
import app.bitmap.BitmapLruCache;
import chart.BodyElement;
import com.facebook.internal.IntHolder;
import doc.render.RenderUtil;
import shape.PictureShape;
import shape.Shape;

public final class BitmapLayer extends ContentLayer {

    @Override
    public final void drawContent(TextMeasureCache owner, Shape shape, Canvas canvas, float x, float y, float width, float height) {
        int bitmapId = ((PictureShape) shape).pictureData.holder.value;
        // Rounding to whole pixels decides reuse: a 99.6 by 50.4 box asks for 100 by 50, and a
        // cached 100 by 50 bitmap is then drawn as is.
        int roundedWidth = Math.round(width);
        int roundedHeight = Math.round(height);
        BitmapLruCache cache = owner.bitmapCache;
        Bitmap bitmap = (Bitmap) cache.get(bitmapId);
        // reload when nothing usable of the requested size is cached
        if (bitmap == null || bitmap.isRecycled() || roundedWidth != bitmap.getWidth() || roundedHeight != bitmap.getHeight()) {
            bitmap = RenderUtil.loadBitmap(ToolStates.class.cast(owner.key), bitmapId, roundedWidth, roundedHeight, owner.config);
            if (bitmap != null) {
                // A failed load stores nothing, so the next draw tries to load again.
                cache.put(bitmapId, bitmap);
            }
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x, y, null);
            return;
        }
        canvas.drawRect(x, y, width + x, height + y, StrokePaints.strokePaint);
    }

    @Override
    public final float computeEnd(TextMeasureCache owner, Object content) {
        PictureShape picture = (PictureShape) content;
        return 0.0F;
    }

    @Override
    public final float computeSeriesOffset(TextMeasureCache owner, BodyElement element) {
        PictureShape picture = (PictureShape) element;
        return 0.0F;
    }

    public BitmapLayer(TextMeasureCache owner, Object node, Object annotation, int start, int end) {
        super(owner, node, annotation, start, end);
    }
}
