/*
 * Abstract binding for the item_tools_page_pick layout. It keeps a page thumbnail image, a border
 * image and a page-number text as public fields for an item view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class PagePickItemBinding extends ViewDataBinding {
    public final ShapeableImageView ivPageBorder;
    public final AppCompatImageView ivPageThumb;
    public final MaterialTextView tvPageNumber;

    /**
     * The parameter order is thumbnail, border, number, which differs from the field declaration
     * order. A subclass must follow the parameter order.
     */
    public PagePickItemBinding(DataBindingComponent component, View view, AppCompatImageView appCompatImageView, ShapeableImageView shapeableImageView, MaterialTextView materialTextView) {
        super(component, view, 0);
        this.ivPageThumb = appCompatImageView;
        this.ivPageBorder = shapeableImageView;
        this.tvPageNumber = materialTextView;
    }

    /**
     * root supplies layout params, and attachToRoot decides whether the item is added to it.
     */
    public static PagePickItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (PagePickItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_tools_page_pick, root, attachToRoot, null);
    }

    /**
     * Inflates the item with no parent.
     */
    public static PagePickItemBinding inflate(LayoutInflater inflater) {
        return (PagePickItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_tools_page_pick, null, false, null);
    }
}
