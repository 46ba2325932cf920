package app.filelist;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemNativeBannerBinding;

public final class RelativeViewHolder extends RecyclerView.ViewHolder {
    public final ItemNativeBannerBinding binding;

    /**
     * Class constructor with the binding object
     *
     * @param binding The binding object to the class
     */
    public RelativeViewHolder(ItemNativeBannerBinding binding) {
        // The binding's rootView must be a RelativeLayout, or the cast throws.
        super((RelativeLayout) binding.rootView);
        this.binding = binding;
    }
}
