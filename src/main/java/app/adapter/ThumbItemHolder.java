package app.adapter;

import androidx.databinding.ViewDataBinding;

import app.holder.BindingHolder;

public final class ThumbItemHolder extends BindingHolder {
    public ThumbItemHolder(ViewDataBinding itemView, int mode) {
        super(itemView, mode);
    }
}
