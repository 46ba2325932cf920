/*
 * Wraps a LayerRowView and keeps it typed, so binding needs no cast.
 */
package app.layers;

import androidx.recyclerview.widget.RecyclerView;

public final class LayerViewHolder extends RecyclerView.ViewHolder {

    public final LayerRowView row;

    public LayerViewHolder(LayerRowView row) {
        super(row);
        this.row = row;
    }
}
