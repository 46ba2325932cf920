package snapshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import app.pdf.editor.PdfPageView;
import capture.BitmapSupplier;

/**
 * The selected box of a page view taken from the rendered page alone (no overlay), at the given
 * scale in pixels per page point.
 */
public final class ScaledSnapshot implements BitmapSupplier {
    public final PdfPageView view;
    public final float scale;

    public ScaledSnapshot(PdfPageView view, float scale) {
        this.view = view;
        this.scale = scale;
    }

    @Override
    public Bitmap create() {
        RectF box = view.selectedRect;
        View page = view.pageImageView;
        if (box == null || page == null) {
            return null;
        }
        int width = Math.round(box.width() * scale);
        int height = Math.round(box.height() * scale);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-box.left * scale + page.getLeft(), -box.top * scale + page.getTop());
        page.draw(canvas);
        return bitmap;
    }
}
