/*
 * Declares the typed holder for the merge-PDF tools layout. The inflate methods load
 * R.layout.activity_tools_merge_pdf through ViewDataBinding and return it as this type. Subclasses
 * such as ActivityToolsAddFilesBindingImpl pass the six views to the constructor, which stores
 * them as final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public abstract class ActivityToolsMergePdfBinding extends ViewDataBinding {
    public static ActivityToolsMergePdfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses no DataBindingComponent; the binding created for this layout id is cast to this
        // type and fails with ClassCastException if it is another class.
        return (ActivityToolsMergePdfBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_tools_merge_pdf, root, attachToRoot, null);
    }

    public static ActivityToolsMergePdfBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout params are not resolved against a container, and the
        // caller must attach the root.
        return inflate(inflater, null, false);
    }


    public final FrameLayout topFrame;
    public final AppCompatImageButton backButton;
    public final MaterialButton mergeButton;
    public final FrameLayout bottomFrame;
    public final RecyclerView fileList;
    public final MaterialToolbar toolbar;

    public ActivityToolsMergePdfBinding(DataBindingComponent bindingComponent, View root, FrameLayout topFrame, AppCompatImageButton backButton, MaterialButton mergeButton, FrameLayout bottomFrame, RecyclerView fileList, MaterialToolbar toolbar) {
        // Passes 0 as the local field count, so the binding observes no data fields.
        super(bindingComponent, root, 0);
        this.topFrame = topFrame;
        this.backButton = backButton;
        this.mergeButton = mergeButton;
        this.bottomFrame = bottomFrame;
        this.fileList = fileList;
        this.toolbar = toolbar;
    }
}
