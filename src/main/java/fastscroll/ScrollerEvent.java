package fastscroll;

/** Kind 0 runs when the list draws (places the scroller's views), kind 1 when it scrolls (shows them). */
public final class ScrollerEvent implements Runnable {
    public final FastScroller scroller;
    public final int kind;

    public ScrollerEvent(FastScroller scroller, int kind) {
        this.scroller = scroller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            scroller.layoutViews();
        } else {
            scroller.onScrolled();
        }
    }
}
