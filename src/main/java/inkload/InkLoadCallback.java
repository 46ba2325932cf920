package inkload;

import android.os.Looper;

import java.util.Collections;

import annotation.AnnotationCategory;
import annotation.TimedItems;
import pdf.editor.ui.ResultCallback;

/**
 * Answer of one ink load: applied only while the loader still waits for this load (same
 * generation, page and sequence, not disposed). Ink of another page becomes an empty list.
 */
public final class InkLoadCallback implements ResultCallback {
    public final InkLoader loader;
    public final long generation;
    public final int page;
    public final long sequence;
    public final AnnotationCategory category;

    public InkLoadCallback(InkLoader loader, long generation, int page, long sequence, AnnotationCategory category) {
        this.loader = loader;
        this.generation = generation;
        this.page = page;
        this.sequence = sequence;
        this.category = category;
    }

    @Override
    public void onResult(Object result) {
        InkLoader loader = this.loader;
        if (loader.disposed || loader.generation != generation || loader.page != page
                || loader.sequence != sequence) {
            return;
        }
        TimedItems ink = result instanceof TimedItems ? (TimedItems) result : null;
        loader.loaded = ink != null && ink.page == page ? ink : new TimedItems(page, Collections.EMPTY_LIST, sequence);
        loader.loading = false;
        // The overlay is redrawn on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loader.run();
        } else {
            loader.pageView.post(loader);
        }
    }
}
