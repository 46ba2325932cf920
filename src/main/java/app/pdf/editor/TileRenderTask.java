/*
 * Draws a tile patch into a bitmap once on a background thread, the single-pass counterpart of
 * PageTimedRenderTask, and reports the draw status.
 */
package app.pdf.editor;

import android.graphics.Bitmap;

import task.AsyncTaskBase;

public final class TileRenderTask extends AsyncTaskBase<Void, Void, Integer> {

    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final Bitmap bitmap;
    public final int scale;
    public final PdfPageView renderContext;

    public TileRenderTask(PdfPageView view, DocumentEngine pdfEngine, Bitmap bm, int x, int y, int w, int h, int imageScale, int dpi, int quality) {
        super(pdfEngine);

        renderContext = view;

        bitmap = bm;
        left = x;
        top = y;
        width = w;
        height = h;
        scale = imageScale;
    }

    @Override
    public final Integer doInBackground(CancelSignal cookieHolder, Void... params) {
        if (bitmap == null) return 0;
        try {
            PdfEditorSession engine = (PdfEditorSession) renderContext.pdfEngine;
            int result = 0;
            // Nothing is drawn once the signal is cancelled. Statuses 1 and 2 pass through; any
            // other status, a null bitmap or a runtime exception gives 0. The last argument is
            // true unless the session is hidden.
            if (!PdfEditorSession.isCancelled(cookieHolder)) {
                int status = engine.core.drawTilePatch(left, bitmap, top, width, height, scale, !engine.hidden);
                if (status == 1) {
                    result = 1;
                } else if (status == 2) {
                    result = 2;
                }
            }
            return result;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
