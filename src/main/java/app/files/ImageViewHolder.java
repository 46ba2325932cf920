/*
 * Holds an image row's thumbnail, overlay, and delete and move buttons, all null until the caller
 * assigns them.
 */
package app.files;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageButton deleteButton;
    public AppCompatImageButton moveButton;
    public View overlay;
    public ImageView thumbnail;

    public ImageViewHolder(View view) {
        super(view);
    }
}
