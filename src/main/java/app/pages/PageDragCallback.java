/*
 * Lets thumbnails in the pages grid be dragged in any direction with swiping disabled, moving
 * entries of the adapter's pageOrder as the drag passes over other items. The first source
 * position and the latest target are kept in the adapter's dragFrom and dragTo. clearView then
 * reports a single onOrderChanged with an int copy of the final order and resets both fields to -1
 * for the next gesture.
 */
package app.pages;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.MultiHandler;

import java.util.ArrayList;

/**
 * Drives page-thumbnail drag reordering and reports only a completed move.
 */
public final class PageDragCallback extends ItemTouchHelper.SimpleCallback {

    public final PageThumbAdapter adapter;

    public PageDragCallback(PageThumbAdapter adapter) {
        // 15 combines UP, DOWN, LEFT and RIGHT as drag directions; 0 disables swiping.
        super(15, 0);
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The trailing add tile falls outside isValidPosition, so it gets no movement flags and
        // cannot be dragged.
        if (adapter == null || viewHolder == null
                || !adapter.isValidPosition(viewHolder.getBindingAdapterPosition())) {
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(
                15, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        ArrayList pageOrder = adapter.pageOrder;
        if (!adapter.isValidPosition(from) || !adapter.isValidPosition(to)) {
            return false;
        }
        // Only the first step of a gesture sets dragFrom. Dragging from 0 to 2 gives onMove(0,1)
        // and then onMove(1,2), leaving dragFrom 0 and dragTo 2, while the order [a,b,c] becomes
        // [b,a,c] and then [b,c,a].
        if (adapter.dragFrom < 0) {
            adapter.dragFrom = from;
        }
        adapter.dragTo = to;
        pageOrder.add(to, (Integer) pageOrder.remove(from));
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Rejects the add tile as a drop target, which keeps it last.
        return adapter != null && adapter.isValidPosition(target.getBindingAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        int finalPosition = viewHolder.getBindingAdapterPosition();
        MultiHandler listener = adapter.listener;
        int from = adapter.dragFrom;
        // If the holder no longer has a valid position, the last onMove target is used instead.
        int to = adapter.isValidPosition(finalPosition)
                ? finalPosition : adapter.dragTo;
        adapter.dragFrom = -1;
        adapter.dragTo = -1;
        // Nothing is reported when no move happened or the page ended where it started, so
        // dragging out and back to the same slot stays silent.
        if (listener != null && from >= 0 && adapter.isValidPosition(to) && from != to) {
            ArrayList pageOrder = adapter.pageOrder;
            int[] newOrder = new int[pageOrder.size()];
            for (int i = 0; i < newOrder.length; i++) {
                newOrder[i] = (Integer) pageOrder.get(i);
            }
            listener.onOrderChanged(from, to, newOrder);
        }
    }
}
