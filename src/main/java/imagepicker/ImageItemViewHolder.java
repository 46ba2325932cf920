/*
 * Holds one image tile of the picker grid and routes its touches to the picker activity. A click
 * toggles that position in the activity's image adapter. A long click starts a drag selection on
 * the activity's DragSelectRecyclerView: it resets the recycler's range fields, marks the pressed
 * position selected, and records that position as both start and current.
 */
package imagepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.imagepicker.DragSelectRecyclerView;
import com.briteto.pdfreader.pdfviewer.imagepicker.ImagePickerActivity;
import com.briteto.pdfreader.pdfviewer.imagepicker.RectangleView;

public final class ImageItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final RectangleView overlayView;
    public final ActivityRef activity;
    public final ImageView previewImage;
    public final TextView orderLabel;


    public ImageItemViewHolder(View view, ImagePickerActivity activity2) {
        super(view);
        this.activity = activity2;
        this.orderLabel = (TextView) view.findViewById(R.id.label);
        this.overlayView = (RectangleView) view.findViewById(R.id.colorSquare);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        previewImage = (ImageView) view.findViewById(R.id.img_preview);
    }

    @Override
    public final void onClick(View view) {
        ActivityRef activity = this.activity;
        if (activity != null) {
            // getAdapterPosition can be -1 (NO_POSITION) while a layout is pending, and that value
            // is passed to toggleSelection as is.
            int position = this.getAdapterPosition();
            ((ImagePickerActivity) activity).imageAdapter.toggleSelection(position);
        }

    }

    @Override
    public final boolean onLongClick(View view) {
        ActivityRef activity = this.activity;
        if (activity != null) {
            int position = this.getAdapterPosition();
            DragSelectRecyclerView recyclerView = ((ImagePickerActivity)activity).recyclerView;
            // A long click during an active drag changes nothing but is still consumed.
            if (!recyclerView.isDragging) {
                // The min and max markers are cleared to -1 before setSelected, so the new drag
                // begins with no remembered range.
                recyclerView.currentPosition = -1;
                recyclerView.minPosition = -1;
                recyclerView.maxPosition = -1;
                recyclerView.adapter.setSelected(position, true);
                recyclerView.isDragging = true;
                // Start and current both point at the pressed tile, so the drag begins as a
                // one-item range.
                recyclerView.startPosition = position;
                recyclerView.currentPosition = position;

            }
        }

        // Returning true marks the long click as handled, so no ordinary click follows it.
        return true;
    }
}
