/*
 * Typed holder for the item_camera layout with no view fields. Its constructor only forwards to
 * ViewDataBinding, and the inflate overloads return the concrete binding for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class ItemCameraBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Unlike the sibling bindings, the local field count comes from the caller instead of being
     * fixed at 0.
     */
    public ItemCameraBinding(Object _bindingComponent, View _root, int _localFieldCount
            ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ItemCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (ItemCameraBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_camera, root, attachToRoot, null);
    }

    @NonNull
    public static ItemCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return (ItemCameraBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_camera, null, false, null);
    }

}
