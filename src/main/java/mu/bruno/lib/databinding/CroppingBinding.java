/*
 * View binding for the cropping layout, whose root is a RelativeLayout and which exposes no child
 * views. inflate builds the view and passes it to bind, which wraps it directly, with no binding
 * component and no rebind cycle.
 */
package mu.bruno.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mu.bruno.lib.R;

import androidx.viewbinding.ViewBinding;

public final class CroppingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private CroppingBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CroppingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CroppingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching and adds the view below only when asked. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.cropping, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CroppingBinding bind(@NonNull View rootView) {
        // Checked even though the parameter is annotated, because callers can still pass null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given root is not a RelativeLayout.
        return new CroppingBinding((RelativeLayout) rootView);
    }
}
