/*
 * Feeds the layers list from items, binding each row's title, type icon, background and click
 * handlers. It also holds the drag bookkeeping that ReorderCallback fills in while a row is
 * dragged: the dragged item, its start and latest positions, a copy of the list from before the
 * drag and a blocked flag. cancelDrag puts the item back and bumps version, which lets
 * ReorderCallback treat a drag started before the cancel as stale.
 */
package app.layers;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

import java.util.ArrayList;

import app.annotation.draw.ToolClickListener;
import app.annotation.ContentSpec;
import app.annotation.ContentType;
import app.sheet.MotionUtils;

public final class LayerAdapter extends RecyclerView.Adapter {
    /**
     * Panel hosting the list, used as the Context for toasts and as the source of the panel
     * listener; it may be null, and callers check before use.
     */
    public LayersView dragHandle;
    public ContentSpec draggedItem;
    public ArrayList<ContentSpec> itemsBeforeDrag;
    public boolean blocked;
    public long version;
    public final ArrayList<ContentSpec> items = new ArrayList<>();
    /**
     * Start and latest target positions of the current drag; both are NO_POSITION while no drag is
     * in progress.
     */
    public int fromPosition = RecyclerView.NO_POSITION;
    public int toPosition = RecyclerView.NO_POSITION;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < items.size();
    }

    public boolean isMovable(int position) {
        return isValidPosition(position) && items.get(position).locked;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LayerViewHolder vh = (LayerViewHolder) holder;

        ContentSpec item = items.get(position);

        LayerRowView rv = vh.row;
        TextView subtitle = rv.subtitleView;
        ImageView icon = rv.icon;
        // A null item still gets a row: an empty title, the text subtitle and icon, the plain
        // background and no long-click handler.
        rv.titleView.setText(item != null ? item.text : "");
        if (item != null && item.contentType == ContentType.IMAGE) {
            subtitle.setText(R.string.chrome_inspector_image);
            icon.setImageResource(R.drawable.chrome_ic_image);
            icon.setContentDescription(rv.getContext().getString(R.string.chrome_layers_image_type));
        } else {
            subtitle.setText(R.string.chrome_inspector_text);
            icon.setImageResource(R.drawable.chrome_ic_text);
            icon.setContentDescription(rv.getContext().getString(R.string.chrome_layers_text_type));
        }
        boolean visible = item != null && item.visible;
        GradientDrawable bg;
        // Visible items get surface 3 with a 2-unit accent stroke and others get surface 2 with a
        // 1-unit hairline stroke; both use 14-unit corners.
        if (visible) {
            bg = new GradientDrawable();
            bg.setCornerRadius((int) MotionUtils.scaleToPixels(rv, 14));
            bg.setColor(rv.getResources().getColor(R.color.chrome_surface_3));
            bg.setStroke((int) MotionUtils.scaleToPixels(rv, 2), rv.getResources().getColor(R.color.chrome_accent));
        } else {
            bg = new GradientDrawable();
            bg.setCornerRadius((int) MotionUtils.scaleToPixels(rv, 14));
            bg.setColor(rv.getResources().getColor(R.color.chrome_surface_2));
            bg.setStroke((int) MotionUtils.scaleToPixels(rv, 1), rv.getResources().getColor(R.color.chrome_hairline));
        }
        RippleDrawable ripple = new RippleDrawable(
                ColorStateList.valueOf(rv.getResources().getColor(R.color.chrome_hairline)),
                bg,
                null);
        rv.setBackground(ripple);

        vh.itemView.setOnClickListener(new ToolClickListener(this, item, 2));

        vh.itemView.setOnLongClickListener(item == null || item.locked ? null : new LayerLongClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayerViewHolder(new LayerRowView(parent.getContext()));
    }

    /** Puts the dragged item back at its start position and clears the drag state. */
    public void cancelDrag() {
        // The item is restored only when it is still in the list and has moved; the version bump
        // and field resets run in every case, so calling this with no drag active only bumps
        // version and clears the fields.
        if (draggedItem != null && isValidPosition(fromPosition)) {
            int currentIndex = items.indexOf(draggedItem);
            if (isValidPosition(currentIndex) && currentIndex != fromPosition) {
                items.remove(currentIndex);
                // For a drag from 1 to 3, the item is removed at 3 and reinserted at 1, and the
                // view is told it moved from 3 back to 1.
                items.add(fromPosition, draggedItem);
                notifyItemMoved(currentIndex, fromPosition);
            }
        }
        version++;
        draggedItem = null;
        itemsBeforeDrag = null;
        fromPosition = RecyclerView.NO_POSITION;
        toPosition = RecyclerView.NO_POSITION;
        blocked = false;
    }
}
