package androidx.recyclerview.widget;

/**
 * The app's scroll listener (not part of RecyclerView): each scroll of the list (kinds 2 and 3, the
 * fast scrollers) runs its callback, so an overlay can follow the scroll position.
 */
public final class ScrollCallbackListener extends RecyclerView.OnScrollListener {

    public final Runnable callback;
    public final int kind;

    public ScrollCallbackListener(Runnable callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        callback.run();
    }
}
