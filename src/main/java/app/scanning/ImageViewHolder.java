/*
 * RecyclerView holder whose constructor leaves the thumbnail field null, so something must assign
 * it after construction.
 */
package app.scanning;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;

    public ImageViewHolder(View view) {
        super(view);
    }
}
