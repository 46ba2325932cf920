/*
 * Binds the item_tools_merge_pdf row to its drag handle, its remove icon and an included
 * CommonFileItemBinding for the thumbnail. Both inflate overloads delegate to inflateInternal and
 * cast the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class MergePdfItemBinding extends ViewDataBinding {
    /**
     * This field is a nested binding rather than a view, so the thumbnail's views are reached
     * through that binding's own fields.
     */
    public final CommonFileItemBinding thumbnailInclude;
    public final AppCompatImageView dragHandle;
    public final AppCompatImageView removeIcon;
    public static MergePdfItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (MergePdfItemBinding)inflateInternal(inflater, R.layout.item_tools_merge_pdf, root, attachToRoot, null);
    }
    public static MergePdfItemBinding inflate(LayoutInflater inflater) {
        return (MergePdfItemBinding)inflateInternal(inflater, R.layout.item_tools_merge_pdf, null, false, null);
    }
    public MergePdfItemBinding(DataBindingComponent bindingComponent, View root, CommonFileItemBinding thumbnailInclude, AppCompatImageView dragHandle, AppCompatImageView removeIcon) {
        // This binding reserves one local field slot, where the other bindings in these files
        // reserve none.
        super(bindingComponent, root, 1);
        this.thumbnailInclude = thumbnailInclude;
        this.dragHandle = dragHandle;
        this.removeIcon = removeIcon;
    }
}
