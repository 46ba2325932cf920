package app.paging;

import java.util.ArrayList;

import app.bitmap.TextMeasureCache;
import app.listener.DispatchListener;

/**
 * Fills pages with paragraph slices during a paging pass: cursorY is the filled height of the
 * current page and segments its slices. newPage hands a page that holds slices to the page
 * callback and starts an empty one.
 */
public final class PageFiller {
    public final TextMeasureCache layout;
    public final Object cancelSignal;
    public final DispatchListener pageCallback;
    public float cursorY;
    public ArrayList segments = new ArrayList();

    public PageFiller(TextMeasureCache layout, Object cancelSignal, DispatchListener pageCallback) {
        this.layout = layout;
        this.cancelSignal = cancelSignal;
        this.pageCallback = pageCallback;
    }

    public void newPage(int sectionIndex) {
        if (!segments.isEmpty()) {
            pageCallback.onResult(new PageItem(sectionIndex, segments));
            segments = new ArrayList();
        }
        cursorY = 0.0f;
    }
}
