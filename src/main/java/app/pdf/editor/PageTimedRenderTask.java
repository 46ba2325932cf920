/*
 * Draws a tile patch of a page into a bitmap on a background thread. It redraws each time the
 * engine's core reports a tile serial different from the last one drawn, starting from the given
 * timestamp. The result is the status 1 or 2 from the last draw; it is 0 when nothing is drawn, on
 * cancellation, for a null bitmap or on a runtime exception.
 */
package app.pdf.editor;

import android.graphics.Bitmap;
import android.os.SystemClock;

import task.AsyncTaskBase;

public final class PageTimedRenderTask extends AsyncTaskBase<Void, Void, Integer> {

    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final Bitmap bitmap;
    public final int scale;
    public final long timestamp;
    public final PdfPageView renderContext;

    public PageTimedRenderTask(PdfPageView view, DocumentEngine pdfEngine, Bitmap bm, long time, int x, int y, int w, int h, int imageScale, int dpi, int quality) {
        super(pdfEngine);

        renderContext = view;

        bitmap = bm;
        timestamp = time;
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
            long time = timestamp;
            long deadline = SystemClock.uptimeMillis() + 1000;
            int cycles = 0;
            int status = 0;
            // Re-render while the engine reports a newer state, for at most 64 passes or one second.
            while (cycles < 64 && SystemClock.uptimeMillis() < deadline) {
                cycles++;
                if (cookieHolder != null && cookieHolder.cancelled) return 0;
                PdfEditorSession engine = (PdfEditorSession) renderContext.pdfEngine;
                // While closed, next equals time, so passes run without rendering until a limit is
                // reached.
                long next = engine.closed ? time : engine.core.waitTileSerial(time);
                // A draw happens only when the serial has moved, and any status other than 1 ends
                // the loop, so a 2 is returned as is. For example, from a start of 4, serials 5
                // and then 6 give two draws; if both return 1, the loop runs out its limits and
                // returns 1.
                if (next != time) {
                    if (cookieHolder != null && cookieHolder.cancelled) return 0;
                    status = PdfEditorSession.isCancelled(cookieHolder) ? 0 : engine.core.drawTilePatch(left, bitmap, top, width, height, scale, !engine.hidden);
                    if (status != 1) {
                        break;
                    }
                    // The drawn serial is remembered so the next pass waits for a different one.
                    time = next;
                }
            }

            int result = 0;
            if (status == 1) {
                result = 1;
            } else if (status == 2) {
                result = 2;
            }
            return result;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
