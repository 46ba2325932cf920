/*
 * Abstract data binding for the fourth forgot-password step layout that exposes its single
 * MaterialButton; the inflate overloads create the concrete binding through
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class FragmentCloudAuthForgotPasswordStep4Binding extends androidx.databinding.ViewDataBinding {
    public final com.google.android.material.button.MaterialButton button;
    public FragmentCloudAuthForgotPasswordStep4Binding(androidx.databinding.DataBindingComponent component, View root, com.google.android.material.button.MaterialButton button) {
        // Zero local observable fields, so no change listeners are reserved.
        super(component, root, 0);
        this.button = button;
    }

    public static FragmentCloudAuthForgotPasswordStep4Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (FragmentCloudAuthForgotPasswordStep4Binding) androidx.databinding.ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_cloud_auth_forgot_password_step_4, parent, attachToParent, null);
    }

    public static FragmentCloudAuthForgotPasswordStep4Binding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment.
        return inflate(inflater, null, false);
    }
}
