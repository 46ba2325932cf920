package app.bridge;

import app.pages.PageActionListener;
import app.pages.PagesSheet;

/**
 * Listener of the Pages sheet's thumbnail grid (kind 15, target the PagesSheet): taps and
 * completed drags are handed to the sheet's PageActionListener, if one is set.
 */
public final class MultiHandler {
    public final Object target;
    public final int kind;

    public MultiHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onPageSelected(int pageIndex) {
        PageActionListener listener = ((PagesSheet) target).listener;
        if (listener != null) {
            listener.onPageSelected(pageIndex);
        }
    }

    public void onOrderChanged(int fromIndex, int toIndex, int[] newOrder) {
        PageActionListener listener = ((PagesSheet) target).listener;
        if (listener != null) {
            listener.onOrderChanged(fromIndex, toIndex, newOrder);
        }
    }

    public void handle(int pageIndex) {
        onPageSelected(pageIndex);
    }
}
