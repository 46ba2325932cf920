/*
 * Holds the views of the all-files fragment layout (a content container, the file list and an
 * empty-state label) and provides inflate methods that route through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class AllFilesFragmentBinding extends ViewDataBinding {

    public final LinearLayout llContent;

    public final RecyclerView rcvFiles;

    public final TextView tvEmpty;

    /** The storage-permission prompt (permission_view), hidden once all-files access is granted. */
    public View permissionView;

    public AllFilesFragmentBinding(DataBindingComponent _bindingComponent, View _root,
                                   LinearLayout llContent,
                                   RecyclerView rcvFiles,
                                   TextView tvEmpty) {
        // Zero observable local fields are registered with the base class.
        super(_bindingComponent, _root, 0);
        this.llContent = llContent;
        this.rcvFiles = rcvFiles;
        this.tvEmpty = tvEmpty;
    }

    public static AllFilesFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (AllFilesFragmentBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.fragment_all_file, root, attachToRoot, null);
    }

    public static AllFilesFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates the same layout as the three-argument overload, but with no parent and leaves
        // it unattached.
        return (AllFilesFragmentBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.fragment_all_file, null, false, null);
    }
}
