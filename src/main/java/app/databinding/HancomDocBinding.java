/*
 * Exposes the ad container of a document activity layout and inflates that layout through the data
 * binding library. The constructor only stores the container it is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class HancomDocBinding extends ViewDataBinding {

    public final FrameLayout adContainer;

    public HancomDocBinding(DataBindingComponent _bindingComponent, View _root,
                            FrameLayout adContainer) {
        super(_bindingComponent, _root, 0);
        this.adContainer = adContainer;
    }

    public static HancomDocBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast relies on the library returning this type's subclass for the layout, and the
        // null binding component selects the default one.
        return (HancomDocBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_hancom_doc, root, attachToRoot, null);
    }

    public static HancomDocBinding inflate(LayoutInflater inflater) {
        return (HancomDocBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_hancom_doc, null, false, null);
    }
}
