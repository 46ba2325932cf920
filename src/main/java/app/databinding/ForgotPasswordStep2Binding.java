/*
 * Abstract binding for the fragment_cloud_auth_forgot_password_step_2 layout, holding its submit
 * button, PIN entry view and message text as public fields for the code that drives the screen.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.chaos.view.PinView;
import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class ForgotPasswordStep2Binding extends ViewDataBinding {
    public final MaterialButton btnSubmit;
    public final PinView pinView;
    public final MaterialTextView tvMessage;

    /**
     * A subclass passes the views in button, PIN view, message order. Zero local fields means
     * nothing is observed.
     */
    public ForgotPasswordStep2Binding(DataBindingComponent component, View view, MaterialButton btnSubmit, PinView pinView, MaterialTextView tvMessage) {
        super(component, view, 0);
        this.btnSubmit = btnSubmit;
        this.pinView = pinView;
        this.tvMessage = tvMessage;
    }

    /**
     * viewGroup supplies layout params, and z decides whether the result is also added to it. The
     * cast fails if the library maps this layout to another class.
     */
    public static ForgotPasswordStep2Binding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
        return (ForgotPasswordStep2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password_step_2, viewGroup, z, null);
    }

    public static ForgotPasswordStep2Binding inflate(LayoutInflater inflater) {
        return (ForgotPasswordStep2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password_step_2, null, false, null);
    }
}
