/*
 * Holds the generated view binding for one cloud document row, so an adapter can reach the row's
 * views through it without repeated lookups.
 */
package app.cloud.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemCloudDocumentBinding;

public final class RootViewHolder extends RecyclerView.ViewHolder {
    public final ItemCloudDocumentBinding binding;

    public RootViewHolder(ItemCloudDocumentBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
