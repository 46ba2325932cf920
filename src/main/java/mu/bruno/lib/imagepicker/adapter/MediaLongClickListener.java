/*
 * Handles a long press in one of two ways chosen by type. Type 0 delegates to onImageLongClick and
 * returns its result. Any other type starts a drag selection on a MediaGridAdapter in selection
 * mode. It seeds the drag listener at the pressed item, selects or toggles that item according to
 * the controller's SelectionMode, and records it as the anchor on the controller's target adapter.
 * This branch always returns false, so Android does not treat the press as consumed.
 */
package mu.bruno.lib.imagepicker.adapter;

import app.internal.CursorAnchorController;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.MediaGridAdapter;
import app.gallery.MediaViewHolder;

import dragselect.SelectionMode;
import dragselect.DragSelectTouchListener;

import app.picker.ItemListener;
import items.ToggleConsumer;

/**
 * Type 0 expects a MediaAdapter with an ImageViewHolder. Any other type expects a MediaGridAdapter
 * with a MediaViewHolder. A mismatched pair throws ClassCastException on the first long press.
 */
public final class MediaLongClickListener implements View.OnLongClickListener {
    public final RecyclerView.Adapter owner; //MediaAdapter or MediaGridAdapter
    public final RecyclerView.ViewHolder target; //ImageViewHolder or MediaViewHolder
    public final int type;

    public MediaLongClickListener(RecyclerView.Adapter owner, RecyclerView.ViewHolder target, int type){
        this.type = type;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (type) {
            case 0: return MediaAdapter.ImageViewHolder.onImageLongClick((MediaAdapter)owner,(MediaAdapter.ImageViewHolder) target, view);
            default:{
                MediaGridAdapter adapter = (MediaGridAdapter) owner;
                MediaViewHolder holder = (MediaViewHolder) target;
                // Outside selection mode, and when emptyStateHelper or its controller is null, the
                // press changes nothing and only returns false.
                if (adapter.selectionMode) {
                    DragSelectTouchListener selectionState = adapter.emptyStateHelper;
                    if(selectionState != null){
                        // All four positions start at the pressed item, so the drag range begins
                        // as one item; for example, pressing position 7 sets start, end, pivot and
                        // last to 7.
                        int adapterPosition = holder.getAdapterPosition();
                        selectionState.active = true;
                        selectionState.startPosition = adapterPosition;
                        selectionState.endPosition = adapterPosition;
                        selectionState.pivotPosition = adapterPosition;
                        selectionState.lastPosition = adapterPosition;
                        CursorAnchorController controller = selectionState.controller;
                        if(controller != null){
                            MediaGridAdapter mediaAdapter = (MediaGridAdapter) controller.state;
                            // The isSelectable result is stored in monitoring before any selection
                            // change, and the toggle-style modes below pass its negation as the
                            // select flag.
                            controller.monitoring = mediaAdapter.isSelectable(adapterPosition);
                            // Simple always selects the pressed item; the three toggle-style modes
                            // use the negated monitoring value; any other mode leaves selection
                            // untouched.
                            switch ((SelectionMode) controller.source) {
                                case Simple:
                                    mediaAdapter.selectRange(adapterPosition, adapterPosition, true, true);
                                    break;
                                case ToggleAndUndo:
                                case FirstItemDependent:
                                case FirstItemDependentToggleAndUndo:
                                    mediaAdapter.selectRange(adapterPosition, adapterPosition, !controller.monitoring, true);
                                    break;
                                default:
                                    break;
                            }
                            // The anchor is written to controller.target, which is cast separately
                            // from controller.state, and only if it is non-null.
                            MediaGridAdapter adapter2 = (MediaGridAdapter) controller.target;
                            if (adapter2 != null) {
                                adapter2.anchorPosition = adapterPosition;
                                ItemListener itemListener = adapter2.selectionManager;
                                if (itemListener != null) {
                                    // ToggleConsumer(false) runs only when the selection manager
                                    // reports a current item.
                                    itemListener.current().ifPresent(new ToggleConsumer(false));
                                }
                            }
                        }
                    }
                }
                return false;
            }
        }
    }
}
