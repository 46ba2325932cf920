/*
 * Binds the activity_image_picker layout to eleven typed view references: a toolbar and dividers,
 * a container frame, empty-state and permission panels, a shimmer placeholder, the file list and a
 * footer. Both inflate overloads delegate to inflateInternal and cast what it returns, so the
 * app's binder mapper must produce a subclass of this type for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ImagePickerBinding extends ViewDataBinding {
    public final View toolbarView;
    public final View dividerView;
    public final FrameLayout frameContainer;
    public final LinearLayout emptyLayout;
    public final ImageView emptyIcon;
    public final LinearLayout permissionLayout;
    public final ShimmerFrameLayout shimmerLayout;
    public final RecyclerView fileRecycler;
    public final View bottomDivider;
    public final TextView emptyText;
    public final View footerView;
    /**
     * When attachToRoot is true, the inflated tree is added to root; when it is false, root, if
     * given, only supplies layout params.
     */
    public static ImagePickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ImagePickerBinding)inflateInternal(inflater, R.layout.activity_image_picker, root, attachToRoot, null);
    }
    public static ImagePickerBinding inflate(LayoutInflater inflater) {
        return (ImagePickerBinding)inflateInternal(inflater, R.layout.activity_image_picker, null, false, null);
    }
    /**
     * Each argument is stored as given in a final field. The 0 tells ViewDataBinding that no
     * observable local fields are tracked.
     */
    public ImagePickerBinding(DataBindingComponent bindingComponent, View root, View toolbarView, View dividerView, FrameLayout frameContainer, LinearLayout emptyLayout, ImageView emptyIcon, LinearLayout permissionLayout, ShimmerFrameLayout shimmerLayout, RecyclerView fileRecycler, View bottomDivider, TextView emptyText, View footerView) {
        super(bindingComponent, root, 0);
        this.toolbarView = toolbarView;
        this.dividerView = dividerView;
        this.frameContainer = frameContainer;
        this.emptyLayout = emptyLayout;
        this.emptyIcon = emptyIcon;
        this.permissionLayout = permissionLayout;
        this.shimmerLayout = shimmerLayout;
        this.fileRecycler = fileRecycler;
        this.bottomDivider = bottomDivider;
        this.emptyText = emptyText;
        this.footerView = footerView;
    }
}
