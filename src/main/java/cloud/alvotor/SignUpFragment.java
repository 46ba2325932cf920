/*
 * Sign-up screen that wires its form views to an auth presenter and shows the presenter's results.
 * The presenter is created and attached in onAttach, then released and cleared in onDetach, so it
 * is only usable between those calls. onViewCreated puts an ErrorResetListener on each field's
 * EditText and routes submit through a single-click guard. onFormError shows either a general
 * message or per-field errors. onShow dismisses the loading dialog and onHide shows it.
 */
package cloud.alvotor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.LoadingDialogHelper;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.auth.AuthPresenter;
import app.auth.AuthFormListener;
import app.databinding.CloudAuthSignupBinding;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;
import com.facebook.appevents.EditorViewHelpers;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import loading.ProgressStyle;

import java.util.Optional;

public class SignUpFragment extends BaseBindingFragment<CloudAuthSignupBinding> implements AuthFormListener {

    public AuthPresenter presenter;

    @NonNull
    @Override
    public final Class<CloudAuthSignupBinding> getBindingClass() {
        return CloudAuthSignupBinding.class;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A fresh presenter is built on every attach. attach(this) registers this fragment as its
        // AuthFormListener.
        presenter = new AuthPresenter(4, false);
        presenter.attach(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // release() runs before the field is nulled. Code that reads presenter after onDetach sees
        // null.
        presenter.release();
        presenter = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.logEvent("sign_up_fragment");
        binding.toolbar.setNavigationOnClickListener(new SignUpClickListener(this, 0));
        bindErrorReset(binding.errorText, binding.confirmPasswordLayout);
        bindErrorReset(binding.errorText, binding.usernameLayout);
        bindErrorReset(binding.errorText, binding.passwordLayout);
        EditorViewHelpers.singleClick(binding.submitButton, new SignUpClickListener(this, 1));
    }

    public final void bindErrorReset(MaterialTextView errorText, TextInputLayout layout) {
        // A null layout, or a layout with no EditText, is skipped silently.
        Optional.ofNullable(layout).map(TextInputLayout::getEditText)
                .ifPresent(new ErrorResetListener(this, errorText, layout, 1));
    }

    public static String getInputText(TextInputLayout layout) {
        // Returns null, not an empty string, when the layout or its EditText is missing.
        return Optional.ofNullable(layout)
                .map(TextInputLayout::getEditText)
                .map(EditText::getText)
                .map(Editable::toString)
                .orElse(null);
    }

    public final void setFieldError(TextInputLayout layout, String error) {
        // The keyboard is only requested when the layout has an EditText, but the error is set
        // either way. A null layout throws NullPointerException here.
        if (layout.getEditText() != null) {
            keyboardManager().showSoftInput(layout.getEditText());
        }
        layout.setError(error);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFormError(@NonNull FormError error) {
        // With no field errors, the general message goes into the shared error text. When field
        // errors exist, that text is left untouched.
        if (!error.hasErrors()) {
            binding.errorText.setVisibility(View.VISIBLE);
            binding.errorText.setText(error.getMessage());
            return;
        }

        // Only password and username are checked, and each shows its first message. If both fail,
        // username is handled second and gets the last keyboard request.
        if (error.hasError("password")) {
            setFieldError(binding.passwordLayout, error.getFirstError("password"));
        }

        if (error.hasError("username")) {
            setFieldError(binding.usernameLayout, error.getFirstError("username"));
        }
    }

    @Override
    public void onShow() {
        LoadingDialogHelper.dismissLoading();
    }

    @Override
    public void onHide() {
        LoadingDialogHelper.showLoading(requireContext(), ProgressStyle.Spinner);
    }
}
