/*
 * Typed holder for the third step of the cloud-auth password reset screen, exposing the submit
 * button, the password input layout and a message text view; instances come from inflate methods
 * that delegate to ViewDataBinding.inflateInternal with the default DataBindingComponent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class ForgotPasswordStep3Binding extends ViewDataBinding { public final MaterialButton submitButton; public final TextInputLayout passwordLayout; public final MaterialTextView messageView;
 /**
  * The one-argument inflate uses no parent and attachToRoot false. The constructor registers 0
  * local observable fields and stores btnSubmit as submitButton, tilPassword as passwordLayout and
  * tvMessage as messageView, so callers must pass views in that parameter order.
  */
 public static ForgotPasswordStep3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) { return ViewDataBinding.<ForgotPasswordStep3Binding>inflateInternal(inflater, com.briteto.pdfreader.pdfviewer.R.layout.fragment_cloud_auth_forgot_password_step_3, root, attachToRoot, DataBindingUtil.getDefaultComponent()); } public static ForgotPasswordStep3Binding inflate(@NonNull LayoutInflater inflater) { return ViewDataBinding.<ForgotPasswordStep3Binding>inflateInternal(inflater, com.briteto.pdfreader.pdfviewer.R.layout.fragment_cloud_auth_forgot_password_step_3, null, false, DataBindingUtil.getDefaultComponent()); } public ForgotPasswordStep3Binding(DataBindingComponent _bindingComponent, View _root, MaterialButton btnSubmit, TextInputLayout tilPassword, MaterialTextView tvMessage) { super(_bindingComponent, _root, 0); this.submitButton = btnSubmit; this.passwordLayout = tilPassword; this.messageView = tvMessage; } }
