package app.filelist;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.u2_2;

import app.databinding.ItemNativeBannerBinding;

public final class RelativeViewHolder extends u2_2 {
    public final ItemNativeBannerBinding binding;

    /**
     * Class constructor with the binding object
     *
     * @param binding The binding object to the class
     */
    public RelativeViewHolder(ItemNativeBannerBinding binding) {
        // The binding's rootLayout must be a RelativeLayout, or the cast throws.
        super((RelativeLayout) binding.rootLayout);
        this.binding = binding;
    }
}
