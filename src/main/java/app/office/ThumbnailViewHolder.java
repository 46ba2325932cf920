/*
 * A RecyclerView row holder with a thumbnail ImageView field, which the constructor leaves unset.
 */
package app.office;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThumbnailViewHolder  extends RecyclerView.ViewHolder
{
    public ImageView thumbnail;

    public ThumbnailViewHolder(final View itemView) {
        super(itemView);
    }
}
