package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of HomeBindingImpl, the binding of the home layout: it binds no variables, so it adds
 * nothing to ViewDataBinding beyond the constructor that the implementation calls.
 */
public abstract class HomeBinding extends ViewDataBinding {
    protected HomeBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
