package callbacks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.pdf.editor.PdfPageView;
import capture.BitmapSupplier;

/**
 * Kind 9: the selected box of a page view (a stamp box) as the view shows it, overlay included,
 * taken when a drag starts.
 */
public final class ViewBitmapSource implements BitmapSupplier {
    public final PdfPageView view;
    public final int kind;

    public ViewBitmapSource(PdfPageView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Bitmap create() {
        RectF box = view.selectedRect;
        float scale = view.viewScale();
        if (kind != 9 || box == null) {
            return null;
        }
        int width = Math.round(box.width() * scale);
        int height = Math.round(box.height() * scale);
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-box.left * scale, -box.top * scale);
        view.draw(canvas);
        return bitmap;
    }
}
