/*
 * Click handler that MediaGridAdapter creates on each bind: kind 0 sits on a cell's scale icon and
 * reports onScaleClick, and any other kind sits on the whole cell and reports onItemClick. Both
 * read the adapter's clickListener, which may be null, and vibrate through the holder's itemView.
 */
package app.gallery;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.ixronia.mediapicker.model.Media;

import app.picker.ItemListener;

public final class ItemClickListener implements View.OnClickListener {

    public final int kind;
    public final Media media;
    public final MediaGridAdapter adapter;
    public final MediaViewHolder holder;

    public ItemClickListener(MediaGridAdapter adapter, Media media, MediaViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.media = media;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        switch (kind) {
            // The cell vibrates after the listener call, whether or not a listener exists.
            case 0: {

                final ItemListener clickListener = adapter.clickListener;

                MediaViewHolder holder = this.holder;

                if (clickListener != null) {
                    int pos = holder.getAdapterPosition();
                    clickListener.onScaleClick(media);
                }

                View itemView = holder.itemView;

                if (itemView != null)
                    itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 1);

                break;
            }
            default: {

                MediaGridAdapter adapter = this.adapter;

                final ItemListener clickListener = adapter.clickListener;

                MediaViewHolder holder = this.holder;

                if (clickListener != null) {
                    int pos = holder.getAdapterPosition();
                    clickListener.onItemClick(media);
                }

                // In selection mode the badge is shown, its selected state is set from
                // isSelectable at the holder's current position, and the cell vibrates; outside
                // selection mode a tap gives no feedback here.
                if (adapter.selectionMode) {

                    int pos = holder.getAdapterPosition();

                    final boolean selectable = adapter.isSelectable(pos);
                    holder.updateSelection(true, selectable);

                    View itemView = holder.itemView;

                    if (itemView != null)
                        itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 1);
                }

                break;
            }
        }
    }
}
