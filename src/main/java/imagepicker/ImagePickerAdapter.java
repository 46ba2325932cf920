/*
 * Feeds the picker grid. Position 0 is always the camera tile, and each later position loads the
 * path at that index of imagePaths with Glide, so imagePaths entry 0 is never drawn as an image.
 * Selection lives in the inherited selectedPositions list, whose order gives each selected tile
 * its number. ImageItemViewHolder clicks reach toggleSelection, whose notifyItemChanged calls
 * bring tiles back through onBindViewHolder here.
 */
package imagepicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ClickHandler;
import app.listener.ClickDispatcher;

import com.bumptech.glide.Glide;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.imagepicker.ImagePickerActivity;
import com.briteto.pdfreader.pdfviewer.imagepicker.RectangleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ImagePickerAdapter extends ImageSelectionAdapter {
    public ArrayList imagePaths;
    public final ImagePickerActivity activity2;

    public final int cameraViewType;
    public final int imageViewType;


    /**
     * maxSelection -1 means the selection methods apply no cap. lastCount -1 never equals a list
     * size, so the first updateButtonState call always records a new count.
     */
    public ImagePickerAdapter(ImagePickerActivity activity, ArrayList imagePaths) {
        this.lastCount = -1;
        this.maxSelection = -1;
        this.selectedPositions = new ArrayList();
        // This empty list is replaced by the imagePaths argument at the end of the constructor.
        this.imagePaths = new ArrayList();
        new ArrayList();
        this.cameraViewType = 1;
        this.imageViewType = 1 + 1;
        this.activity2 = activity;
        // The caller's list is kept by reference, not copied, so changes made to it appear after
        // the next notify.
        this.imagePaths = imagePaths;
    }


    @Override
    public final int getItemCount() {
        ArrayList paths = this.imagePaths;
        // A null list yields zero items, so the grid shows nothing, not even the camera tile.
        return paths != null? paths.size(): 0;
    }

    @Override
    public final int getItemViewType(int position){
        // Only position 0 reports the camera type (1); every other position reports the image type
        // (2).
        return position == 0 ? cameraViewType :imageViewType;
    }



    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tags the item view with its own holder, so code that holds only the view can get the
        // holder back.
        holder.itemView.setTag(holder);
        // For the camera tile, the click listener set in onCreateViewHolder is replaced on every
        // bind.
        if (holder.getItemViewType() == cameraViewType) {
           ((CameraViewHolder)holder).itemView.setOnClickListener(new ClickDispatcher(this, 17));
        } else {
            ImageItemViewHolder imageViewHolder = (ImageItemViewHolder)holder;

            RectangleView overlayView = imageViewHolder.overlayView;
            ImageView previewImage = imageViewHolder.previewImage;
            TextView orderLabel = imageViewHolder.orderLabel;
            Context context = imageViewHolder.itemView.getContext();

            Integer[] integers = new Integer[selectedPositions.size()];
            Object[] selectedItemsArray = selectedPositions.toArray(integers);

            List selectedItemsList = Arrays.asList(selectedItemsArray);
            // indexOf gives -1 for an unselected position, so the label becomes 0. With a
            // selection of [7, 3], position 3 is labelled 2.
            int orderNumber = selectedItemsList.indexOf(position) + 1;

            orderLabel.setText(String.valueOf(orderNumber));

            Drawable overlayDrawable = null;
            // A selected tile shows its number and hides previewImage. An unselected tile hides
            // the number and shows previewImage.
            if (selectedPositions.contains(position)) {
                overlayDrawable = context.getResources().getDrawable(R.drawable.bg_image_selected);
                orderLabel.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.GONE);
            } else {
                orderLabel.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
            }

            // Passing null clears a foreground left from a recycled tile that was selected before.
            overlayView.setForeground(overlayDrawable);
           // Loads the path at half the target size into overlayView, using App.instance rather
           // than the item's context.
           Glide.with(App.instance)
                    .load((String) imagePaths.get(position))
                    .sizeMultiplier(0.5f)
                    .into(overlayView);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The camera type inflates item_camera. Any other type inflates griditem_main for an
        // ImageItemViewHolder, which receives activity2 so its clicks can reach the adapter and
        // the recycler.
        if (viewType == cameraViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera, parent,false);
            CameraViewHolder cameraViewHolder = new CameraViewHolder(v);
            v.setOnClickListener(new ClickHandler(4));
            return cameraViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.griditem_main, parent, false);

            return new ImageItemViewHolder(view, this.activity2);
        }
    }

}
