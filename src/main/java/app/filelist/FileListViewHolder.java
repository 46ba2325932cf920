/*
 * Keeps direct references to the views of one file row built from an ItemPdfListBinding, so an
 * adapter can bind data to a reused row without searching for its views.
 */
package app.filelist;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemPdfListBinding;

public final class FileListViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView detailView;
    public final TextView sizeView;
    public final ImageView badgeView;
    public final ImageView thumbnailView;

    /**
     * Class constructor with the binding object
     *
     * @param pdf The binding object to the class
     */
    public FileListViewHolder(ItemPdfListBinding pdf) {
        // The binding's root is handed to RecyclerView as itemView for this row.
        super(pdf.root);
        this.iconView = (ImageView) pdf.ivPdfIcon;
        this.titleView = (TextView) pdf.tvPdfName;
        this.detailView = pdf.tvPdfDate;
        this.sizeView = (TextView) pdf.tvPdfSize;
        // badgeView is the binding's ivPdfFav view.
        this.badgeView = pdf.ivPdfFav;
        // thumbnailView is the binding's ivPdfMenu view.
        this.thumbnailView = (ImageView) pdf.ivPdfMenu;
    }
}
