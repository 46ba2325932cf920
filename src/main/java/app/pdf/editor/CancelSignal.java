package app.pdf.editor;

import com.briteto.pdf.PdfCore;

/**
 * Cancels a render in progress: holds a native render token of PdfCore, which the core's render
 * calls take as their last argument. cancel() aborts the token; dispose() releases it once the
 * work is over.
 */
public final class CancelSignal {
    public final long handle;
    public volatile boolean cancelled;

    public CancelSignal() {
        this.handle = PdfCore.newRenderToken();
    }

    public void cancel() {
        cancelled = true;
        if (handle != 0L) {
            PdfCore.abortRenderToken(handle);
        }
    }

    public void dispose() {
        if (handle != 0L) {
            PdfCore.releaseRenderToken(handle);
        }
    }
}
