/*
 * Completion callback for a page detail render, holding the page, crop rectangle, origin point and
 * bitmap that the render started with. Both outcomes first release the viewer's detail task and
 * bitmap if this callback is still the current task. bind then asks the viewer to render again.
 * unbind instead shows the bitmap in the patch view, but only when the viewer still holds exactly
 * these inputs.
 */
package app.pdf.editor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import async.CallbackTask;

public final class BitmapLoadCallback extends CallbackTask {
    public final PdfPageView viewer;
    public final int pageIndex;
    public final Rect cropRect;
    public final Point origin;
    public final Bitmap bitmap;

    public BitmapLoadCallback(PdfPageView viewer, PageTimedRenderTask task, int pageIndex, Rect cropRect, Point origin, Bitmap bitmap) {
        super(task);
        this.viewer = viewer;
        this.pageIndex = pageIndex;
        this.cropRect = cropRect;
        this.origin = origin;
        this.bitmap = bitmap;
    }

    @Override
    public final void bind(Object obj) {
        Integer status = (Integer) obj;
        PdfPageView viewer = this.viewer;
        if (viewer.detailTask == this) {
            viewer.detailTask = null;
            viewer.detailBitmap = null;
        }
        viewer.scheduleRender();
    }

    @Override
    public final void unbind(Object obj) {
        Integer status = (Integer) obj;
        PdfPageView viewer = this.viewer;
        if (viewer.detailTask == this) {
            viewer.detailTask = null;
            viewer.detailBitmap = null;
        }
        // These are identity checks, not equals: a newer render that swapped in another rect,
        // point or bitmap makes this result stale. A null or zero status is skipped as well.
        if (viewer.page != pageIndex || status == null || status.intValue() == 0 || viewer.patchRect != cropRect || viewer.cachedSize != origin || viewer.frontBitmap != bitmap) {
            return;
        }
        viewer.patchView.setImageBitmap(bitmap);
        viewer.patchView.invalidate();
    }
}
