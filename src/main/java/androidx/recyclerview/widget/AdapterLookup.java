package androidx.recyclerview.widget;

/**
 * The app's way to the adapter of the list that a layout manager lays out (not part of
 * RecyclerView): grid.CombinedSpanSizeLookup asks it for each span size. In this package so that it
 * reaches the manager's list directly.
 */
public final class AdapterLookup {
    private AdapterLookup() {
    }

    /** The adapter of the list the manager is attached to, or null while it is detached or empty. */
    public static RecyclerView.Adapter adapterOf(RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = layoutManager.mRecyclerView;
        return list == null ? null : list.getAdapter();
    }
}
