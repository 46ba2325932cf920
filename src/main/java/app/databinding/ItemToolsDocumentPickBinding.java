/*
 * Declares the binding for the document-pick item layout, which nests another binding,
 * CommonFileItemBinding, alongside an icon view. inflate loads R.layout.item_tools_document_pick,
 * and the constructor stores both.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class ItemToolsDocumentPickBinding extends ViewDataBinding {
    public static ItemToolsDocumentPickBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Casts the binding made for item_tools_document_pick to this type, throwing
        // ClassCastException if it is another class.
        return (ItemToolsDocumentPickBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_tools_document_pick, root, attachToRoot, null);
    }

    public static ItemToolsDocumentPickBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public final CommonFileItemBinding includedItem;
    public final AppCompatImageView iconView;

    public ItemToolsDocumentPickBinding(DataBindingComponent bindingComponent, View root, CommonFileItemBinding includedItem, AppCompatImageView iconView) {
        // Passes 1 as the local field count, reserving one observed-field slot, where the other
        // abstract bindings here pass 0.
        super(bindingComponent, root, 1);
        this.includedItem = includedItem;
        this.iconView = iconView;
    }
}
