/*
 * Draws an embedded image scaled to the shape's box. Decoded bitmaps are reused from the
 * measurer's cache when their pixel size matches, and the box is outlined instead when no image is
 * available.
 */
package render.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.bitmap.TextMeasureCache;
import app.drawing.StrokePaints;
import app.model.document.DocumentState;
import app.render.RenderUtils;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpx.shape.PictureObject;

import drawing.BannerAdEntry;

import app.bitmap.BitmapLruCache;

public final class PictureShape extends BaseShape {
    @Override
    public final void drawContent(TextMeasureCache measurer, BannerAdEntry contextObj, Canvas canvas, float startX, float startY, float width, float height) {
        
        // A null binaryItemIdRef throws a NullPointerException at hashCode below.
        final String mediaKey = ((PictureObject) contextObj).imageRef.binaryItemIdRef;

        // Sizes are rounded for the decode, e.g. 120.4 by 80.6 asks for 120 by 81 pixels.
        final int targetWidth = Math.round(width);
        final int targetHeight = Math.round(height);
        // The cache is keyed by the id's hash only, so a cached bitmap of another size is decoded
        // again and replaces the entry.
        int cacheKey = mediaKey.hashCode();

        BitmapLruCache cache = measurer.bitmapCache;
        Bitmap bitmap = (Bitmap) cache.get(cacheKey);
        if (bitmap == null || bitmap.isRecycled() ||
                targetWidth != bitmap.getWidth() || targetHeight != bitmap.getHeight()) {
            
            final DocumentState documentState = (DocumentState) measurer.key;
            bitmap = RenderUtils.decodeEmbeddedImage(documentState, mediaKey, targetWidth, targetHeight, measurer.config);
            // A failed decode leaves the cache unchanged.
            if (bitmap != null) {
                cache.put(cacheKey, bitmap);
            }
        }
        
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, startX, startY, null);
        } else {
            
            // With no bitmap, the box is outlined using the shared stroke paint.
            canvas.drawRect(startX, startY, startX + width, startY + height, StrokePaints.strokePaint);
        }
    }
    /**
     * Pictures add nothing at the end offset or the entry offset.
     */
    @Override
    public final float computeEnd(TextMeasureCache measurer, Object context) {
        return 0f;
    }
    @Override
    public final float computeEntryOffset(TextMeasureCache measurer, HWPXObject context) {
        return 0f;
    }
    public PictureShape(TextMeasureCache measurer, Object source, Object context, int type, int ignored) {
        super(measurer, source, context, type, ignored);
    }
}
