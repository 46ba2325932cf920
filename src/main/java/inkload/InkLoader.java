package inkload;

import java.util.LinkedHashSet;
import java.util.Set;

import annotation.InkContext;
import annotation.TimedItems;
import app.pdf.editor.PdfPageView;
import inkdata.InkSource;

/**
 * Loads the ink already on the page of an ink session, so that it is drawn under the new
 * strokes. Each load gets a new generation; stale or invalidated data forces a new load. Run as
 * a Runnable, it redraws the page view's overlay.
 */
public final class InkLoader implements Runnable {
    public final PdfPageView pageView;
    public final InkSource source;
    /** Who the loaded ink is for (the ink controller); no load starts without one. */
    public Object sink;
    public boolean disposed;
    public long requestCount;
    public int page = -1;
    public long sequence = Long.MIN_VALUE;
    public boolean stale;
    public boolean invalidated;
    public long generation;
    public TimedItems loaded;
    public boolean loading;
    public InkContext context;
    /** Ids of loaded items not to draw (being replaced by the session). */
    public final Set<Integer> hiddenIds = new LinkedHashSet<>();

    public InkLoader(PdfPageView pageView, InkSource source, Object sink) {
        this.pageView = pageView;
        this.source = source;
        this.sink = sink;
    }

    /** Forgets the loaded ink and any load in flight (its answer no longer matches). */
    public final void reset() {
        cancel();
        generation++;
        loaded = null;
        loading = false;
        context = null;
        stale = false;
        invalidated = false;
        hiddenIds.clear();
        pageView.invalidateOverlay();
    }

    /** Drops a redraw still queued for an earlier answer. */
    public final void cancel() {
        pageView.removeCallbacks(this);
    }

    @Override
    public void run() {
        pageView.invalidateOverlay();
    }
}
