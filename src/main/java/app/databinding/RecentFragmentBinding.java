/*
 * Exposes the empty-state label of the recent-items fragment layout and inflates that layout
 * through the data binding library. The constructor only stores the label it is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class RecentFragmentBinding extends ViewDataBinding {

    public final TextView emptyText;

    public RecentFragmentBinding(DataBindingComponent _bindingComponent, View _root,
                                 TextView emptyText) {
        // A count of 0 means no observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.emptyText = emptyText;
    }

    public static RecentFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (RecentFragmentBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.fragment_recent, root, attachToRoot, null);
    }

    public static RecentFragmentBinding inflate(LayoutInflater inflater) {
        // With no parent, the returned view is detached and its layout params are not resolved
        // against a container.
        return (RecentFragmentBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.fragment_recent, null, false, null);
    }
}
