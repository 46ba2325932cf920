/*
 * Declares the binding for the item_tools_color layout. inflate loads that layout, and the only
 * exposed view is the ShapeableImageView a subclass passes to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ItemToolsColorBinding extends ViewDataBinding {
    public static ItemToolsColorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Builds through ViewDataBinding with no binding component; the binding class made for the
        // layout decides the concrete type returned.
        return (ItemToolsColorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_tools_color, root,
                attachToRoot, null);
    }

    public static ItemToolsColorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public final ShapeableImageView colorView;

    public ItemToolsColorBinding(DataBindingComponent bindingComponent, View root, ShapeableImageView colorView) {
        super(bindingComponent, root, 0);
        this.colorView = colorView;
    }
}
