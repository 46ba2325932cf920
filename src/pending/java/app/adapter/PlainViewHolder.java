package app.adapter;

import androidx.databinding.ViewDataBinding;

import app.holder.TemplateStore;

/**
 * Adds nothing to TemplateStore; binding and int pass straight through.
 */
public final class PlainViewHolder extends TemplateStore {
    public PlainViewHolder(ViewDataBinding binding, int i) {
        super(binding, i);
    }
}
