package transform;

import android.graphics.RectF;
import android.view.View;

/**
 * Maps between page points and the displayed page view's pixels: pixels = points * zoom, offset by
 * the view's position in its parent.
 */
public final class ViewTransform {
    public final Object anchorView;
    public final float pageWidth;
    public final float editorScale;

    public ViewTransform(View anchorView, float pageWidth, float editorScale) {
        this.anchorView = anchorView;
        this.pageWidth = pageWidth;
        this.editorScale = editorScale;
    }

    /** Pixels per page point; 1 without a view or page width. */
    public final float zoom() {
        View view = (View) anchorView;
        if (view == null || pageWidth <= 0f || view.getWidth() <= 0) {
            return 1f;
        }
        return view.getWidth() / pageWidth;
    }

    public final RectF toView(RectF pageRect) {
        RectF out = new RectF();
        toViewInto(pageRect, out);
        return out;
    }

    public final void toViewInto(RectF pageRect, RectF out) {
        View view = (View) anchorView;
        float scale = zoom();
        float left = view != null ? view.getLeft() : 0f;
        float top = view != null ? view.getTop() : 0f;
        out.set(left + pageRect.left * scale, top + pageRect.top * scale,
                left + pageRect.right * scale, top + pageRect.bottom * scale);
    }

    public final RectF toDocument(RectF viewRect) {
        View view = (View) anchorView;
        float scale = zoom();
        float left = view != null ? view.getLeft() : 0f;
        float top = view != null ? view.getTop() : 0f;
        return new RectF((viewRect.left - left) / scale, (viewRect.top - top) / scale,
                (viewRect.right - left) / scale, (viewRect.bottom - top) / scale);
    }
}
