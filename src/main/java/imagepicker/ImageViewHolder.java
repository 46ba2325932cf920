/*
 * A holder with two ImageView fields that stay null, since the constructor only passes the item
 * view to the superclass.
 */
package imagepicker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView previewImage;
    public ImageView unselectedIcon;

    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
