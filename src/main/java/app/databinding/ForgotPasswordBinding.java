/*
 * Binds the fragment_cloud_auth_forgot_password layout to typed fields for its content FrameLayout
 * and its MaterialToolbar. Both inflate overloads route through inflateInternal and cast the
 * result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class ForgotPasswordBinding extends ViewDataBinding {
    public final FrameLayout contentFrame;
    public final MaterialToolbar toolbar;
    public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ForgotPasswordBinding)inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password, root, attachToRoot, null);
    }
    public static ForgotPasswordBinding inflate(LayoutInflater inflater) {
        // Inflates a detached tree, with no parent and attachToRoot false, unlike the overload
        // above.
        return (ForgotPasswordBinding)inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password, null, false, null);
    }
    public ForgotPasswordBinding(DataBindingComponent bindingComponent, View root, FrameLayout contentFrame, MaterialToolbar toolbar) {
        // The 0 tells ViewDataBinding that no observable local fields are tracked.
        super(bindingComponent, root, 0);
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
    }
}
