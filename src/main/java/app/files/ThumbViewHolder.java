/*
 * Holds a document row's selection highlight, thumbnail, name, size and date text, and its menu
 * and check icons, all assigned by the caller.
 */
package app.files;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThumbViewHolder extends RecyclerView.ViewHolder {
    public View selection;
    public ImageView thumbnail;
    public TextView nameText;
    public TextView sizeText;
    public TextView dateText;
    public ImageView menuIcon;
    public ImageView checkIcon;

    public ThumbViewHolder(View itemView) { super(itemView); }
}
