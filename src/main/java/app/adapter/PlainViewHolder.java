package app.adapter;

import androidx.databinding.ViewDataBinding;

import app.holder.BindingHolder;

/**
 * Adds nothing to BindingHolder; binding and int pass straight through.
 */
public final class PlainViewHolder extends BindingHolder {
    public PlainViewHolder(ViewDataBinding binding, int i) {
        super(binding, i);
    }
}
