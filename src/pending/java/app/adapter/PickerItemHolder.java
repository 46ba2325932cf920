package app.adapter;

import androidx.databinding.x_2;

import app.holder.BindingHolder;

public final class PickerItemHolder extends BindingHolder {
    public PickerItemHolder(x_2 itemView, int mode) {
        super(itemView, mode);
    }
}
