/*
 * Typed holder for the cloud-auth activity layout that exposes its single CoordinatorLayout; the
 * inflate overloads produce it, and CloudAuthActivityBindingImpl adds the rebind bookkeeping.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class CloudAuthActivityBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Local field count 0 means nothing is observed, so a dirty flag is the only state a subclass
     * keeps.
     */
    public CloudAuthActivityBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, CoordinatorLayout coordinatorLayout) {
        super(_bindingComponent, _root, 0);
        this.coordinatorLayout = coordinatorLayout;
    }

    @NonNull
    public static CloudAuthActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (CloudAuthActivityBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_cloud_auth, root, attachToRoot, null);
    }

    /**
     * Returns a detached binding, so the caller must add getRoot() to a parent or pass it to
     * setContentView.
     */
    @NonNull
    public static CloudAuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return (CloudAuthActivityBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_cloud_auth, null, false, null);
    }

}
