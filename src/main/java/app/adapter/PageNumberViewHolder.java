/*
 * Holder for page-pick grid cells. PageGridAdapter casts its binding to PagePickItemBinding.
 */
package app.adapter;

import androidx.databinding.ViewDataBinding;

import app.holder.BindingHolder;

public final class PageNumberViewHolder extends BindingHolder {
    public PageNumberViewHolder(ViewDataBinding binding, int i) {
        super(binding, i);
    }
}
