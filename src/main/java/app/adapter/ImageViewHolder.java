package app.adapter;

import androidx.databinding.ViewDataBinding;

import app.holder.BindingHolder;

/**
 * Holder for watermark cells; PageThumbnailAdapter casts its binding to WatermarkItemBinding.
 */
public final class ImageViewHolder extends BindingHolder {
    public ImageViewHolder(ViewDataBinding binding, int i) {
        super(binding, i);
    }
}
