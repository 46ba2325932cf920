package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Opens ViewDataBinding's protected mapBindings to the app's DataBinderMapperImpl, which builds
 * bindings from outside the binding classes.
 */
public abstract class BindingMaps extends ViewDataBinding {
    private BindingMaps() {
        super((DataBindingComponent) null, null, 0);
    }

    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }
}
