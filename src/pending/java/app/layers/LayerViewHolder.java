package app.layers;

import androidx.recyclerview.widget.u2_2;

/**
 * Keeps the typed row so binding needs no cast of itemView.
 */
public final class LayerViewHolder extends u2_2 {

    public final LayerRowView row;

    public LayerViewHolder(LayerRowView row) {
        super(row);
        this.row = row;
    }
}
