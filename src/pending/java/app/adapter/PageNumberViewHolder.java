package app.adapter;

import androidx.databinding.ViewDataBinding;

import app.holder.TemplateStore;

/**
 * Holder for page picker cells; PageGridAdapter casts its binding to PagePickItemBinding.
 */
public final class PageNumberViewHolder extends TemplateStore {
    public PageNumberViewHolder(ViewDataBinding binding, int i) {
        super(binding, i);
    }
}
