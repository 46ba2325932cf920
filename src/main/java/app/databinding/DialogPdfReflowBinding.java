/*
 * Holds the one FrameLayout of the PDF reflow dialog layout, created by the inflate methods from
 * R.layout.dialog_pdf_reflow and passed in by a subclass constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class DialogPdfReflowBinding extends ViewDataBinding {
    public static DialogPdfReflowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (DialogPdfReflowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_pdf_reflow, root,
                attachToRoot, null);
    }

    public static DialogPdfReflowBinding inflate(LayoutInflater inflater) {
        // The returned root has no parent, so the caller must attach it.
        return inflate(inflater, null, false);
    }


    public final FrameLayout frameContainer;

    public DialogPdfReflowBinding(DataBindingComponent bindingComponent, View root, FrameLayout frameContainer) {
        // No observed fields, so the local field count is 0.
        super(bindingComponent, root, 0);
        this.frameContainer = frameContainer;
    }
}
