package app.holder;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the small list adapters in app.adapter: keeps the row's binding, whose root is the
 * row view. mode tells which adapter built it.
 */
public class BindingHolder extends RecyclerView.ViewHolder {
    public final ViewDataBinding binding;
    public final int mode;

    public BindingHolder(ViewDataBinding binding, int mode) {
        super(binding.getRoot());
        this.binding = binding;
        this.mode = mode;
    }
}
