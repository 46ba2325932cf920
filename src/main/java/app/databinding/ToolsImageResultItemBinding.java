/*
 * Declares the share button, thumbnail and two text views of an image-result list item, plus the
 * inflate methods for its layout. Each inflate method returns the data binding library's subclass
 * for that layout; ShareItemBindingImpl extends this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ToolsImageResultItemBinding extends ViewDataBinding {

    public final MaterialButton btnShare;

    public final ShapeableImageView ivThumb;

    public final AppCompatTextView tvName;

    public final AppCompatTextView tvDesc;

    public ToolsImageResultItemBinding(DataBindingComponent _bindingComponent, View _root,
                                       MaterialButton btnShare,
                                       ShapeableImageView ivThumb,
                                       AppCompatTextView tvName,
                                       AppCompatTextView tvDesc) {
        // The zero local field count means no observable fields are watched, so the item is
        // refreshed only by explicit rebinds.
        super(_bindingComponent, _root, 0);
        this.btnShare = btnShare;
        this.ivThumb = ivThumb;
        this.tvName = tvName;
        this.tvDesc = tvDesc;
    }

    public static ToolsImageResultItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // In a RecyclerView adapter the usual call passes the parent with attachToRoot set to
        // false, so the list can attach the row itself.
        return (ToolsImageResultItemBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.item_tools_image_result, root, attachToRoot, null);
    }

    public static ToolsImageResultItemBinding inflate(LayoutInflater inflater) {
        return (ToolsImageResultItemBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.item_tools_image_result, null, false, null);
    }
}
