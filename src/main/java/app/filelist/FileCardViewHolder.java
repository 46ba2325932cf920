/*
 * Caches the views of one file row taken from an ItemPdfListBinding, so an adapter can fill a
 * recycled row in place without looking its views up again.
 */
package app.filelist;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemPdfListBinding;

public final class FileCardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView detailView;
    public final TextView sizeView;
    public final ImageView badgeView;
    public final ImageView thumbnailView;

    /**
     * Class constructor with the binding object
     *
     * @param file The binding object to the class
     */
    public FileCardViewHolder(ItemPdfListBinding file) {
        // The binding's root becomes this holder's itemView, the view that RecyclerView recycles
        // and reattaches.
        super(file.root);
        this.iconView = (ImageView) file.ivPdfIcon;
        this.titleView = (TextView) file.tvPdfName;
        this.detailView = file.tvPdfDate;
        this.sizeView = (TextView) file.tvPdfSize;
        // badgeView holds the binding's ivPdfFav view.
        this.badgeView = file.ivPdfFav;
        // thumbnailView holds the binding's ivPdfMenu view.
        this.thumbnailView = (ImageView) file.ivPdfMenu;
    }
}
