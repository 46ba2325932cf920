/*
 * Abstract binding for item_tools_font that holds its single action button. Both inflate methods
 * pass the layout id to ViewDataBinding.inflateInternal and cast the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;

public abstract class ItemToolsFontBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton actionButton;

    public static ItemToolsFontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent true, the root is added to viewGroup; with false, the parent is used
        // only for layout params.
        return (ItemToolsFontBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_tools_font, viewGroup, attachToParent, null);
    }

    @NonNull
    public static ItemToolsFontBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no parent layout params and stays detached.
        return (ItemToolsFontBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_tools_font, null, false, null);
    }

    public ItemToolsFontBinding(DataBindingComponent dataBindingComponent, View root, MaterialButton actionButton) {
        // The count of observable local fields is 0 because none are registered.
        super(dataBindingComponent, root, 0);
        this.actionButton = actionButton;
    }
}
