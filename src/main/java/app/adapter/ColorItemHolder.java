/*
 * Thin holder subclass that hands its binding and mode straight to BindingHolder's constructor.
 */
package app.adapter;

import androidx.databinding.ViewDataBinding;

import app.holder.BindingHolder;

public final class ColorItemHolder extends BindingHolder {
    public ColorItemHolder(ViewDataBinding itemView, int mode) {
        super(itemView, mode);
    }
}
