/*
 * Abstract binding for fragment_pdf_files that exposes no view fields. It only offers the two
 * inflate entry points, and both pass a null binding component to ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class FragmentPdfFilesBinding extends ViewDataBinding {
    public static FragmentPdfFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return (FragmentPdfFilesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pdf_files, viewGroup, attachToParent, null);
    }

    @NonNull
    public static FragmentPdfFilesBinding inflate(@NonNull LayoutInflater inflater) {
        return (FragmentPdfFilesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pdf_files, null, false, null);
    }

    /**
     * Unlike the sibling bindings, this constructor takes the count of observable local fields
     * from the caller instead of fixing it at zero. The component, typed Object, goes straight to
     * the base constructor.
     */
    public FragmentPdfFilesBinding(Object dataBindingComponent, View root, int localFieldCount) {
        super(dataBindingComponent, root, localFieldCount);
    }
}
