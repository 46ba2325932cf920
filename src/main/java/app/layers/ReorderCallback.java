/*
 * Drives drag-to-reorder in the layers list through ItemTouchHelper. A drag begins in
 * onSelectedChanged, which records the adapter's version; onMove rearranges the adapter's items
 * only while that version still matches and every row in the span is movable, and clearView ends
 * the drag. On drop it turns the list position into a block index counted from the bottom, moves
 * the block through the layer coordinator and submits a LayerReorderTask, resyncing when any step
 * fails and moving the block back if the task is refused. A drag whose version went stale is
 * rolled back by cancelDrag.
 */
package app.layers;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.briteto.pdfreader.pdfviewer.R;

import java.util.ArrayList;

import app.annotation.ContentSpec;
import app.dispatch.DelegateHandler;
import app.editor.EditController;
import app.model.DelegateHolder;
import app.model.DocumentModeController;
import app.sheet.MotionUtils;
import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.ui.EditState;
import pdf.editor.ui.LayerReorderTask;
import pdf.editor.ui.TextEditController;
import reorder.LayerOrderCoordinator;

public final class ReorderCallback extends ItemTouchHelper.Callback {
    /**
     * pendingDrag is set when a drag starts and cleared at the end of clearView; dragInvalidated
     * latches once the adapter's version differs from pendingDragVersion, so the drag stays dead
     * even if the versions match again later.
     */
    public boolean pendingDrag;
    public boolean dragInvalidated;
    public long pendingDragVersion;
    public final LayerAdapter adapter;

    public ReorderCallback(LayerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * Scales the row to 102% and raises it by 6 units when lifted, and returns both to normal
     * otherwise; the scale animates over 120 ms while the elevation changes at once.
     */
    public static void applyLiftEffect(View view, boolean lifted) {
        if (view == null) return;
        float scale = lifted ? 1.02f : 1f;
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(120)
                .start();
        view.setElevation(lifted ? MotionUtils.scaleToPixels(view, 6) : 0f);
    }

    /** True while the drag started for the adapter's current version is still valid. */
    public boolean isDragging() {
        // Once a mismatch is seen, dragInvalidated stays set until clearView resets it. Example: a
        // drag starts at version 4, cancelDrag bumps the adapter to 5, and from then on this
        // returns false.
        if (pendingDrag && !dragInvalidated) {
            if (pendingDragVersion == adapter.version) {
                return true;
            }
            dragInvalidated = true;
        }
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder == null) {
            return makeMovementFlags(0, 0);
        }
        // A drag already under way that has gone stale gets no movement flags, so ItemTouchHelper
        // stops moving the row.
        if (pendingDrag && !isDragging()) {
            return makeMovementFlags(0, 0);
        }

        int position = viewHolder.getBindingAdapterPosition();
        if (!adapter.isMovable(position)) {
            return makeMovementFlags(0, 0);
        }

        // up | down
        return makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (!isDragging() || source == null) {
            return false;
        }

        int sourcePosition = source.getBindingAdapterPosition();
        int targetPosition = target.getBindingAdapterPosition();

        if (sourcePosition == RecyclerView.NO_POSITION
                || targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        if (!adapter.isMovable(sourcePosition) || !adapter.isValidPosition(targetPosition)) {
            return false;
        }

        ArrayList<ContentSpec> items = adapter.items;
        if (!adapter.isValidPosition(targetPosition)) {
            return false;
        }

        // The first accepted move snapshots the list and records the dragged item and its start
        // position; later moves find that item by identity.
        if (adapter.draggedItem == null) {
            if (!adapter.isMovable(sourcePosition)) {
                return false;
            }
            adapter.itemsBeforeDrag = new ArrayList<>(items);
            adapter.draggedItem = items.get(sourcePosition);
            adapter.fromPosition = sourcePosition;
            adapter.toPosition = sourcePosition;
        }

        // If the dragged item is no longer at the holder's position, the list changed under the
        // drag, and the move is refused rather than moving the wrong row.
        int draggedPosition = items.indexOf(adapter.draggedItem);
        if (!adapter.isValidPosition(draggedPosition) || draggedPosition != sourcePosition) {
            return false;
        }

        // every item between the two positions must be movable
        boolean rangeMovable = draggedPosition >= 0 && targetPosition >= 0
                && draggedPosition < items.size() && targetPosition < items.size();
        int last = Math.max(draggedPosition, targetPosition);
        for (int p = Math.min(draggedPosition, targetPosition); rangeMovable && p <= last; p++) {
            ContentSpec item = items.get(p);
            if (item == null || !item.locked) {
                rangeMovable = false;
            }
        }
        // A blocked span only sets the flag here; clearView shows the blocked toast once on drop
        // instead of on every move.
        if (!rangeMovable) {
            adapter.blocked = true;
            return false;
        }

        // Moving onto itself changes nothing but still counts as handled.
        if (draggedPosition == targetPosition) {
            adapter.toPosition = targetPosition;
            return true;
        }

        // Example: dragging from 0 to 2 in [A, B, C] gives [B, C, A], and toPosition becomes 2.
        items.remove(draggedPosition);
        items.add(targetPosition, adapter.draggedItem);
        adapter.toPosition = targetPosition;
        adapter.notifyItemMoved(sourcePosition, targetPosition);
        return true;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView,
                               RecyclerView.ViewHolder current,
                               RecyclerView.ViewHolder target) {
        // Dropping is allowed only on a valid row while the drag is still current.
        return isDragging() && target != null && adapter.isValidPosition(target.getBindingAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // 2 = drag action state
        if (viewHolder == null || actionState != 2) {
            return;
        }

        // Only the first drag-state change records the version, so a repeated call during the same
        // drag keeps the original one.
        if (!pendingDrag) {
            pendingDrag = true;
            dragInvalidated = false;
            pendingDragVersion = adapter.version;
        }
        applyLiftEffect(viewHolder.itemView, true);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The lift is undone first, so the row looks normal even when the drag is ignored or
        // rolled back.
        applyLiftEffect(viewHolder.itemView, false);
        if (!pendingDrag) {
            return;
        }
        boolean dragging = isDragging();
        LayerAdapter layers = adapter;
        if (dragging && !dragInvalidated) {
            int position = viewHolder.getBindingAdapterPosition();
            ContentSpec dragged = layers.draggedItem;
            int from = layers.fromPosition;
            int current = dragged != null ? layers.items.indexOf(dragged) : -1;
            // If the holder's position no longer matches the item's place in the list, the last
            // position that onMove recorded is used instead.
            if (!layers.isValidPosition(position) || position != current) {
                position = layers.toPosition;
            }
            // The blocked flag is read before the drag fields are reset, because the reset clears
            // it.
            boolean blocked = layers.blocked;
            layers.draggedItem = null;
            layers.itemsBeforeDrag = null;
            layers.fromPosition = RecyclerView.NO_POSITION;
            layers.toPosition = RecyclerView.NO_POSITION;
            layers.blocked = false;
            LayersView layersView = layers.dragHandle;
            if (layersView != null) {
                if (blocked) {
                    Toast.makeText(layersView.getContext(), R.string.chrome_layers_reorder_blocked, Toast.LENGTH_SHORT).show();
                }
                // The document is touched only for a real move with a known start and a valid end;
                // a drop back at its start position does nothing further.
                if (dragged != null && from != -1 && layers.isValidPosition(position) && from != position) {
                    LayerPanel listener = layers.dragHandle.listener;
                    if (listener != null) {
                        DocumentModeController controller = (DocumentModeController) listener;
                        EditController editor = controller.host.activity.getDirectEditor();
                        DelegateHolder holder = editor == null ? null : editor.host;
                        if (holder != null) {
                            int pageIndex = dragged.pageIndex;
                            int blockId = dragged.blockId;
                            LayerOrderCoordinator coordinator = holder.state.layerOrder;
                            DelegateHandler layerMover = (DelegateHandler) coordinator.layerMover;
                            DelegateHolder document = (DelegateHolder) coordinator.documentController;
                            EditState editState = (EditState) coordinator.editState;
                            if (!coordinator.busy) {
                                ArrayList blocks = editState.dataList;
                                // The reorder runs only while editing is active on the page that
                                // is current in the document; otherwise the coordinator resyncs.
                                if (editState.active && pageIndex >= 0 && document.getCurrentPage() == pageIndex
                                        && editState.pageIndex == pageIndex) {
                                    int size = blocks.size();
                                    // Fewer than two blocks leaves nothing to reorder.
                                    if (size >= 2 && position >= 0 && position < size) {
                                        TextBlock block = coordinator.findBlock(pageIndex, blockId);
                                        if (block == null) {
                                            coordinator.resync();
                                        } else {
                                            PageBlocks pageBlocks = document.getDirectEditor();
                                            if (pageBlocks == null) {
                                                coordinator.resync();
                                            } else {
                                                // The list position is flipped into block order:
                                                // with 5 blocks, position 0 becomes index 4 and
                                                // position 4 becomes index 0; if that equals the
                                                // block's current index, only a resync happens.
                                                int oldIndex = blocks.indexOf(block);
                                                // the list shows the topmost layer first
                                                int newIndex = size - 1 - position;
                                                if (oldIndex == newIndex) {
                                                    coordinator.resync();
                                                } else {
                                                    // busy is set before the move, so another drop is
                                                    // turned away by the busy check above until busy is
                                                    // cleared.
                                                    coordinator.busy = true;
                                                    editState.selectBlock(block);
                                                    // A refused move clears busy and resyncs.
                                                    if (!layerMover.moveItem(newIndex)) {
                                                        coordinator.busy = false;
                                                        coordinator.resync();
                                                    } else {
                                                        // When the task is accepted, busy stays set and this
                                                        // returns early after clearing its own drag fields,
                                                        // which skips refreshChrome.
                                                        if (((TextEditController) coordinator.textEditController)
                                                                .submit(new LayerReorderTask(coordinator, pageBlocks, block,
                                                                        pageIndex, newIndex, oldIndex, blockId), true)) {
                                                            pendingDrag = false;
                                                            dragInvalidated = false;
                                                            pendingDragVersion = 0L;
                                                            return;
                                                        }
                                                        // If the task is refused, the block is moved back to
                                                        // its old index before busy is cleared and the
                                                        // coordinator resyncs.
                                                        layerMover.moveItem(oldIndex);
                                                        coordinator.busy = false;
                                                        coordinator.resync();
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        coordinator.resync();
                                    }
                                } else {
                                    coordinator.resync();
                                }
                            } else {
                                coordinator.resync();
                            }
                            // Runs after every path through the coordinator except an accepted
                            // task.
                            controller.refreshChrome();
                        }
                    }
                }
            }
        } else {
            // A stale or cancelled drag is put back at its start position.
            layers.cancelDrag();
        }
        // Reset on every path except the early return, so the next onSelectedChanged records a
        // fresh version.
        pendingDrag = false;
        dragInvalidated = false;
        pendingDragVersion = 0L;
    }
}
