/*
 * Typed handle over the first forgot-password screen's layout, holding its button, text input
 * layout and text view. The static inflate methods build it from
 * R.layout.fragment_cloud_auth_forgot_password_step_1 through the data binding library, which also
 * picks the concrete subclass that is returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class ForgotPasswordStep1Binding extends ViewDataBinding {
    public final MaterialButton button;
    public final TextInputLayout textInputLayout;
    public final MaterialTextView textView;

    public ForgotPasswordStep1Binding(DataBindingComponent bindingComponent, View view, MaterialButton materialButton, TextInputLayout textInputLayout, MaterialTextView materialTextView) {
        // The 0 tells the base class that this binding watches no observable fields.
        super(bindingComponent, view, 0);
        this.button = materialButton;
        this.textInputLayout = textInputLayout;
        this.textView = materialTextView;
    }

    public static ForgotPasswordStep1Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return (ForgotPasswordStep1Binding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_cloud_auth_forgot_password_step_1, viewGroup, attachToParent, null);
    }

    public static ForgotPasswordStep1Binding inflate(LayoutInflater layoutInflater) {
        // No parent is given, so layout parameters on the root are not applied and the view is
        // left unattached.
        return (ForgotPasswordStep1Binding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_cloud_auth_forgot_password_step_1, null, false, null);
    }
}
