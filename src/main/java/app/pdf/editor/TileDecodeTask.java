/*
 * Draws one rectangular region of the view's page into a bitmap on a background thread through the
 * PdfEditorSession and returns the Boolean result of that draw.
 */
package app.pdf.editor;

import android.graphics.Bitmap;

import task.AsyncTaskBase;

public final class TileDecodeTask extends AsyncTaskBase<Void, Void, Boolean> {

    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final int pageIndex;
    public final int scale;
    public final int rotation;
    public final int quality;
    public final Bitmap bitmap;
    public final PdfPageView renderContext;

    public TileDecodeTask(PdfPageView view, DocumentEngine pdfEngine, Bitmap bm, int x, int y, int w, int h, int imageScale, int dpi, int targetPage, int targetRotation) {
        super(pdfEngine);

        renderContext = view;

        bitmap = bm;
        left = x;
        top = y;
        width = w;
        height = h;
        pageIndex = imageScale;
        scale = dpi;
        rotation = targetPage;
        quality = targetRotation;
    }

    @Override
    public final Boolean doInBackground(CancelSignal cookieHolder, Void... params) {
        // A null bitmap or a runtime exception from the draw yields FALSE; the cancel signal is
        // handed to drawPageRegion along with the region.
        if (bitmap == null) return Boolean.FALSE;
        Boolean result;
        try {
            result = ((PdfEditorSession) renderContext.pdfEngine).drawPageRegion(bitmap, renderContext.page, left, top, width, height, pageIndex, scale, rotation, quality, cookieHolder);
        } catch (RuntimeException e) {
            result = Boolean.FALSE;
        }
        return result;
    }
}
