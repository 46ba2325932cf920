package app.adapter;

import androidx.databinding.ViewDataBinding;

import app.holder.BindingHolder;

public final class TextItemHolder extends BindingHolder {
    public TextItemHolder(ViewDataBinding itemView, int mode) {
        super(itemView, mode);
    }
}
