/*
 * Renders one page of the shared PageRenderer into a Bitmap on whatever thread runs it, then hands
 * the result to the callback. The cancellation signal is checked before and after the render, so a
 * cancelled or failed run delivers null instead of a bitmap.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.os.CancellationSignal;
import android.util.Log;

import app.render.PageRenderer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public final class BitmapRenderTask implements Runnable {

    public final CancellationSignal cancellationSignal;
    public final float scale;
    /**
     * Holds the PageRenderer, cast on each read, so it must hold one by the time the task runs.
     */
    public final AtomicReference pageRef;
    public final int pageIndex;
    public final Consumer callback;

    public BitmapRenderTask(CancellationSignal cancellationSignal, float scale, AtomicReference pageRef, int pageIndex, Consumer callback) {
        this.cancellationSignal = cancellationSignal;
        this.scale = scale;
        this.pageRef = pageRef;
        this.pageIndex = pageIndex;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            if (cancellationSignal.isCanceled()) {
                throw new InterruptedException();
            }
            // At scale 1 the page renders at its own size; otherwise the size passed is page width
            // times scale, truncated, so width 600 at scale 1.5 gives 900.
            if (scale == 1.0f) {
                bitmap = ((PageRenderer) pageRef.get()).renderPage(pageIndex);
            } else {
                int maxSizeLimited = (int) (((PageRenderer) pageRef.get()).getPageWidth() * scale);
                bitmap = ((PageRenderer) pageRef.get()).renderScaledPage(pageIndex, maxSizeLimited);
            }
            if (cancellationSignal.isCanceled()) {
                throw new InterruptedException();
            }
        } catch (Exception | OutOfMemoryError throwable) {
            // A bitmap finished before a cancel is recycled rather than delivered;
            // OutOfMemoryError lands here too.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            // Cancellation is expected, so only real errors are logged.
            if (!(throwable instanceof InterruptedException)) {
                Log.e(BitmapRenderTask.class.getSimpleName(), "render error: ", throwable);
            }
        } finally {
            // the callback always receives a result, null when rendering failed or was cancelled
            callback.accept(bitmap);
        }
    }
}
