/*
 * Binds the item_tools_manage_page row to typed fields for its delete, rotate and move buttons,
 * its thumbnail image and its page text. Both inflate overloads delegate to inflateInternal and
 * cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class ToolsManagePageItemBinding extends ViewDataBinding {
    public final AppCompatImageButton deleteButton;
    public final AppCompatImageButton rotateButton;
    public final AppCompatImageButton moveButton;
    public final AppCompatImageView thumbnailView;
    public final MaterialTextView pageText;
    public static ToolsManagePageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passing a parent with attachToRoot false gives the row the parent's layout params
        // without adding it, which is what RecyclerView adapters expect.
        return (ToolsManagePageItemBinding)inflateInternal(inflater, R.layout.item_tools_manage_page, root, attachToRoot, null);
    }
    public static ToolsManagePageItemBinding inflate(LayoutInflater inflater) {
        return (ToolsManagePageItemBinding)inflateInternal(inflater, R.layout.item_tools_manage_page, null, false, null);
    }
    public ToolsManagePageItemBinding(DataBindingComponent bindingComponent, View root, AppCompatImageButton deleteButton, AppCompatImageButton rotateButton, AppCompatImageButton moveButton, AppCompatImageView thumbnailView, MaterialTextView pageText) {
        // No observable local fields are tracked, and each view is kept as given in a final field.
        super(bindingComponent, root, 0);
        this.deleteButton = deleteButton;
        this.rotateButton = rotateButton;
        this.moveButton = moveButton;
        this.thumbnailView = thumbnailView;
        this.pageText = pageText;
    }
}
