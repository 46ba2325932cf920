/*
 * Completes the reset flow as its third step. It takes the address and the verified code from its
 * arguments and reads the new password. The password is checked locally through the presenter, and
 * only when that returns 0 does the presenter send address, code and password together. On success
 * the back stack is cleared and the confirmation screen replaces this one, so Back does not return
 * to earlier steps. Presenter form errors show their general message, and typing clears both error
 * displays.
 */
package com.briteto.pdfreader.pdfviewer.cloud.fragments.forgotpw;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;
import com.briteto.pdfreader.pdfviewer.cloud.presenter.AuthPresenter;
import com.briteto.pdfreader.pdfviewer.cloud.presenter.views.AuthView;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthForgotPasswordStep3Binding;
import com.google.android.material.textfield.TextInputLayout;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import com.ixronia.base.ui.transition.FragmentTransitionFactory;

import java.util.Optional;

public class CloudAuthForgotPasswordStep3Fragment extends BaseBindingFragment<FragmentCloudAuthForgotPasswordStep3Binding> implements AuthView {

    /**
     * This key is shared with newInstance; it matches the key step two uses, but the two are
     * separate constants.
     */
    private static final String ARGS_EMAIL = "email";
    /**
     * Holds the code step two verified; it is read back in onAttach.
     */
    private static final String ARGS_OTP = "otp";

    /**
     * Valid only between onAttach and onDetach, as in the earlier steps.
     */
    private AuthPresenter authPresenter;
    private String email;
    private String otp;

    public static CloudAuthForgotPasswordStep3Fragment newInstance(String email, String pincode) {
        Bundle args = new Bundle();
        args.putString(ARGS_EMAIL, email);
        args.putString(ARGS_OTP, pincode);

        CloudAuthForgotPasswordStep3Fragment fragment = new CloudAuthForgotPasswordStep3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<FragmentCloudAuthForgotPasswordStep3Binding> getBindingClass() {
        return FragmentCloudAuthForgotPasswordStep3Binding.class;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.authPresenter = new AuthPresenter();
        this.authPresenter.attachView(this);

        email = requireArguments().getString(ARGS_EMAIL);
        // The code is not checked again here; it is passed as received to resetPassword.
        otp = requireArguments().getString(ARGS_OTP);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.authPresenter.detachView();
        this.authPresenter = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        autoHideError(binding.tvError, binding.tilPassword);

        ViewUtils.singleClick(binding.btnSubmit, unused -> {
            // This is null when the layout has no EditText; it is passed as-is to verifyPassword.
            String password = getText(binding.tilPassword);

            // Follows the same convention as the email check: 0 means accepted, and any other
            // value is a string resource id to show under the field.
            int error = authPresenter.verifyPassword(password);
            if (error != 0) {
                showError(binding.tilPassword, error);
            } else {
                // Uses the fields set in onAttach, not the view, so the address and code cannot be
                // edited on this screen.
                authPresenter.resetPassword(email, otp, password, unused1 -> {
                    // Drop the earlier steps so going back leaves the reset flow
                    parentExtraTransaction().clearBackStack();
                    // Step four is built without arguments; the address and code are not carried
                    // past this point.
                    parentExtraTransaction().replaceFragment(CloudAuthForgotPasswordStep4Fragment.newInstance(), FragmentTransitionFactory.createTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE));
                });
            }
        });
    }

    @Override
    public void showLoading() {
        PopupUtils.showLoading(requireContext(), LoadingPopupView.Style.Spinner);
    }

    @Override
    public void hideLoading() {
        PopupUtils.dismissLoading();
    }

    @Override
    public void onFormError(FormError formError) {
        if (formError == null) {
            return;
        }

        // Per-field errors are not consulted here; only the general message is shown, unlike step
        // one.
        binding.tvError.setVisibility(View.VISIBLE);
        binding.tvError.setText(formError.getMessage());
    }

    @Override
    public void onError(Throwable throwable) {
        // Any failure gets the same generic toast, and the throwable is discarded.
        Toast.makeText(App.getMyApp(), R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when til or its EditText is null. Each text change hides tvError and disables
     * the field error set by showError.
     */
    private void autoHideError(TextView tvError, TextInputLayout til) {
        Optional.ofNullable(til)
                .map(TextInputLayout::getEditText)
                .ifPresent(editText -> editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        tvError.setVisibility(View.GONE);
                        til.setErrorEnabled(false);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }));
    }

    /**
     * Resolves the string resource id returned by verifyPassword.
     */
    private void showError(TextInputLayout til, int error) {
        showError(til, getString(error));
    }

    /**
     * Shows the error on the password field, then raises the keyboard there so it can be retyped.
     */
    private void showError(TextInputLayout til, String error) {
        til.setError(error);
        if (til.getEditText() != null) {
            keyboardManager().showSoftInput(til.getEditText());
        }
    }

    /**
     * Returns null when the layout or its EditText is missing; otherwise it returns the current
     * text, which may be empty.
     */
    private String getText(TextInputLayout til) {
        return Optional.ofNullable(til)
                .map(TextInputLayout::getEditText)
                .map(EditText::getText)
                .map(Editable::toString).orElse(null);
    }
}
