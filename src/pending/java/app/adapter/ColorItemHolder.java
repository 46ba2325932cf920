package app.adapter;

import androidx.databinding.x_2;

import app.holder.BindingHolder;

public final class ColorItemHolder extends BindingHolder {
    public ColorItemHolder(x_2 itemView, int mode) {
        super(itemView, mode);
    }
}
