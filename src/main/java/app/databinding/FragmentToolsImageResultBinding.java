/*
 * Abstract data binding for the fragment_tools_image_result layout that exposes its RecyclerView;
 * ItemsBinding is a concrete subclass, and the inflate overloads go through
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class FragmentToolsImageResultBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public FragmentToolsImageResultBinding(androidx.databinding.DataBindingComponent component, View root, androidx.recyclerview.widget.RecyclerView recyclerView) {
        // Zero observable fields tracked.
        super(component, root, 0);
        this.recyclerView = recyclerView;
    }

    public static FragmentToolsImageResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (FragmentToolsImageResultBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_tools_image_result, parent, attachToParent, null);
    }

    public static FragmentToolsImageResultBinding inflate(LayoutInflater inflater) {
        // No parent and no attachment: the returned root is detached.
        return inflate(inflater, null, false);
    }
}
