package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Abstract binding for layout_cloud_empty_document, exposing its one button.
 */
public abstract class LayoutCloudEmptyDocumentBinding extends androidx.databinding.ViewDataBinding {
    public final com.google.android.material.button.MaterialButton button;
    public LayoutCloudEmptyDocumentBinding(androidx.databinding.DataBindingComponent component, View root, com.google.android.material.button.MaterialButton button) {
        // 0: no observable local fields.
        super(component, root, 0);
        this.button = button;
    }

    public static LayoutCloudEmptyDocumentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (LayoutCloudEmptyDocumentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                R.layout.layout_cloud_empty_document, parent, attachToParent, null);
    }

    public static LayoutCloudEmptyDocumentBinding inflate(LayoutInflater inflater) {
        // With a null parent the view is returned detached and without parent layout params.
        return inflate(inflater, null, false);
    }
}
