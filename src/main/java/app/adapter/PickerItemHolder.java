package app.adapter;

import androidx.databinding.ViewDataBinding;

import app.holder.BindingHolder;

public final class PickerItemHolder extends BindingHolder {
    public PickerItemHolder(ViewDataBinding itemView, int mode) {
        super(itemView, mode);
    }
}
