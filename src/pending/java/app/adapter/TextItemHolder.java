package app.adapter;

import androidx.databinding.x_2;

import app.holder.BindingHolder;

public final class TextItemHolder extends BindingHolder {
    public TextItemHolder(x_2 itemView, int mode) {
        super(itemView, mode);
    }
}
